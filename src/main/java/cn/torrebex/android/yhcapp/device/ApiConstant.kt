package cn.torrebex.android.yhcapp.device

/**
 * Wire names of the request parameters and response fields (the backend uses the same names), and the
 * analytics event ids. Each value is the name of the field read or sent where the constant is used.
 */
object ApiConstant {
    /**
     * Lets Java reach the object as ApiConstant.instance.
     */
    @JvmField
    val instance = this

    // Analytics event ids
    val homepage = "homepage"
    val investmentpage = "investmentpage"
    val wealthpage = "wealthpage"
    val mypage = "mypage"
    val registeredlogin = "registeredlogin"
    val push = "push"
    val gesturestologin = "gesturestologin"
    val otherlogin = "otherlogin"
    val immediateinvestment = "immediateinvestment"
    val moredetails = "moredetails"
    val theinvestmentrecord = "theinvestmentrecord"
    val giftdetails = "giftdetails"
    val agreementtemplate = "agreementtemplate"
    val realname = "realname"
    /** Event id of a tap on the invest list item at a position (1-based). */
    val projectFormat = "project%d"

    // Base parameters removed by some requests (see ParamKeys)
    val sessionIdKey = cn.torrebex.android.yhcapp.device.ParamKeys.sessionIdKey()
    /**
     * Read from ParamKeys so both classes send the same names.
     */
    val timestampKey = cn.torrebex.android.yhcapp.device.ParamKeys.timestampKey()
    val signKey = cn.torrebex.android.yhcapp.device.ParamKeys.signKey()
    val tokenSignKey = cn.torrebex.android.yhcapp.device.ParamKeys.tokenSignKey()

    // Request parameters
    val signatureS1 = "s1"
    val signatureS2 = "s2"
    val signatureS3 = "s3"
    val id = "id"
    /**
     * Several constants share one wire name (id, rows, cardNumber, amount, title). Renaming one
     * moves only the callers that use that constant.
     */
    val mainId = "id"
    val voucherItemKey = "id"
    val productIdKey = "productId"
    val modeKey = "mode"
    val cellphone = "cellphone"
    val password = "password"
    val passwordValue = "password"
    val newPassword = "newPassword"
    val code = "code"
    val codeField = "code"
    val inviter = "inviter"
    val idCard = "idCard"
    val bankcardKey = "cardNumber"
    val bankCardNo = "cardNumber"
    val time = "time"
    /**
     * On the wire, paging uses offset and limit, even though the constants are named start and
     * number.
     */
    val startKey = "offset"
    val numberKey = "limit"

    // Response fields: lists and errors
    val rows = "rows"
    val pageRows = "rows"
    val promotionRows = "rows"
    val total = "total"
    val count = "count"
    /**
     * A response field, sent under the same name as numberKey.
     */
    val limit = "limit"
    val message = "message"

    // Products
    val name = "name"
    val raiseStart = "raiseStart"
    val raiseEnd = "raiseEnd"
    val raiseStatus = "raiseStatus"
    val baseRate = "baseRate"
    val extraRate = "extraRate"
    val minPurchase = "minPurchase"
    val maxPurchase = "maxPurchase"
    /**
     * The product's total raise. With 2500 of 10000 raised, 7500 remains.
     */
    val amount = "amount"
    /** The amount already invested: the rest is amount minus it. */
    val raisedAmount = "raisedAmount"
    val period = "period"
    val corner = "corner"
    val cornerName = "cornerName"
    val voucherCount = "voucherCount"
    val typeName = "typeName"
    val repayTypeName = "repayTypeName"
    val arrivalMode = "arrivalMode"
    val fresh = "fresh"
    val freshAmount = "freshAmount"
    /** Name of the new-user gift of a product. */
    val giftName = "giftName"
    val allowExtraRate = "allowExtraRate"
    val allowExtraCash = "allowExtraCash"
    val contractUri = "contractUri"
    /** Milliseconds until the product goes on sale (0 or less: on sale). */
    val toInvest = "toInvest"

    // User
    val userId = "userId"
    val realNameValue = "realName"
    val identityNumber = "identityNumber"
    val cellphoneValue = "cellphone"
    val realNameStatus = "realNameStatus"
    val securePasswordLength = "securePasswordLength"
    val identityChecked = "identityChecked"
    val investCurrentAt = "investCurrentAt"
    val investTermAt = "investTermAt"
    val supervisor = "supervisor"

    // Balance and assets
    val assets = "assets"
    val blockedAmount = "blockedAmount"
    val termAmount = "termAmount"
    val repaidInterest = "repaidInterest"
    val unRepaidInterest = "unRepaidInterest"
    val quarter = "quarter"
    val data = "data"
    val note = "note"
    val sumAmount = "sumAmount"
    val sumHasInterest = "sumHasInterest"
    val sumWillInterest = "sumWillInterest"

    // Bank cards
    val bankName = "bankName"
    val cardNumber = "cardNumber"
    val unitLimit = "unitLimit"
    val dailyLimit = "dailyLimit"
    val iconPath = "iconPath"
    val status = "status"

    // Recharge and withdraw records
    val statusText = "statusText"
    /** The fee of a withdrawal, a decimal string (withdraw/fee). */
    val withdrawFee = "fee"

    // Invest records of the user
    val productName = "productName"
    /** Principal plus income due. */
    val amountDue = "amountDue"
    val investedAt = "investedAt"
    val interestEnd = "interestEnd"
    val failedAt = "failedAt"

    // Invest history of a product
    val recordId = "id"
    val userName = "userName"
    val orderAmount = "amount"
    val createdAt = "createdAt"

    // Experience cash
    val interest = "interest"
    val interestStart = "interestStart"

    // Gifts (vouchers and presents)
    val voucherRecordId = "id"
    val voucherType = "type"
    val displayName = "displayName"
    val valsObj = "vals"
    val rateAmount = "amount"
    val termPeriod = "period"
    val effectiveDay = "effectiveDay"
    val effectedAt = "effectedAt"
    val expiredAt = "expiredAt"
    val rate = "rate"
    val voucherStatus = "status"
    val categoryLimitText = "categoryLimitText"
    val floor = "floor"
    val ceiling = "ceiling"
    val isUse = "isUse"
    val origin = "origin"
    val traffics = "traffics"
    val voucherName = "voucherName"

    // Invitations
    val commissions = "commissions"
    val inviteCount = "inviteCount"
    val investCount = "investCount"
    val active = "active"
    val registeredAt = "registeredAt"

    // Messages and promotions
    val title = "title"
    val content = "content"
    val read = "read"
    val link = "link"
    val unreadCount = "unreadCount"

    // Share info and banners
    val titleKey = "title"
    val contentKey = "content"
    val icon = "icon"
    val urlKey = "url"
    val src = "src"
    val outLink = "link"
    val promotionTitle = "title"

    // Boot-up version info
    val androidAppVersion = "androidAppVersion"
    val androidAppMinVersion = "androidAppMinVersion"
    val androidMinVersion = "androidMinVersion"
    val androidAppUrl = "androidAppUrl"
    val timestamp = "timestamp"

    /** Parameter names of the requests that read them as ApiConstant.ParamKeys. */
    object ParamKeys {
        @JvmStatic val tradepassword = "tradepassword"
        @JvmStatic val mode = "mode"
        @JvmStatic val pageOffset = "offset"
        @JvmStatic val pageLimit = "limit"
        @JvmStatic val itemId = "productId"
        /**
         * Same wire names as pageOffset and pageLimit.
         */
        @JvmStatic val listOffset = "offset"
        @JvmStatic val listLimit = "limit"
        @JvmStatic val investProductId = "productId"
        @JvmStatic val investAmount = "amount"
        @JvmStatic val realName = "realName"
        /** The id card number of a real-name certification. */
        @JvmStatic val idCard = "idCard"
        @JvmStatic val bankCardId = "bankCardId"
        @JvmStatic val cardNumber = "cardNumber"
        @JvmStatic val cellphone = "cellphone"
        @JvmStatic val amount = "amount"
        /** The verify code of a recharge. */
        @JvmStatic val code = "code"
    }
}
