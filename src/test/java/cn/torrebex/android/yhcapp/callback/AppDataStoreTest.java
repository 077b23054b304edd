/*
 * Feeds hand-written JSON rows through AppDataStore's parse, update and append methods and asserts
 * on its getters. The store is one shared singleton, so setUp hands it and NetModel the
 * Robolectric application and then resets it. That way lists filled by one test don't carry into
 * the next.
 */
package cn.torrebex.android.yhcapp.callback;

import android.app.Application;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.model.structures.Gift;
import cn.torrebex.android.yhcapp.model.structures.GiftType;
import cn.torrebex.android.yhcapp.model.structures.InvestRecord;
import cn.torrebex.android.yhcapp.model.structures.InvestState;
import cn.torrebex.android.yhcapp.model.structures.Product;
import cn.torrebex.android.yhcapp.model.structures.ProductState;
import cn.torrebex.android.yhcapp.model.structures.Quarter;
import java.math.BigDecimal;
import java.util.GregorianCalendar;
import kotlin.Triple;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AppDataStore's parsing rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppDataStoreTest {
    private final AppDataStore store = AppDataStore.INSTANCE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetModel.instance.setContext(app);
        store.setContext(app);
        store.reset();
    }

    @Test
    public void productRatesBecomePercentAndRestIsAmountLessRaised() throws Exception {
        Product open = store.parseProduct(new JSONObject("{id:'7', baseRate:'0.065', amount:100000, raisedAmount:30000, corner:1,"
                + " cornerName:'限新手', fresh:1, freshAmount:5000, raiseStatus:2, toInvest:0}"));
        // compareTo is used because BigDecimal.equals also compares scale; baseRate 0.065 times
        // 100 must read as 6.5.
        assertEquals(0, new BigDecimal("6.5").compareTo(open.getAnnualRate()));
        // The rest is amount less raised: 100000 − 30000 = 70000.
        assertEquals(70000, open.getRestAmount());
        // With corner 1 the name comes back with spaces between its characters; with fresh 1,
        // freshAmount becomes the award.
        assertEquals("限 新 手", open.getCornerName());
        assertEquals(5000, open.getAwardAmount());
        assertEquals(ProductState.INVESTING, open.getState());
        assertTrue(open.isStarted());

        // corner -1 empties the name, and fresh 0 gives award -1 despite freshAmount 5000. A
        // non-zero toInvest means not started.
        Product later = store.parseProduct(new JSONObject("{id:'8', corner:-1, cornerName:'限时抢', fresh:0, freshAmount:5000, toInvest:60000}"));
        assertEquals("", later.getCornerName());
        assertEquals(-1, later.getAwardAmount());
        assertFalse(later.isStarted());
    }

    @Test
    public void dealPasswordIsSetUnlessSecurePasswordLengthIsZero() throws Exception {
        // realNameStatus 1 means verified; securePasswordLength 0 means no deal password.
        store.updateUserInfo(new JSONObject("{cellphone:'13800138000', realNameStatus:1, securePasswordLength:0}"));
        assertTrue(store.getUserInfo().isRealName());
        assertFalse(store.getUserInfo().getHasDealPassword());

        // With both fields absent, the user is not verified but counts as having a deal password.
        store.updateUserInfo(new JSONObject("{cellphone:'13800138000'}"));
        assertFalse(store.getUserInfo().isRealName());
        assertTrue(store.getUserInfo().getHasDealPassword());
    }

    @Test
    public void giftListsReadIsUseByListAndCashValueFromPeriod() throws Exception {
        // Type 7 parses as cash whose value is its period, 5.
        store.appendVoucherList(new JSONObject("{rows:[{id:'1', type:7, period:5, isUse:1, vals:{}}]}"));
        Gift cash = store.getVoucherList().get(store.getVoucherList().size() - 1);
        assertEquals(GiftType.CASH, cash.getType());
        assertEquals(5, cash.getCashValue());
        assertTrue(cash.getAvailable());

        // isUse is 1 in both lists, yet only the voucher-list gift is available, so availability
        // follows the list. The flow amount comes from vals.traffics.
        store.appendUsedVouchers(new JSONObject("{rows:[{id:'2', type:4, isUse:1, voucherName:'100M', vals:{traffics:100}}]}"));
        Gift flow = store.getUsedVoucherList().get(store.getUsedVoucherList().size() - 1);
        assertFalse(flow.getAvailable());
        assertEquals(0, new BigDecimal(100).compareTo(flow.getFlowAmount()));
        assertEquals("100M", flow.getVoucherName());
    }

    @Test
    public void investRecordsCarryIncomeAndClosingFromStatusText() throws Exception {
        store.appendInvestRecords(new JSONObject("{rows:[{id:'1', amount:1000, amountDue:'1005.75', status:1},"
                + " {id:'2', amount:1000, amountDue:'1000', status:2, statusText:'" + app.getString(R.string.closing) + "'}]}"));
        InvestRecord first = store.getInvestRecords().get(0);
        assertEquals(1000, first.getInvestAmount());
        // Income is amountDue less amount: 1005.75 − 1000 = 5.75.
        assertEquals(0, new BigDecimal("5.75").compareTo(first.getIncomeAmount()));
        assertEquals(InvestState.INVEST_SUCCESS, first.getState());
        // Status 2 with the closing string as statusText parses as CLOSING.
        assertEquals(InvestState.CLOSING, store.getInvestRecords().get(1).getState());
    }

    @Test
    public void bankcardIconPathIsJoinedToTheServerAndNoRowsClearsTheCard() throws Exception {
        store.updateBankcard(new JSONObject("{rows:[{id:'6', bankName:'工商银行', cardNumber:'6222020200112233445',"
                + " cellphone:'13800138000', iconPath:'/static/bank/icbc.png'}]}"));
        String host = NetModel.INSTANCE.getREQUEST_BASE_URL().replace("/v1/", "");
        // The logo is the base URL without its /v1/ part, followed by iconPath.
        assertEquals(host + "/static/bank/icbc.png", store.getTempBankcardInfo().getLogo());
        assertEquals("6222020200112233445", store.getUserInfo().getBankCardNumber());

        // An empty rows array sets the card number to an empty string.
        store.updateBankcard(new JSONObject("{rows:[]}"));
        assertEquals("", store.getUserInfo().getBankCardNumber());
    }

    @Test
    public void recordListsStartWithAHeaderRowOnlyWhenThereAreRecords() throws Exception {
        // No rows, no header.
        store.appendRechargeRecords(new JSONObject("{rows:[]}"));
        assertEquals(0, store.getRechargeRecords().size());

        store.appendRechargeRecords(new JSONObject("{rows:[{amount:'100.00', createdAt:1, statusText:'充值成功'}, {amount:'50.00'}]}"));
        // Two rows give three entries: a header with amount zero, then the rows in order, the
        // first taking statusText as its state.
        assertEquals(3, store.getRechargeRecords().size());
        assertEquals(0, BigDecimal.ZERO.compareTo(store.getRechargeRecords().get(0).getAmount()));
        assertEquals("充值成功", store.getRechargeRecords().get(1).getState());
    }

    @Test
    public void balanceDetailsGroupByQuarterAndFillAnEmptyOne() throws Exception {
        // GregorianCalendar months are zero-based, so 3 and 5 are the fourth and sixth months,
        // which Quarter expects as 4 and 6.
        long start = new GregorianCalendar(2025, 3, 1).getTimeInMillis(), end = new GregorianCalendar(2025, 5, 30).getTimeInMillis();
        store.appendBalanceDetails(new JSONObject("{rows:[{quarter:[" + start + "," + end + "], data:[]}, {quarter:[" + start + "," + end + "]}]}"));
        assertEquals(new Quarter(2025, 4, 6), store.getBalanceDetailQuarters().get(0));
        // Each row forms its own group; an empty data array and a missing one both yield one
        // placeholder entry with the no-data note.
        assertEquals(app.getString(R.string.current_quarter_has_no_data), store.getBalanceDetails().get(0).get(0).getNote());
        assertEquals(app.getString(R.string.current_quarter_has_no_data), store.getBalanceDetails().get(1).get(0).getNote()); // no data array
    }

    @Test
    public void newGiftFlagsTellCashAndExperienceGifts() throws Exception {
        // Types 0 and 4 together set all three flags, type 3 alone sets only the first, and no
        // rows set none.
        assertEquals(new Triple<>(true, true, true), store.parseGiftFlags(new JSONObject("{rows:[{type:0}, {type:4}]}")));
        assertEquals(new Triple<>(true, false, false), store.parseGiftFlags(new JSONObject("{rows:[{type:3}]}")));
        assertEquals(new Triple<>(false, false, false), store.parseGiftFlags(new JSONObject("{rows:[]}")));
    }
}
