/*
 * Robolectric tests of investing for the logged-in demo user, whose balance starts at 10,000.00.
 * The first test walks from the product list through the details, invest screen, voucher picker
 * and deal-password dialog to the result screen, then checks the balance and the product's rest.
 * The second test opens the invest screen for product 2 directly and checks the amount rules in
 * turn: minimum, expected income, remaining amount and balance.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import cn.torrebex.android.yhcapp.Calls;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import cn.torrebex.android.yhcapp.callback.NetModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.torrebex.android.yhcapp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a product's details, investing with a voucher and the deal password, the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductInvestTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void investWithCashVoucherLowersBalanceAndRest() {
        MainActivity main = app.launchLoggedIn();
        tab(main, R.id.bt_main_invest, R.id.tv_invest_item_title);
        // The row in the invest list is found by the product name it shows.
        tap(main.findViewById(R.id.lrv_invest), "稳盈精选30天");

        ProductActivity product = app.next(ProductActivity.class);
        idleUntil(() -> text(product, R.id.tv_title).equals("稳盈精选30天"), "product details");
        // 650,000 is the rest before this test invests anything.
        assertEquals("剩余可投650,000元", text(product, R.id.tv_product_rest_invest));
        click(product, R.id.bt_product);

        ProductInvestActivity invest = app.next(ProductInvestActivity.class);
        idleUntil(() -> text(invest, R.id.tv_product_invest_available_amount).contains("10,000.00"), "balance");
        type(invest, R.id.et_product_invest_amount, "1000");
        click(invest, R.id.tv_product_invest_available_voucher);

        VoucherSelectActivity vouchers = app.next(VoucherSelectActivity.class);
        ListView list = vouchers.findViewById(R.id.lv_voucher_select);
        idleUntil(() -> list.getCount() > 0, "vouchers");
        // populateItems builds the list's child views under Robolectric, so the rows can be
        // searched by text and clicked.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (texts(item).contains("20元现金券")) list.performItemClick(item, i, i);
        }
        returnTo(invest, vouchers);
        // After a voucher is picked, the invest screen shows 已选择礼券 in place of the voucher count.
        assertEquals("已选择礼券", text(invest, R.id.tv_product_invest_available_voucher));

        click(invest, R.id.bt_product_invest);
        // Typing the full deal password on the dialog's keyboard submits the investment without a
        // separate confirm step, so the result screen comes next.
        press(dialog().findViewById(R.id.pkv_deal_password), DEAL_PASSWORD);
        ResultActivity result = app.next(ResultActivity.class);
        assertEquals("投资成功", text(result, R.id.tv_title));
        assertEquals("投资金额1,000元", text(result, R.id.tv_result_text_up));
        // the server took 1,000 less the 20 of the voucher
        assertEquals("9020.00", Calls.await(NetModel.INSTANCE::requestBalance).response.optString("amount"));

        click(result, R.id.bt_result_button_left); // invest history; back on the product it shows the new rest
        app.nextIntent(InvestRecordActivity.class);
        returnTo(invest, result);
        returnTo(product, invest);
        // The rest drops by the 1,000 invested, 650,000 − 1,000 = 649,000, and the check polls
        // until the product screen shows it on return.
        idleUntil(() -> text(product, R.id.tv_product_rest_invest).equals("剩余可投649,000元"), "rest lowered");
    }

    @Test
    public void amountIsCheckedAgainstMinimumRestAndBalance() {
        app.launchLoggedIn();
        ProductInvestActivity invest = app.open(ProductInvestActivity.class, new Intent(app.context, ProductInvestActivity.class)
                .putExtra(ProductInvestActivity.Companion.getProductIdKey(), "2"));
        idleUntil(() -> text(invest, R.id.tv_product_invest_available_amount).contains("10,000.00"), "product and balance");

        type(invest, R.id.et_product_invest_amount, "50");
        assertFalse(invest.findViewById(R.id.bt_product_invest).isEnabled()); // below the 100 minimum
        // 1000 clears the 100 minimum, which enables the invest button again.
        type(invest, R.id.et_product_invest_amount, "1000");
        // Worked through: 1,000 × 7% × 30 / 365 = 5.753…, shown rounded as 5.75.
        assertEquals("预期收益5.75元", text(invest, R.id.tv_product_invest_predict_amount)); // (6.5% + 0.5%) for 30 days

        type(invest, R.id.et_product_invest_amount, "700000");
        click(invest, R.id.bt_product_invest);
        click(dialogWith(R.id.tv_dialog_result_message, "剩余可投650,000元"), R.id.bt_dialog_result_confirm);
        // Confirming the over-rest dialog replaces the typed amount with the whole rest, 650,000.
        assertEquals("650000", text(invest, R.id.et_product_invest_amount));

        click(invest, R.id.bt_product_invest);
        // 650,000 is far above the 10,000.00 balance, so the second submit offers a recharge, and
        // confirming it opens RechargeActivity.
        click(dialogWith(R.id.tv_dialog_result_message, "账户余额不足，是否立即充值？"), R.id.bt_dialog_result_confirm);
        app.nextIntent(RechargeActivity.class);
    }
}
