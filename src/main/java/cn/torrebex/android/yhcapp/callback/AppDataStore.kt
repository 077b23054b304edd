/*
 * Keeps the app's shared in-memory state in one singleton and turns server JSON responses into
 * that state. Each reader looks up keys named by ApiConstant.instance through org.json's opt
 * accessors, so a missing key becomes 0, an empty string or the fallback given. Update methods
 * overwrite single objects in place. Most append methods add one page of rows to a list, but
 * appendAllProducts and appendBalanceDetails clear their lists first. Parse methods return values
 * without storing them. A few methods read Android string resources, so setContext must run before
 * them, and reset() swaps most per-user fields for fresh empty instances.
 */
package cn.torrebex.android.yhcapp.callback

import android.content.Context
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.model.structures.AssetInfo
import cn.torrebex.android.yhcapp.model.structures.AssetOverview
import cn.torrebex.android.yhcapp.model.structures.Balance
import cn.torrebex.android.yhcapp.model.structures.Banner
import cn.torrebex.android.yhcapp.model.structures.Product
import cn.torrebex.android.yhcapp.model.structures.BalanceItem
import cn.torrebex.android.yhcapp.model.structures.BankCard
import cn.torrebex.android.yhcapp.model.structures.FlowDetail
import cn.torrebex.android.yhcapp.model.structures.FriendInvite
import cn.torrebex.android.yhcapp.model.structures.Gift
import cn.torrebex.android.yhcapp.model.structures.GiftDetail
import cn.torrebex.android.yhcapp.model.structures.GiftType
import cn.torrebex.android.yhcapp.model.structures.InvestHistory
import cn.torrebex.android.yhcapp.model.structures.InvestRecord
import cn.torrebex.android.yhcapp.model.structures.InvestState
import cn.torrebex.android.yhcapp.model.structures.Message
import cn.torrebex.android.yhcapp.model.structures.ProductState
import cn.torrebex.android.yhcapp.model.structures.ProductSummary
import cn.torrebex.android.yhcapp.model.structures.Promotion
import cn.torrebex.android.yhcapp.model.structures.Quarter
import cn.torrebex.android.yhcapp.model.structures.RechargeRecord
import cn.torrebex.android.yhcapp.model.structures.ShareInfo
import cn.torrebex.android.yhcapp.model.structures.UserInfo
import cn.torrebex.android.yhcapp.model.structures.Voucher
import cn.torrebex.android.yhcapp.model.structures.WithdrawRecord
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.LinkedList

/**
 * A Kotlin object has one instance, created on first access and shared by every caller, so each
 * field here is process-wide state; no method in it synchronises access.
 */
object AppDataStore {
    /**
     * updateBanners clears and refills this list, and reset() does not touch it.
     */
    var banners = arrayListOf<Banner>()
    // Share info
    var shareInfo = ShareInfo("", "", "", "")
    // Promotions
    var promotions = LinkedList<Promotion>()
    // failed gesture pattern input count
    var gesturePatternFailedTimes = 0

    /**
     * These are plain UI flags with no logic here. reset() clears myMessageCenterClicked and
     * assetMyGiftsClicked, but it leaves this flag and hasInvestSuccess as they are.
     */
    var assetExperienceCashClicked = false
    var hasInvestSuccess = false
    var myMessageCenterClicked = false
    var assetMyGiftsClicked = false

    /**
     * Only reset() changes this flag within this object, setting it back to false.
     */
    var isMainRunning = false

    /**
     * Only reset() changes these counters here, setting them to zero. parseNewVouchersNumber
     * returns a count but does not store it in either field.
     */
    var unusedVouchersNumber = 0
    var newVouchersNumber = 0

    /**
     * appendBalanceDetails, appendInvestRecords and parseFlowDetail use this context to read
     * string resources. They dereference it with !!, so each of them throws NullPointerException
     * until setContext has been called.
     */
    private var context: Context? = null

    /**
     * Both start zeroed. updateAppInfo writes only into oldAppInfo, and nothing in this object
     * assigns newAppInfo.
     */
    var newAppInfo = AppInfo(0, 0, 0, "", 0, "")
    var oldAppInfo = AppInfo(0, 0, 0, "", 0, "")

    var secureItemList = LinkedList<String>()

    /**
     * Must run before any method that reads string resources. A later call replaces the stored
     * reference.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Appends four banners that set only an image link. The list is not cleared first, so a second
     * call duplicates them.
     */
    private fun mockBanners() {
        banners.add(Banner("https://file.example/files/static_file/2016/12/20161206164401_6db245.png", "", null, ""))
        banners.add(Banner("http://pic.qiantucdn.com/58pic/17/94/38/55b08aabda62f_1024.jpg", "", null, ""))
        banners.add(Banner("http://img.zcool.cn/community/011a1356e0e34632f875520f9ff723.jpg", "", null, ""))
        banners.add(Banner("http://pic.qiantucdn.com/58pic/18/17/70/59T58PICWD6_1024.jpg", "", null, ""))
    }

    /**
     * appendAllProducts clears and refills this list on every call. The private setter stops
     * callers from reassigning the list, but they can still change its contents.
     */
    var allProducts = arrayListOf<Product>()
        private set
    private var productSummaries = arrayListOf<ProductSummary>()
    /**
     * appendNewProducts never clears this list, so each call adds its page after the entries
     * already there.
     */
    var newProducts = LinkedList<Product>()
        private set

    /**
     * Builds three fixed products. BigDecimal(6.5).setScale(1) needs no rounding mode only because
     * 6.5 is exact in binary and already has one decimal place. A value such as 6.55 would make
     * setScale(1) throw ArithmeticException.
     */
    private fun mockAllProducts() {
        allProducts.add(Product("0", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(6.5).setScale(1), 100, 100000, 45, 90000, "", ProductState.INVESTING, 1, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息", "到期后1-4个工作日到账", -1, "", false, false, "", BigDecimal.ZERO, false))
        allProducts.add(Product("1", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(6.5).setScale(1), 1, 100000, 15, 90000, "限 新 手", ProductState.INVESTING, 0, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", 5000, "电信流量", true, true, "", BigDecimal.ZERO, false))
        allProducts.add(Product("2", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(7.5).setScale(1), 100, 100000, 45, 90000, "限 时 抢", ProductState.INVESTING, 0, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", -1, "", true, true, "", BigDecimal.ZERO, false))
    }

    /**
     * Appends six sample products without clearing: ids 0 and 1 are INVESTING, then FULL,
     * REPAYING, CLOSING and PAYED_OFF in that order.
     */
    private fun mockNewProducts() {
        newProducts.add(Product("0", "新手标20160909",
                System.currentTimeMillis(), BigDecimal(10.0).setScale(1), 100, 100000, 45, 90000, "新手标", ProductState.INVESTING, 1, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", 5000, "电信流量", false, false, "", BigDecimal.ZERO, false))
        newProducts.add(Product("1", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(5.5).setScale(1), 1, 100000, 15, 90000, "限时抢", ProductState.INVESTING, 0, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", -1, "", true, true, "", BigDecimal.ZERO, false))
        newProducts.add(Product("2", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(7.5).setScale(1), 100, 100000, 45, 90000, "", ProductState.FULL, 0,  10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", -1, "", true, true, "", BigDecimal.ZERO, false))
        newProducts.add(Product("3", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(7.5).setScale(1), 100, 100000, 45, 90000, "", ProductState.REPAYING, 0, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", -1, "", true, true, "", BigDecimal.ZERO, false))
        newProducts.add(Product("4", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(7.5).setScale(1), 100, 100000, 45, 90000, "", ProductState.CLOSING, 0, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", -1, "", true, true, "", BigDecimal.ZERO, false))
        newProducts.add(Product("5", "示例精选20160901",
                System.currentTimeMillis(), BigDecimal(7.5).setScale(1), 100, 100000, 45, 90000, "", ProductState.PAYED_OFF, 0, 10000, System.currentTimeMillis(), "满标确认，次日起息", "一次性还本付息","到期后1-4个工作日到账", -1, "", true, true, "", BigDecimal.ZERO, false))
    }

    /**
     * updateBalance, updateBalanceInfo and updateBalanceSummary change this object field by field.
     * reset() replaces it with a new all-zero Balance, so a reference taken before a reset keeps
     * the old numbers.
     */
    var balance = Balance(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
        private set

    /**
     * updateUserInfo fills this object, and updateBankcard writes its bank card number and phone.
     * reset() swaps in a new blank instance.
     */
    var userInfo = UserInfo("", "", "", "", "", "", false, false, false)
        private set

    /**
     * These are parallel lists: balanceDetails[i] holds the items of the quarter at
     * balanceDetailQuarters[i]. appendBalanceDetails clears and fills both in lockstep so the
     * indexes stay aligned.
     */
    var balanceDetailQuarters = arrayListOf<Quarter>()
        private set
    var balanceDetails = arrayListOf<ArrayList<BalanceItem>>()
        private set

    // Banks limits, for binding a card
    private var bankLimitList = arrayListOf<BankCard>()

    /**
     * Once appended to, the recharge and withdraw lists carry a blank placeholder at index 0 (see
     * appendRechargeRecords). investRecords has no placeholder.
     */
    var rechargeRecords = LinkedList<RechargeRecord>()
    var withdrawRecords = LinkedList<WithdrawRecord>()
    var investRecords = LinkedList<InvestRecord>()

    /**
     * updateBankcard and updateTempBankcardInfo write this card. updateBankcard (when it gets no
     * rows) and reset() replace the instance itself, not only its fields.
     */
    var tempBankcardInfo = BankCard("", "", "", 0, 0, "", 0)
        private set

    /**
     * appendVoucherList fills voucherList, and reset() replaces it. The used, past and present
     * lists below are only ever appended to here, and reset() leaves them as they are.
     */
    var voucherList = arrayListOf<Gift>()
        private set
    var usedVoucherList = arrayListOf<Gift>()
        private set
    var pastVoucherList = arrayListOf<Gift>()
        private set
    var userPresentList = arrayListOf<Gift>()
        private set

    /**
     * updateAssetOverview writes this object in place, and reset() replaces it.
     */
    var assetOverview = AssetOverview(BigDecimal.ZERO, BigDecimal.ZERO, 0)

    /**
     * BigDecimal(Double) keeps the double's exact binary value, so 3500.68 here carries a long
     * fractional tail. The update methods instead build BigDecimals from decimal strings.
     */
    private fun mockBalance() {
        balance.assets = BigDecimal(3500.68)
        balance.repaidInterest = BigDecimal(150.68)
        balance.amount = BigDecimal(2500.0)
    }

    /**
     * Writes sample identity fields into the existing userInfo and sets all three status flags to
     * true.
     */
    private fun mockUserInfo() {
        userInfo.userId = "10003543"
        userInfo.idCard = "000000000000000000"
        userInfo.name = "张三"
        userInfo.phone = "13000000001"
        userInfo.isRealName = true
        userInfo.hasDealPassword = true
        userInfo.isIdentityChecked = true
    }

    /**
     * Run after mockBalance, this overwrites repaidInterest, so 150.68 becomes 3500.68.
     */
    private fun mockBalanceDetail() {
        balance.blockedAmount = BigDecimal(2000.68)
        balance.termAmount = BigDecimal(3500.68)
        balance.unRepaidInterest = BigDecimal(3500.68)
        balance.repaidInterest = BigDecimal(3500.68)
    }

    /**
     * Clears both parallel lists, then adds three quarters and three matching item lists. Index 0
     * pairs months 10 to 12 with seven items, index 1 has three items, and index 2 has one.
     */
    private fun mockBalanceDetailQuarters() {
        balanceDetails.clear()
        balanceDetailQuarters.clear()
        balanceDetailQuarters.add(Quarter(2016, 10, 12))
        balanceDetailQuarters.add(Quarter(2016, 7, 9))
        balanceDetailQuarters.add(Quarter(2016, 4, 6))
        // Creates the three empty inner lists first; without them the index-based adds below would
        // throw IndexOutOfBoundsException.
        repeat(3) { _ -> balanceDetails.add(arrayListOf()) }
        balanceDetails[0].add(BalanceItem(BigDecimal(8000), "充值入账", Date(System.currentTimeMillis())))
        balanceDetails[0].add(BalanceItem(BigDecimal(1023.56), "定期本息入账", Date(System.currentTimeMillis())))
        balanceDetails[0].add(BalanceItem(BigDecimal(2500.78), "活期赎回入账", Date(System.currentTimeMillis())))
        balanceDetails[0].add(BalanceItem(BigDecimal(7.45), "体验金收益入账", Date(System.currentTimeMillis())))
        balanceDetails[0].add(BalanceItem(BigDecimal(-3000.0), "提现出账", Date(System.currentTimeMillis())))
        balanceDetails[0].add(BalanceItem(BigDecimal(-1000.0), "定期投资出账", Date(System.currentTimeMillis())))
        balanceDetails[0].add(BalanceItem(BigDecimal(-2500.0), "活期投资出账", Date(System.currentTimeMillis())))

        balanceDetails[1].add(BalanceItem(BigDecimal(7000.0), "充值入账", Date(System.currentTimeMillis())))
        balanceDetails[1].add(BalanceItem(BigDecimal(1000.0), "定期本息入账", Date(System.currentTimeMillis())))
        balanceDetails[1].add(BalanceItem(BigDecimal(-1000.0), "活期投资出账", Date(System.currentTimeMillis())))
        balanceDetails[2].add(BalanceItem(BigDecimal(9000.0), "充值入账", Date(System.currentTimeMillis())))
    }
    
    /**
     * Sets only the bank card number and phone on userInfo; tempBankcardInfo is not changed.
     */
    private fun mockBankcard() {
        userInfo.bankCardNumber = "6225777111112222"
        userInfo.bankPhone = "13000000001"
    }
    
    /**
     * Appends twelve sample banks, each with a unit limit and a daily limit, without clearing the
     * list.
     */
    private fun mockBankcardLimit() {
        bankLimitList.add(BankCard("1", "北京银行", "", 50000, 55000, "", 0))
        bankLimitList.add(BankCard("2", "太仓农村商业银行", "", 50000, 100000, "", 0))
        bankLimitList.add(BankCard("3", "工商银行", "", 50000, 0, "", 0))
        bankLimitList.add(BankCard("4", "光大银行", "", 500000, 0, "", 0))
        bankLimitList.add(BankCard("5", "广发银行", "", 50000, 0, "", 0))
        bankLimitList.add(BankCard("6", "建设银行", "", 500000, 0, "", 0))
        bankLimitList.add(BankCard("7", "民生银行", "", 500000, 0, "", 0))
        bankLimitList.add(BankCard("8", "农业银行", "", 50000, 0, "", 0))
        bankLimitList.add(BankCard("9", "交通银行", "", 50000, 0,"",  0))
        bankLimitList.add(BankCard("10", "平安银行", "", 500000, 0, "", 0))
        bankLimitList.add(BankCard("11", "浦发银行", "", 50000, 0, "", 0))
        bankLimitList.add(BankCard("12", "上海银行", "", 50000, 100000, "", 0))
    }
    
    /**
     * Appends ten identical recharge entries of 2500 with an empty status text.
     */
    private fun mockRechargeRecord() {
        repeat(10) { rechargeRecords.add(RechargeRecord(BigDecimal(2500), System.currentTimeMillis(), "")) }
    }
    
    /**
     * Appends ten entries: eight of 1500.56 followed by two of 2500.56.
     */
    private fun mockWithdrawRecord() {
        repeat(8) { withdrawRecords.add(WithdrawRecord(BigDecimal(1500.56), System.currentTimeMillis(), "")) }
        repeat(2) { withdrawRecords.add(WithdrawRecord(BigDecimal(2500.56), System.currentTimeMillis(), "")) }
    }
    
    /**
     * Appends five records, one for each InvestState used here. Only the FAILED record has a
     * failedAt time, and it has zero income where the others have 7.68.
     */
    private fun mockInvestRecords() {
        investRecords.add(InvestRecord("1", "新手标20160909", 1000, BigDecimal(7.68), System.currentTimeMillis(), 0, 0, InvestState.INVEST_SUCCESS, "投资中"))
        investRecords.add(InvestRecord("1", "示例定期20160909", 1000, BigDecimal(7.68), 0, System.currentTimeMillis(), 0, InvestState.REPAYING, "还款中"))
        investRecords.add(InvestRecord("1", "新手标20160909", 1000, BigDecimal(7.68), 0, System.currentTimeMillis(), 0, InvestState.CLOSING, "结算中"))
        investRecords.add(InvestRecord("1", "新手标20160909", 1000, BigDecimal(7.68), 0, System.currentTimeMillis(), 0, InvestState.PAYED_OFF, "已还清"))
        investRecords.add(InvestRecord("1", "新手标20160909", 1000, BigDecimal.ZERO, System.currentTimeMillis(), 0, System.currentTimeMillis(), InvestState.FAILED, "已流标"))
    }

    /**
     * Writes fields of the existing tempBankcardInfo; cardNumber and status keep whatever they
     * held.
     */
    private fun mockTempBankcardInfo() {
        tempBankcardInfo.id = "0"
        tempBankcardInfo.bankName = "招商银行"
        tempBankcardInfo.unitLimit = 50000
        tempBankcardInfo.dailyLimit = 0
        tempBankcardInfo.logo = "http://img4.imgtn.bdimg.com/it/u=3547666981,2663971327&fm=21&gp=0.jpg"
    }

    /**
     * Clears voucherList, then adds eight gifts across four gift types with status values 0, 1 and
     * 2.
     */
    private fun mockUserGift() {
        voucherList.clear()
        voucherList.add(Gift("001", GiftType.INTEREST_UP_DEMAND, "体验金券", BigDecimal(8888), 5, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal(15), 0, null, 2000, 0, "", true))
        voucherList.add(Gift("002", GiftType.INTEREST_UP, "加息券", BigDecimal.ZERO, 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal(1.5), 0, "不可用于365天产品", 10000, 20000, "", true))
        voucherList.add(Gift("003", GiftType.INTEREST_UP, "加息券", BigDecimal.ZERO, 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal(1.5), 1, "不可用于365天产品", 2000, 0, "", true))
        voucherList.add(Gift("004", GiftType.INTEREST_UP_DEMAND, "现金券", BigDecimal(7.68), 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal.ZERO, 0, null, 2000, 0, "", true))
        voucherList.add(Gift("005", GiftType.FLOW, "100M电信流量", BigDecimal(100), 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal(10), 0, null, 0, 0, "", true))
        voucherList.add(Gift("006", GiftType.PHYSICAL, "OPPO R9 64GB 手机", BigDecimal.ZERO, 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal.ZERO, 0, null, 0, 0, "", true))
        voucherList.add(Gift("007", GiftType.FLOW, "100M电信流量", BigDecimal(100), 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal(10), 1, null, 0, 0, "", true))
        voucherList.add(Gift("008", GiftType.PHYSICAL, "OPPO R9 64GB 手机", BigDecimal.ZERO, 20, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), BigDecimal.ZERO, 2, null, 0, 0, "", true))
    }

    /**
     * appendVouchers fills this list page by page, and reset() replaces it.
     */
    var vouchers = LinkedList<Voucher>()
        private set
    /**
     * Appends four sample vouchers, one for each state from 0 to 3, each with a matching status
     * text.
     */
    private fun mockVoucherList() {
        vouchers.add(Voucher("001", "注册赠送体验金", 8888, BigDecimal(7.68), System.currentTimeMillis(), 0, ""))
        vouchers.add(Voucher("002", "邀请好友赠送体验金", 8888, BigDecimal(7.68), System.currentTimeMillis(), 1, "计息中"))
        vouchers.add(Voucher("003", "注册赠送体验金", 8888, BigDecimal(7.68), System.currentTimeMillis(), 2, "已领取"))
        vouchers.add(Voucher("004", "注册赠送体验金", 8888, BigDecimal(7.68), System.currentTimeMillis(), 3, "已过期"))
    }

    /**
     * appendInvestHistory fills this list. Whenever real rows are present, the first element is a
     * blank placeholder.
     */
    var investHistory = LinkedList<InvestHistory>()
        private set
    /**
     * Appends ten entries that share phone, amount and time and differ only in their id.
     */
    private fun mockInvestHistory() {
        investHistory.add(InvestHistory("001", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("002", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("003", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("004", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("005", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("006", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("007", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("008", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("009", "13000000002", 8000, System.currentTimeMillis()))
        investHistory.add(InvestHistory("010", "13000000002", 8000, System.currentTimeMillis()))
    }

    /**
     * updateAssetInfo writes this object in place, and reset() replaces it.
     */
    var assetInfo = AssetInfo(BigDecimal.ZERO, 0, 0, 0)
        private set
    /**
     * appendInviteRecords adds pages to this list, and reset() swaps in an empty list.
     */
    var inviteRecords = LinkedList<FriendInvite>()
        private set
    /**
     * Appends five entries that share a masked phone, with active alternating true and false.
     */
    private fun mockInviteRecords() {
        inviteRecords.add(FriendInvite("139******12", true, System.currentTimeMillis()))
        inviteRecords.add(FriendInvite("139******12", false, System.currentTimeMillis()))
        inviteRecords.add(FriendInvite("139******12", true, System.currentTimeMillis()))
        inviteRecords.add(FriendInvite("139******12", false, System.currentTimeMillis()))
        inviteRecords.add(FriendInvite("139******12", true, System.currentTimeMillis()))
    }

    /**
     * appendMessageList adds pages to this list, and reset() swaps in an empty list.
     */
    var messageList = LinkedList<Message>()
        private set

    /**
     * Appends ten unread sample promotions whose links cycle through three app targets.
     */
    private fun mockPromotions() {
        promotions.add(Promotion("001", "示例推送1", "示例推送描述1", "app://cn.torrebex.android.yhcapp.action.promotion", false, 0))
        promotions.add(Promotion("002", "示例推送2", "示例推送描述2", "app://cn.torrebex.android.yhcapp.action.msgcenter", false, 0))
        promotions.add(Promotion("003", "示例推送3", "示例推送描述3", "app://cn.torrebex.android.yhcapp.action.product/003", false, 0))
        promotions.add(Promotion("004", "示例推送4", "示例推送描述4", "app://cn.torrebex.android.yhcapp.action.promotion", false, 0))
        promotions.add(Promotion("005", "示例推送5", "示例推送描述5", "app://cn.torrebex.android.yhcapp.action.msgcenter", false, 0))
        promotions.add(Promotion("006", "示例推送6", "示例推送描述6", "app://cn.torrebex.android.yhcapp.action.product/003", false, 0))
        promotions.add(Promotion("007", "示例推送7", "示例推送描述7", "app://cn.torrebex.android.yhcapp.action.promotion", false, 0))
        promotions.add(Promotion("008", "示例推送8", "示例推送描述8", "app://cn.torrebex.android.yhcapp.action.msgcenter", false, 0))
        promotions.add(Promotion("009", "示例推送9", "示例推送描述9", "app://cn.torrebex.android.yhcapp.action.product/003", false, 0))
        promotions.add(Promotion("010", "示例推送10", "示例推送描述10", "app://cn.torrebex.android.yhcapp.action.msgcenter", false, 0))
    }

    // Update methods start here

    fun updateAssetOverview(json: JSONObject) {
        // The count is read from the sumAmount key as an Int, 0 when missing. The two interest
        // sums are parsed from strings with "0.00" as fallback. A value that is present but not a
        // decimal string makes the BigDecimal constructor throw NumberFormatException.
        assetOverview.count = json.optInt(ApiConstant.instance.sumAmount)
        assetOverview.sumHasInterest = BigDecimal(json.optString(ApiConstant.instance.sumHasInterest, "0.00"))
        assetOverview.sumWillInterest = BigDecimal(json.optString(ApiConstant.instance.sumWillInterest, "0.00"))
    }

    /**
     * Appends one Voucher per entry in rows and never clears, so repeated calls add successive
     * pages. A missing or empty array changes nothing.
     */
    fun appendVouchers(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            // optJSONObject returns null for an entry that is not an object, and the optString
            // calls below would then throw NullPointerException, so every entry must be an object.
            val item = rows.optJSONObject(index)
            val newVoucher = Voucher(item.optString(ApiConstant.instance.id),
                                     item.optString(ApiConstant.instance.name),
                                     item.optInt(ApiConstant.instance.amount),
                                     BigDecimal(item.optString(ApiConstant.instance.interest, "0.00")),
                                     item.optLong(ApiConstant.instance.interestEnd),
                                     item.optInt(ApiConstant.instance.status),
                                     item.optString(ApiConstant.instance.statusText))

            // The constructor first takes interestEnd as the time. States 1 to 3 replace it with
            // expiredAt, and state 4 replaces it with interestStart. For example, status 2 with
            // expiredAt 1500000000000 ends with that time, while status 0 or 5 keeps interestEnd.
            when(newVoucher.state) {
                1, 2, 3 -> newVoucher.time = item.optLong(ApiConstant.instance.expiredAt)
                4 -> newVoucher.time = item.optLong(ApiConstant.instance.interestStart)
            }

            // Adds to the end of vouchers, after any earlier pages.
            vouchers.add(newVoucher)
            if (index != lastIndex) continue
            break
        }
    }

    /**
     * Builds a Product from one detail object without storing it, and this method never returns
     * null. Unlike parseProductObject, it reads typeName, repayTypeName and arrivalMode, and it
     * takes the new-user amount only when the fresh flag is set.
     */
    fun parseProduct(json: JSONObject): Product? {
        // A corner value of -1 means no label. Any other value, including 0 when the key is
        // missing, takes cornerName.
        val cornerName = if (json.optInt(ApiConstant.instance.corner) != -1) json.optString(ApiConstant.instance.cornerName) else ""
        // Rates arrive as fractions and are multiplied by 100, so baseRate "0.065" becomes 6.500.
        // The remaining amount is amount minus raisedAmount, e.g. 100000 − 10000 = 90000. A fresh
        // value of 1 yields freshAmount (0 when absent); anything else yields -1. The last
        // argument is true when toInvest is missing, zero or negative.
        val newProduct = Product(json.optString(ApiConstant.instance.id),
                                 json.optString(ApiConstant.instance.name),
                                 json.optLong(ApiConstant.instance.raiseStart),
                                 BigDecimal(json.optString(ApiConstant.instance.baseRate, "0.00")).multiply(BigDecimal(100)),
                                 json.optInt(ApiConstant.instance.minPurchase),
                                 json.optInt(ApiConstant.instance.amount),
                                 json.optInt(ApiConstant.instance.period),
                                 json.optInt(ApiConstant.instance.amount) - json.optInt(ApiConstant.instance.raisedAmount),
                                 cornerName,
                                 ProductState.companion.from(json.optInt(ApiConstant.instance.raiseStatus)),
                                 json.optInt(ApiConstant.instance.voucherCount),
                                 json.optInt(ApiConstant.instance.maxPurchase),
                                 json.optLong(ApiConstant.instance.raiseEnd),
                                 json.optString(ApiConstant.instance.typeName),
                                 json.optString(ApiConstant.instance.repayTypeName),
                                 json.optString(ApiConstant.instance.arrivalMode),
                                 if (json.optInt(ApiConstant.instance.fresh) == 1) json.optInt(ApiConstant.instance.freshAmount, 0) else -1,
                                 json.optString(ApiConstant.instance.giftName),
                                 json.optInt(ApiConstant.instance.allowExtraRate) != 0,
                                 json.optInt(ApiConstant.instance.allowExtraCash) != 0,
                                 json.optString(ApiConstant.instance.contractUri),
                                 BigDecimal(json.optString(ApiConstant.instance.extraRate, "0.00")).multiply(BigDecimal(100)),
                                 (json.optLong(ApiConstant.instance.toInvest) <= 0L))

        // Spread the corner label out: "ABC" -> "A B C"
        if (newProduct.cornerName.isNotBlank()) {
            // The label must have at least two characters, since substring(1, 2) throws
            // StringIndexOutOfBoundsException on a one-character label. Longer labels keep their
            // tail joined, so "ABCD" becomes "A B CD".
            newProduct.cornerName = newProduct.cornerName.substring(0, 1) + " " + newProduct.cornerName.substring(1, 2) + " " + newProduct.cornerName.substring(2)
        }
        return newProduct
    }

    /**
     * True when both invest timestamps are 0 (missing keys count as 0) or supervisor equals 1. For
     * example, investCurrentAt 1500000000000, investTermAt 0 and supervisor 0 give false.
     */
    fun isNewUser(json: JSONObject): Boolean {
        val investCurrentAt = json.optLong(ApiConstant.instance.investCurrentAt)
        val investTermAt = json.optLong(ApiConstant.instance.investTermAt)
        val supervisor = json.optInt(ApiConstant.instance.supervisor)
        return (investCurrentAt == 0L && investTermAt == 0L) || (supervisor == 1)
    }

    /**
     * Sets only amount and blockedAmount; the other four Balance fields keep their values.
     */
    fun updateBalanceSummary(json: JSONObject) {
        balance.amount = BigDecimal(json.optString(ApiConstant.instance.amount, "0.00"))
        balance.blockedAmount = BigDecimal(json.optString(ApiConstant.instance.blockedAmount, "0.00"))
    }

    /**
     * On an empty list, a blank InvestHistory is added first, so three rows then give four entries
     * with the blank one at index 0. Later calls append after it without adding another. If the
     * first call brings no rows, the list is emptied again rather than holding only the blank
     * entry.
     */
    fun appendInvestHistory(json: JSONObject) {
        // A placeholder entry keeps the list non-empty while rows are appended; it is dropped if nothing follows it
        if (investHistory.isEmpty()) investHistory.add(InvestHistory("", "", 0, 0))

        // Rows are appended after whatever the list already holds, with no check for repeats.
        val array = json.optJSONArray(ApiConstant.instance.rows)
        if (array == null || array.length() == 0) {
            if (investHistory.size == 1) investHistory.clear()
            return
        }
        for (i in 0..array.length() - 1) {
            // getJSONObject throws JSONException for an entry that is not an object.
            val jsonObject = array.getJSONObject(i)
            val id = jsonObject.optString(ApiConstant.instance.recordId)
            val phone = jsonObject.optString(ApiConstant.instance.userName)
            val amount = jsonObject.optInt(ApiConstant.instance.orderAmount)
            val time = jsonObject.optLong(ApiConstant.instance.createdAt)
            investHistory.add(InvestHistory(id, phone, amount, time))
            if (i == array.length() - 1) break
        }
        if (investHistory.size == 1) investHistory.clear()
    }

    fun parseGiftDetail(json: JSONObject): GiftDetail? {
        return null
    }

    fun parseProductGifts(json: JSONObject): Pair<ArrayList<Gift>, ArrayList<String>> {
        return Pair(arrayListOf(), arrayListOf())
    }

    /**
     * Returns a new list and stores nothing; a missing or empty rows array gives an empty list.
     * Each entry must be an object that carries a valsObj object, because obj and vals are
     * dereferenced without null checks.
     */
    fun parseGifts(json: JSONObject): ArrayList<Gift> {
        return arrayListOf<Gift>().apply {
            val array = json.optJSONArray(ApiConstant.instance.rows)
            if (array == null || array.length() == 0) return@apply
            for (index in 0..array.length() - 1) {
                val obj = array.optJSONObject(index)
                val vals = obj.optJSONObject(ApiConstant.instance.valsObj)

                // The type defaults to 1 when voucherType is missing, and amounts and rates come
                // from strings in vals with "0.00" as fallback. categoryLimitText falls back to
                // null rather than an empty string. The last flag is true when isUse is missing or
                // 0.
                val newItem = Gift(obj.optString(ApiConstant.instance.voucherRecordId),
                        GiftType.companion.from(obj.optInt(ApiConstant.instance.voucherType, 1)),
                        obj.optString(ApiConstant.instance.displayName),
                        BigDecimal(vals.optString(ApiConstant.instance.rateAmount, "0.00")),
                        vals.optInt(ApiConstant.instance.termPeriod),
                        vals.optLong(ApiConstant.instance.effectiveDay),
                        obj.optLong(ApiConstant.instance.effectedAt),
                        obj.optLong(ApiConstant.instance.expiredAt),
                        BigDecimal(vals.optString(ApiConstant.instance.rate, "0.00")),
                        obj.optInt(ApiConstant.instance.voucherStatus),
                        obj.optString(ApiConstant.instance.categoryLimitText, null),
                        vals.optInt(ApiConstant.instance.floor),
                        vals.optInt(ApiConstant.instance.ceiling),
                        "",
                        obj.optInt(ApiConstant.instance.isUse, 0) == 0)

                // CASH gifts take cashValue from the entry's own termPeriod, not the one inside
                // vals. FLOW gifts take flowAmount from the traffics integer in vals.
                if (newItem.type == GiftType.CASH) newItem.cashValue = obj.optInt(ApiConstant.instance.termPeriod)
                if (newItem.type == GiftType.FLOW) { newItem.flowAmount = BigDecimal(vals.optInt(ApiConstant.instance.traffics)) }
                add(newItem)
            }
        }
    }

    /**
     * Replaces per-user fields with new empty instances instead of clearing them, so code still
     * holding an old list or object keeps its old contents. It does not touch banners,
     * allProducts, newProducts, the used, past and present gift lists, gesturePatternFailedTimes,
     * assetExperienceCashClicked, hasInvestSuccess, the two app infos or the context.
     */
    fun reset() {
        userInfo = UserInfo("", "", "", "", "", "", false, false, false)
        balance = Balance(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
        balanceDetailQuarters = arrayListOf()
        balanceDetails = arrayListOf()
        rechargeRecords = LinkedList()
        withdrawRecords = LinkedList()
        investRecords = LinkedList()
        tempBankcardInfo = BankCard("", "", "", 0, 0, "", 0)
        voucherList = arrayListOf()
        assetOverview = AssetOverview(BigDecimal.ZERO, BigDecimal.ZERO, 0)
        vouchers = LinkedList()
        investHistory = LinkedList()
        assetInfo = AssetInfo(BigDecimal.ZERO, 0, 0, 0)
        inviteRecords = LinkedList()
        messageList = LinkedList()
        shareInfo = ShareInfo("", "", "", "")
        promotions = LinkedList()

        myMessageCenterClicked = false
        assetMyGiftsClicked = false

        newVouchersNumber = 0
        unusedVouchersNumber = 0

        isMainRunning = false
    }

    /**
     * Returns the message text, or an empty string when the key is missing.
     */
    fun parseMessage(obj: JSONObject): String {
        return obj.optString(ApiConstant.instance.message)
    }

    /**
     * commissions is parsed as a decimal string with "0.00" as fallback, and both counts default
     * to 0 when missing.
     */
    fun updateAssetInfo(json: JSONObject) {
        assetInfo.amount = BigDecimal(json.optString(ApiConstant.instance.commissions, "0.00"))
        assetInfo.inviteCount = json.optInt(ApiConstant.instance.inviteCount)
        assetInfo.investCount = json.optInt(ApiConstant.instance.investCount)
        assetInfo.totalAmount = assetInfo.inviteCount
    }

    /**
     * Appends one FriendInvite per entry in rows, with no placeholder and no clearing. active is
     * true only for a value of exactly 1, so 2 or a missing key gives false.
     */
    fun appendInviteRecords(json: JSONObject) {
        val array = json.optJSONArray(ApiConstant.instance.rows)
        if (array == null || array.length() == 0) return
        val lastIndex = array.length() - 1
        for (index in 0..lastIndex) {
            // getJSONObject throws JSONException for an entry that is not an object.
            val item = array.getJSONObject(index)
            val phone = item.optString(ApiConstant.instance.cellphone)
            val active = (item.optInt(ApiConstant.instance.active) == 1)
            val time = item.optLong(ApiConstant.instance.registeredAt)
            inviteRecords.add(FriendInvite(phone, active, time))
            if (index == lastIndex) break
        }
    }

    /**
     * Reads unreadCount, the same key parseNewVouchersNumber reads, and returns 0 when it is
     * missing.
     */
    fun parseUnreadMessagesNumber(json: JSONObject): Int {
        return json.optInt(ApiConstant.instance.unreadCount)
    }

    /**
     * Returns unreadCount from the response passed in; it does not update newVouchersNumber.
     */
    fun parseNewVouchersNumber(json: JSONObject): Int {
        return json.optInt(ApiConstant.instance.unreadCount)
    }

    /**
     * Appends one Message per entry in rows, with read true for any nonzero value. The argument
     * order differs from appendPromotions: here createdAt comes before read and link comes last.
     */
    fun appendMessageList(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0)return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val item = rows.getJSONObject(index)
            messageList.add(Message(item.optString(ApiConstant.instance.id),
                                    item.optString(ApiConstant.instance.title),
                                    item.optString(ApiConstant.instance.content),
                                    item.optLong(ApiConstant.instance.createdAt),
                                    item.optLong(ApiConstant.instance.read, 0) != 0L,
                                    item.optString(ApiConstant.instance.link)))
            if (index == lastIndex) break
        }
    }

    fun updateShareInfo(json: JSONObject) {
        shareInfo.title = json.optString(ApiConstant.instance.titleKey)
        shareInfo.summary = json.optString(ApiConstant.instance.contentKey)
        shareInfo.imageLink = json.optString(ApiConstant.instance.icon)
        shareInfo.link = json.optString(ApiConstant.instance.urlKey)
    }


    /**
     * Appends after the existing entries, including sample or earlier pages. Here link comes
     * before read and createdAt comes last, the same Promotion constructor order mockPromotions
     * uses.
     */
    fun appendPromotions(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0)return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val item = rows.getJSONObject(index)
            promotions.add(Promotion(item.optString(ApiConstant.instance.id),
                                     item.optString(ApiConstant.instance.title),
                                     item.optString(ApiConstant.instance.content),
                                     item.optString(ApiConstant.instance.link),
                                     item.optLong(ApiConstant.instance.read, 0) != 0L,
                                     item.optLong(ApiConstant.instance.createdAt)))
            if (index == lastIndex) break
        }
    }

    /**
     * Clears the list first, so a missing or empty promotionRows array leaves no banners. Each
     * entry supplies an image, an outgoing link and a title, and the third Banner argument is null
     * for every entry. getJSONObject throws JSONException for an entry that is not an object.
     */
    fun updateBanners(json: JSONObject) {
        banners.clear()
        val array = json.optJSONArray(ApiConstant.instance.promotionRows)
        if (array == null || array.length() == 0) return
        (0..array.length() - 1).map { array.getJSONObject(it) }.forEach {
            banners.add(Banner(it.optString(ApiConstant.instance.src),
                               it.optString(ApiConstant.instance.outLink),
                               null,
                               it.optString(ApiConstant.instance.promotionTitle)))
        }
    }

    /**
     * Returns src, or an empty string when it is missing.
     */
    fun parsePromotionImageLink(json: JSONObject): String {
        return json.optString(ApiConstant.instance.src, "")
    }

    /**
     * Clears allProducts first, so after each call the list holds only this response's page. The
     * items are read from pageRows, not rows.
     */
    fun appendAllProducts(json: JSONObject) {
        allProducts.clear()
        val rows = json.optJSONArray(ApiConstant.instance.pageRows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val jsonObj = rows.optJSONObject(index)

            // parseProductObject maps the entry; the same helper serves appendNewProducts.
            val newProduct = parseProductObject(jsonObj)
            allProducts.add(newProduct)
            if (index == lastIndex) break
        }
    }

    /**
     * Compared with parseProduct, this helper leaves typeName, repayTypeName and arrivalMode
     * empty. It also reads freshAmount directly with -1 as fallback and ignores the fresh flag.
     */
    private fun parseProductObject(jsonObj: JSONObject): Product {
        val cornerName = if (jsonObj.optInt(ApiConstant.instance.corner) != -1) jsonObj.optString(ApiConstant.instance.cornerName) else ""
        val newProduct = Product(jsonObj.optString(ApiConstant.instance.id),
                                 jsonObj.optString(ApiConstant.instance.name),
                                 jsonObj.optLong(ApiConstant.instance.raiseStart),
                                 BigDecimal(jsonObj.optString(ApiConstant.instance.baseRate, "0.00")).multiply(BigDecimal(100)),
                                 jsonObj.optInt(ApiConstant.instance.minPurchase),
                                 jsonObj.optInt(ApiConstant.instance.amount),
                                 jsonObj.optInt(ApiConstant.instance.period),
                                 jsonObj.optInt(ApiConstant.instance.amount) - jsonObj.optInt(ApiConstant.instance.raisedAmount),
                                 cornerName,
                                 ProductState.companion.from(jsonObj.optInt(ApiConstant.instance.raiseStatus)),
                                 jsonObj.optInt(ApiConstant.instance.voucherCount),
                                 jsonObj.optInt(ApiConstant.instance.maxPurchase),
                                 jsonObj.optLong(ApiConstant.instance.raiseEnd),
                                 "",
                                 "",
                                 "",
                                 jsonObj.optInt(ApiConstant.instance.freshAmount, -1),
                                 jsonObj.optString(ApiConstant.instance.giftName),
                                 jsonObj.optInt(ApiConstant.instance.allowExtraRate) != 0,
                                 jsonObj.optInt(ApiConstant.instance.allowExtraCash) != 0,
                                 jsonObj.optString(ApiConstant.instance.contractUri),
                                 BigDecimal(jsonObj.optString(ApiConstant.instance.extraRate, "0.00")).multiply(BigDecimal(100)),
                                 (jsonObj.optLong(ApiConstant.instance.toInvest) <= 0L))

        // A giftId of 0 is replaced by the product's defaultGiftId before the corner label is
        // spaced out.
        if (newProduct.giftId == 0) newProduct.giftId = newProduct.defaultGiftId
        // Spaces the label the same way as parseProduct, so "ABC" becomes "A B C". A label shorter
        // than two characters throws StringIndexOutOfBoundsException.
        if (newProduct.cornerName.isNotBlank()) newProduct.cornerName = newProduct.cornerName.substring(0, 1) + " " + newProduct.cornerName.substring(1, 2) + " " + newProduct.cornerName.substring(2)
        return newProduct
    }

    /**
     * Scans every row even after both flags are set, and voucherType defaults to 1 when missing.
     * The range leaves out both end types: if CASH_VOUCHER.type were 2 and CASH.type 5, only types
     * 3 and 4 would set the second flag.
     */
    fun parseGiftFlags(json: JSONObject): Triple<Boolean, Boolean, Boolean> {
        // (has rows, has a gift type between cash voucher and cash, has an experience gift)
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        // With no rows, all three values are false. With any row the first is true, even if no
        // type matched.
        if (rows == null || rows.length() == 0) return Triple(false, false, false)
        var hasCashGift = false
        var hasExperienceGift = false
        val lastIndex = rows.length() - 1
        for (i in 0..lastIndex) {
            val item = rows.getJSONObject(i)
            val giftType = item.optInt(ApiConstant.instance.voucherType, 1)
            when (giftType) {
                in (GiftType.CASH_VOUCHER.type + 1)..(GiftType.CASH.type - 1) -> hasCashGift = true
                GiftType.EXPERIENCE.type -> hasExperienceGift = true
            }
            if (i == lastIndex) break
        }
        return Triple(true, hasCashGift, hasExperienceGift)
    }

    /**
     * Reads the total key as an Int, 0 when missing; parseStatusCode reads the same key.
     */
    fun parseResultCode(json: JSONObject): Int {
        return json.optInt(ApiConstant.instance.total)
    }

    /**
     * Returns createdAt of the first entry only, or 0 when rows is missing or empty. If the first
     * entry is not an object, getJSONObject throws JSONException.
     */
    fun parseFirstRecordTime(json: JSONObject): Long {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        return if (rows == null || rows.length() == 0) {
            0L
        } else {
            val item = rows.getJSONObject(0)
            item.optLong(ApiConstant.instance.createdAt)
        }
    }

    /**
     * Adds this page after the existing entries without clearing. A page that arrives twice is not
     * filtered out.
     */
    fun appendNewProducts(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.pageRows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val jsonObj = rows.optJSONObject(index)

            val newProduct = parseProductObject(jsonObj)
            newProducts.add(newProduct)
            if (index == lastIndex) break
        }
    }

    /**
     * Overwrites all six Balance fields from decimal strings, each falling back to "0.00" when its
     * key is missing.
     */
    fun updateBalance(json: JSONObject) {
        balance.assets = BigDecimal(json.optString(ApiConstant.instance.assets, "0.00"))
        balance.amount = BigDecimal(json.optString(ApiConstant.instance.amount, "0.00"))
        balance.blockedAmount = BigDecimal(json.optString(ApiConstant.instance.blockedAmount, "0.00"))
        balance.termAmount = BigDecimal(json.optString(ApiConstant.instance.termAmount, "0.00"))
        balance.repaidInterest = BigDecimal(json.optString(ApiConstant.instance.repaidInterest, "0.00"))
        balance.unRepaidInterest = BigDecimal(json.optString(ApiConstant.instance.unRepaidInterest, "0.00"))
    }

    /**
     * hasDealPassword is true when securePasswordLength equals 32. A missing key also counts as
     * 32, so it is true unless another length is sent. isRealName accepts any nonzero status,
     * while isIdentityChecked needs exactly 1.
     */
    fun updateUserInfo(json: JSONObject) {
        userInfo.userId = json.optString(ApiConstant.instance.userId, "")
        userInfo.name = json.optString(ApiConstant.instance.realNameValue, "")
        userInfo.idCard = json.optString(ApiConstant.instance.identityNumber, "")
        userInfo.phone = json.optString(ApiConstant.instance.cellphoneValue, "")
        userInfo.isRealName = json.optInt(ApiConstant.instance.realNameStatus, 0) != 0
        userInfo.hasDealPassword = json.optInt(ApiConstant.instance.securePasswordLength, 32) == 32
        userInfo.isIdentityChecked = json.optInt(ApiConstant.instance.identityChecked, 0) == 1
    }

    /**
     * Sets the same six fields from the same keys as updateBalance.
     */
    fun updateBalanceInfo(json: JSONObject) {
        balance.assets = BigDecimal(json.optString(ApiConstant.instance.assets, "0.00"))
        balance.amount = BigDecimal(json.optString(ApiConstant.instance.amount, "0.00"))
        balance.blockedAmount = BigDecimal(json.optString(ApiConstant.instance.blockedAmount, "0.00"))
        balance.termAmount = BigDecimal(json.optString(ApiConstant.instance.termAmount, "0.00"))
        balance.repaidInterest = BigDecimal(json.optString(ApiConstant.instance.repaidInterest, "0.00"))
        balance.unRepaidInterest = BigDecimal(json.optString(ApiConstant.instance.unRepaidInterest, "0.00"))
    }

    /**
     * Rebuilds both parallel quarter lists from scratch on each call. Each entry must carry a
     * quarter array, because quarterValue is used without a null check.
     */
    fun appendBalanceDetails(json: JSONObject) {
        balanceDetails.clear()
        balanceDetailQuarters.clear()

        val array = json.optJSONArray(ApiConstant.instance.rows)
        if (array == null || array.length() == 0) return
        val lastIndex = array.length() - 1
        for (index in 0..lastIndex) {
            val jsonObject = array.getJSONObject(index)

            // Quarter bounds as two timestamps: start and end
            val quarterValue = jsonObject.optJSONArray(ApiConstant.instance.quarter)
            // Calendar.MONTH is zero-based, hence the +1: a start in October gives 9 + 1 = 10 and
            // an end in December 11 + 1 = 12, producing Quarter(year, 10, 12). The year comes from
            // the start timestamp only, and the default time zone decides which month a timestamp
            // falls in.
            val quarterStart = GregorianCalendar()
            quarterStart.timeInMillis = quarterValue.optLong(0)
            val quarterEnd = GregorianCalendar()
            quarterEnd.timeInMillis = quarterValue.optLong(1)
            balanceDetailQuarters.add(Quarter(quarterStart.get(Calendar.YEAR), quarterStart.get(Calendar.MONTH) + 1, quarterEnd.get(Calendar.MONTH) + 1))

            // Items keep their server order. A value that is present but not a decimal amount
            // makes the BigDecimal constructor throw NumberFormatException.
            val optDataLists = jsonObject.optJSONArray(ApiConstant.instance.data)
            val temp = arrayListOf<BalanceItem>()
            if (optDataLists != null && optDataLists.length() != 0) {
                val lastIndex1 = optDataLists.length() - 1
                for (index1 in 0..lastIndex1) {
                    val item = optDataLists.optJSONObject(index1)
                    val amount = BigDecimal(item.optString(ApiConstant.instance.amount, "0.00"))
                    val note = item.optString(ApiConstant.instance.note)
                    val time = item.optLong(ApiConstant.instance.createdAt)
                    temp.add(BalanceItem(amount, note, Date(time)))
                    if (index1 == lastIndex1) break
                }
            }
            // A quarter with no data still gets a one-item list holding a zero amount, a resource
            // text and the current time, so every quarter has at least one row. This line reads
            // context and throws if setContext was never called.
            if (optDataLists == null || optDataLists.length() == 0) temp.add(BalanceItem(BigDecimal.ZERO, context!!.resources.getString(R.string.current_quarter_has_no_data), Date()))
            balanceDetails.add(temp)
            if (index == lastIndex) break
        }
    }

    /**
     * Uses only the first entry in rows. With none, tempBankcardInfo becomes a new blank BankCard,
     * and the card number and phone on userInfo are cleared.
     */
    fun updateBankcard(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0) {
            tempBankcardInfo = BankCard("", "", "", 0, 0, "", 0)
            userInfo.bankCardNumber = ""
            userInfo.bankPhone = ""
        } else {
            val item = rows.getJSONObject(0)
            tempBankcardInfo.id = item.optString(ApiConstant.instance.id)
            tempBankcardInfo.bankName = item.optString(ApiConstant.instance.bankName)
            tempBankcardInfo.cardNumber = item.optString(ApiConstant.instance.cardNumber)
            userInfo.bankCardNumber = tempBankcardInfo.cardNumber
            userInfo.bankPhone = item.optString(ApiConstant.instance.cellphone)
            tempBankcardInfo.unitLimit = item.optInt(ApiConstant.instance.unitLimit)
            tempBankcardInfo.dailyLimit = item.optInt(ApiConstant.instance.dailyLimit)
            // Prefixes the icon path with the request base URL cut before the first "/v1/". For
            // example, base "H/v1/api" with iconPath "/i.png" gives "H/i.png". If the base has no
            // "/v1/", substringBefore returns it whole.
            tempBankcardInfo.logo = NetModel.instance.REQUEST_BASE_URL.substringBefore("/v1/") + item.optString(ApiConstant.instance.iconPath)
            tempBankcardInfo.status = item.optInt(ApiConstant.instance.status)
        }
    }

    /**
     * Uses the same placeholder scheme as appendInvestHistory. The first call on an empty list
     * inserts a zero record at index 0 and removes it again only if nothing else was added.
     */
    fun appendRechargeRecords(json: JSONObject) {
        if (rechargeRecords.isEmpty()) rechargeRecords.add(RechargeRecord(BigDecimal.ZERO, 0, ""))
        val array = json.optJSONArray(ApiConstant.instance.rows)
        if (array == null || array.length() == 0) {
            if (rechargeRecords.size == 1) rechargeRecords.clear()
            return
        }
        val lastIndex = array.length() - 1
        for (index in 0..lastIndex) {
            val jsonObject = array.getJSONObject(index)
            val amount = BigDecimal(jsonObject.optString(ApiConstant.instance.amount, "0.00"))
            val time = jsonObject.optLong(ApiConstant.instance.createdAt)
            val state = jsonObject.optString(ApiConstant.instance.statusText)
            rechargeRecords.add(RechargeRecord(amount, time, state))
            if (index == lastIndex) break
        }
        if (rechargeRecords.size == 1) rechargeRecords.clear()
    }

    /**
     * Uses the same placeholder scheme as appendRechargeRecords, applied to withdrawRecords.
     */
    fun appendWithdrawRecords(json: JSONObject) {
        if (withdrawRecords.isEmpty()) withdrawRecords.add(WithdrawRecord(BigDecimal.ZERO, 0, ""))
        val array = json.optJSONArray(ApiConstant.instance.rows)
        if (array == null || array.length() == 0) {
            if (withdrawRecords.size == 1) withdrawRecords.clear()
            return
        }
        val lastIndex = array.length() - 1
        for (index in 0..lastIndex) {
            val jsonObject = array.getJSONObject(index)
            val amount = BigDecimal(jsonObject.optString(ApiConstant.instance.amount, "0.00"))
            val time = jsonObject.optLong(ApiConstant.instance.createdAt)
            val state = jsonObject.optString(ApiConstant.instance.statusText)
            withdrawRecords.add(WithdrawRecord(amount, time, state))
            if (index == lastIndex) break
        }
        if (withdrawRecords.size == 1) withdrawRecords.clear()
    }

    /**
     * Appends one InvestRecord per entry in rows, with no placeholder and no clearing.
     */
    fun appendInvestRecords(json: JSONObject) {
        val array = json.optJSONArray(ApiConstant.instance.rows)
        if (array == null || array.length() == 0) return
        val lastIndex = array.length() - 1
        for (index in 0..lastIndex) {
            val jsonObject = array.getJSONObject(index)
            val id = jsonObject.optString(ApiConstant.instance.id)
            val name = jsonObject.optString(ApiConstant.instance.productName)
            val investAmount = jsonObject.optInt(ApiConstant.instance.amount)
            val amountDue = BigDecimal(jsonObject.optString(ApiConstant.instance.amountDue, "0.00"))
            // Income is amountDue minus the invested amount, e.g. "1076.80" − 1000 = 76.80. When
            // amountDue is missing, the fallback "0.00" gives −1000.00.
            val income = amountDue.subtract(BigDecimal(jsonObject.optInt(ApiConstant.instance.amount)))
            val investedAt = jsonObject.optLong(ApiConstant.instance.investedAt)
            val interestEnd = jsonObject.optLong(ApiConstant.instance.interestEnd)
            val failedAt = jsonObject.optLong(ApiConstant.instance.failedAt)
            val state = InvestState.companion.from(jsonObject.optInt(ApiConstant.instance.status))
            val stateText = jsonObject.optString(ApiConstant.instance.statusText)
            val newItem = InvestRecord(id, name, investAmount, income, investedAt, interestEnd, failedAt, state, stateText)
            // If the server's status text equals the app's localized closing string, the state
            // becomes CLOSING whatever the status code says. This needs setContext, and it matches
            // only when the resource resolved for the device language equals the text the server
            // sent.
            if (newItem.stateText == context!!.resources.getString(R.string.closing)) newItem.state = InvestState.CLOSING
            investRecords.add(newItem)
            if (index == lastIndex) break
        }
    }

    /**
     * Unlike updateBankcard, this stores iconPath as given without the base URL prefix and leaves
     * userInfo unchanged.
     */
    fun updateTempBankcardInfo(json: JSONObject) {
        tempBankcardInfo.id = json.optString(ApiConstant.instance.id)
        tempBankcardInfo.bankName = json.optString(ApiConstant.instance.bankName)
        tempBankcardInfo.cardNumber = json.optString(ApiConstant.instance.cardNumber)
        tempBankcardInfo.unitLimit = json.optInt(ApiConstant.instance.unitLimit)
        tempBankcardInfo.dailyLimit = json.optInt(ApiConstant.instance.dailyLimit)
        tempBankcardInfo.logo = json.optString(ApiConstant.instance.iconPath)
        tempBankcardInfo.status = json.optInt(ApiConstant.instance.status)
    }

    /**
     * Returns (count, limit), each 0 when missing.
     */
    fun parsePageAndSize(json: JSONObject): Pair<Int, Int> {
        return Pair(json.optInt(ApiConstant.instance.count), json.optInt(ApiConstant.instance.limit))
    }

    /**
     * True only when rows is present and non-empty.
     */
    fun hasContent(json: JSONObject): Boolean {
        val array = json.optJSONArray(ApiConstant.instance.rows)
        return !(array == null || array.length() == 0)
    }

    /**
     * Reads count, the same key that parsePageAndSize puts first in its pair.
     */
    fun parseNewVouchersTime(json: JSONObject): Int {
        return json.optInt(ApiConstant.instance.count)
    }

    fun parseStatusCode(json: JSONObject): Int {
        return json.optInt(ApiConstant.instance.total)
    }

    /**
     * Maps entries like parseGifts but appends them to voucherList, reads status instead of
     * voucherStatus, and sets no flowAmount for FLOW gifts. The last flag defaults to 1 and tests
     * != 0, so a missing isUse still gives true, but an explicit 0 gives false, the reverse of
     * parseGifts.
     */
    fun appendVoucherList(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val obj = rows.optJSONObject(index)
            val vals = obj.optJSONObject(ApiConstant.instance.valsObj)

            val newItem = Gift(obj.optString(ApiConstant.instance.voucherRecordId),
                    GiftType.companion.from(obj.optInt(ApiConstant.instance.voucherType, 1)),
                    obj.optString(ApiConstant.instance.displayName),
                    BigDecimal(vals.optString(ApiConstant.instance.rateAmount, "0.00")),
                    vals.optInt(ApiConstant.instance.termPeriod),
                    vals.optLong(ApiConstant.instance.effectiveDay),
                    obj.optLong(ApiConstant.instance.effectedAt),
                    obj.optLong(ApiConstant.instance.expiredAt),
                    BigDecimal(vals.optString(ApiConstant.instance.rate, "0.00")),
                    obj.optInt(ApiConstant.instance.status),
                    obj.optString(ApiConstant.instance.categoryLimitText, null),
                    vals.optInt(ApiConstant.instance.floor),
                    vals.optInt(ApiConstant.instance.ceiling),
                    "",
                    obj.optInt(ApiConstant.instance.isUse, 1) != 0)
            if (newItem.type == GiftType.CASH) newItem.cashValue = obj.optInt(ApiConstant.instance.termPeriod)
            voucherList.add(newItem)
            if (index == lastIndex) break
        }
    }

    /**
     * The type defaults to 4 when missing, unlike the default of 1 in parseGifts and
     * appendVoucherList. This is the only gift mapper here that fills origin, and the only one
     * that sets voucherName, which it does for FLOW gifts.
     */
    fun appendUsedVouchers(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val obj = rows.optJSONObject(index)
            val vals = obj.optJSONObject(ApiConstant.instance.valsObj)

            val newItem = Gift(obj.optString(ApiConstant.instance.voucherRecordId),
                    GiftType.companion.from(obj.optInt(ApiConstant.instance.voucherType, 4)),
                    obj.optString(ApiConstant.instance.displayName),
                    BigDecimal(vals.optString(ApiConstant.instance.rateAmount, "0.00")),
                    vals.optInt(ApiConstant.instance.termPeriod),
                    vals.optLong(ApiConstant.instance.effectiveDay),
                    obj.optLong(ApiConstant.instance.effectedAt),
                    obj.optLong(ApiConstant.instance.expiredAt),
                    BigDecimal(vals.optString(ApiConstant.instance.rate, "0.00")),
                    obj.optInt(ApiConstant.instance.status),
                    obj.optString(ApiConstant.instance.categoryLimitText, null),
                    vals.optInt(ApiConstant.instance.floor),
                    vals.optInt(ApiConstant.instance.ceiling),
                    obj.optString(ApiConstant.instance.origin),
                    obj.optInt(ApiConstant.instance.isUse, 0) == 0)
            if (newItem.type == GiftType.CASH) newItem.cashValue = obj.optInt(ApiConstant.instance.termPeriod)
            if (newItem.type == GiftType.FLOW) {
                newItem.flowAmount = BigDecimal(vals.optInt(ApiConstant.instance.traffics))
                newItem.voucherName = obj.optString(ApiConstant.instance.voucherName)
            }
            usedVoucherList.add(newItem)
            if (index == lastIndex) break
        }
    }

    /**
     * Maps entries like appendUsedVouchers, except that origin stays empty and FLOW gifts get
     * neither flowAmount nor voucherName.
     */
    fun appendPastVouchers(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val obj = rows.optJSONObject(index)
            val vals = obj.optJSONObject(ApiConstant.instance.valsObj)

            val newItem = Gift(obj.optString(ApiConstant.instance.voucherRecordId),
                    GiftType.companion.from(obj.optInt(ApiConstant.instance.voucherType, 4)),
                    obj.optString(ApiConstant.instance.displayName),
                    BigDecimal(vals.optString(ApiConstant.instance.rateAmount, "0.00")),
                    vals.optInt(ApiConstant.instance.termPeriod),
                    vals.optLong(ApiConstant.instance.effectiveDay),
                    obj.optLong(ApiConstant.instance.effectedAt),
                    obj.optLong(ApiConstant.instance.expiredAt),
                    BigDecimal(vals.optString(ApiConstant.instance.rate, "0.00")),
                    obj.optInt(ApiConstant.instance.status),
                    obj.optString(ApiConstant.instance.categoryLimitText, null),
                    vals.optInt(ApiConstant.instance.floor),
                    vals.optInt(ApiConstant.instance.ceiling),
                    "",
                    obj.optInt(ApiConstant.instance.isUse, 0) == 0)
            if (newItem.type == GiftType.CASH) newItem.cashValue = obj.optInt(ApiConstant.instance.termPeriod)
            pastVoucherList.add(newItem)
            if (index == lastIndex) break
        }
    }

    /**
     * Maps entries like appendPastVouchers and adds flowAmount for FLOW gifts; the results go to
     * userPresentList.
     */
    fun appendUserPresents(json: JSONObject) {
        val rows = json.optJSONArray(ApiConstant.instance.rows)
        if (rows == null || rows.length() == 0) return
        val lastIndex = rows.length() - 1
        for (index in 0..lastIndex) {
            val obj = rows.optJSONObject(index)
            val vals = obj.optJSONObject(ApiConstant.instance.valsObj)

            val newItem = Gift(obj.optString(ApiConstant.instance.voucherRecordId),
                    GiftType.companion.from(obj.optInt(ApiConstant.instance.voucherType, 4)),
                    obj.optString(ApiConstant.instance.displayName),
                    BigDecimal(vals.optString(ApiConstant.instance.rateAmount, "0.00")),
                    vals.optInt(ApiConstant.instance.termPeriod),
                    vals.optLong(ApiConstant.instance.effectiveDay),
                    obj.optLong(ApiConstant.instance.effectedAt),
                    obj.optLong(ApiConstant.instance.expiredAt),
                    BigDecimal(vals.optString(ApiConstant.instance.rate, "0.00")),
                    obj.optInt(ApiConstant.instance.status),
                    obj.optString(ApiConstant.instance.categoryLimitText, null),
                    vals.optInt(ApiConstant.instance.floor),
                    vals.optInt(ApiConstant.instance.ceiling),
                    "",
                    obj.optInt(ApiConstant.instance.isUse, 0) == 0)
            if (newItem.type == GiftType.CASH) newItem.cashValue = obj.optInt(ApiConstant.instance.termPeriod)
            if (newItem.type == GiftType.FLOW) newItem.flowAmount = BigDecimal(vals.optInt(ApiConstant.instance.traffics))
            userPresentList.add(newItem)
            if (index == lastIndex) break
        }
    }

    /**
     * Formats the traffics integer from vals into a string resource, so valsObj must be present
     * and setContext must have run. Despite the nullable return type, this method never returns
     * null.
     */
    fun parseFlowDetail(json: JSONObject): FlowDetail? {
        val vals = json.optJSONObject(ApiConstant.instance.valsObj)

        val amount = String.format(context!!.resources.getString(R.string.mb_china_telecom_flow), vals.optInt(ApiConstant.instance.traffics))
        val phone = vals.optString(ApiConstant.instance.cellphone)
        val time = json.optLong(ApiConstant.instance.createdAt)
        return FlowDetail("", amount, phone, "", "", time, "", null)
    }

    /**
     * Fills oldAppInfo in place, with missing keys becoming 0 or an empty string; newAppInfo is
     * not touched here.
     */
    fun updateAppInfo(json: JSONObject) {
        oldAppInfo.minVersionCode = json.optInt(ApiConstant.instance.androidAppMinVersion)
        oldAppInfo.versionCode = json.optInt(ApiConstant.instance.androidAppVersion)
        oldAppInfo.minSdkVersion = json.optInt(ApiConstant.instance.androidMinVersion)
        oldAppInfo.downloadUrl = json.optString(ApiConstant.instance.androidAppUrl)
        oldAppInfo.timestamp = json.optLong(ApiConstant.instance.timestamp)
    }

}
