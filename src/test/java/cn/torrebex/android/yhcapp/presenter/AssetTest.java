/*
 * Runs asset flows for the seeded user and for a newly registered one through Screens, checking
 * the amounts, texts and server state each step leaves. Recharge goes through the card already
 * bound to the demo user, using an SMS code that the server exposes. Withdrawal uses the deal
 * password keyboard and charges a fee. A user with no card is sent to bind one before withdrawing,
 * and the bound card is then read back from the server.
 */
package cn.torrebex.android.yhcapp.presenter;

import cn.torrebex.android.yhcapp.Calls;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import cn.torrebex.android.yhcapp.callback.NetModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.torrebex.android.yhcapp.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** Job 7, the Asset tab: summary, recharge, withdraw, records, gifts, bank card binding. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void rechargeAndWithdrawChangeTheBalance() {
        MainActivity main = app.launch();
        // Opening the Asset tab while logged out leads to login. Once logged in, the summary loads
        // asynchronously, so the wait checks that the view exists before reading its text.
        click(main, R.id.bt_main_asset); // asks to log in first
        app.login(main, PHONE, PASSWORD);
        idleUntil(() -> main.findViewById(R.id.tv_asset_statistics_available_cash_number) != null
                && text(main, R.id.tv_asset_statistics_available_cash_number).equals("10,000.00"), "asset summary");
        assertEquals("10,000.00", text(main, R.id.tv_asset_statistics_total_number));

        click(main, R.id.bt_asset_recharge);
        RechargeActivity recharge = app.next(RechargeActivity.class);
        type(recharge, R.id.et_recharge, "500");
        click(recharge, R.id.bt_recharge);
        BankcardActivity card = app.next(BankcardActivity.class);
        // The recharge uses the card already bound to the demo user, and the screen fills in that
        // card's number.
        idleUntil(() -> text(card, R.id.et_bankcard_card_number).equals("6222020200112233445"), "bound card");
        click(card, R.id.bt_bankcard_get_verify);
        // The code is read from the server only after the server has recorded one for this phone.
        idleUntil(() -> app.server.verifyCodeOf(PHONE) != null, "SMS code");
        type(card, R.id.et_bankcard_verify_code, app.server.verifyCodeOf(PHONE));
        click(card, R.id.bt_bankcard_ok);
        ResultActivity recharged = app.next(ResultActivity.class);
        assertEquals(asList("充值成功", "成功充值", "500.00", "元", "充值记录", "去投资"), shown(recharged));
        // The left button opens recharge records. The result and card screens are walked back to
        // recharge before the records screen is picked up.
        click(recharged, R.id.bt_result_button_left); // recharge record
        returnTo(card, recharged);
        returnTo(recharge, card);
        RechargeRecordActivity records = app.next(RechargeRecordActivity.class);
        idleUntil(() -> shown(records).contains("500.00"), "recharge record");
        assertTrue(shown(records).contains("充值成功"));

        click(main, R.id.bt_asset_withdraw);
        WithdrawActivity withdraw = app.next(WithdrawActivity.class);
        // After the 500 recharge, the available balance is 10,500.00; the expected texts also
        // include the fee and the bound card's last four digits.
        idleUntil(() -> shown(withdraw).containsAll(asList("可用余额10,500.00元", "手续费2.00元", "工商银行（尾号3445）")), "withdraw details");
        type(withdraw, R.id.et_withdraw, "1000");
        click(withdraw, R.id.bt_withdraw);
        press(dialog().findViewById(R.id.pkv_deal_password), DEAL_PASSWORD);
        ResultActivity withdrawn = app.next(ResultActivity.class);
        assertEquals(asList("提现申请成功", "提现金额1,000.00元"), shown(withdrawn).subList(0, 2));
        // 10,500.00 minus the 1,000.00 withdrawn and the 2.00 fee gives 9498.00, which the server
        // returns without digit grouping.
        assertEquals("9498.00", Calls.await(NetModel.INSTANCE::requestBalance).response.optString("amount"));

        click(main, R.id.rl_asset_my_gift);
        GiftsActivity gifts = app.next(GiftsActivity.class);
        idleUntil(() -> shown(gifts).containsAll(asList("20元现金券", "1.5%加息券", "5元现金")), "vouchers");
    }

    @Test
    public void userWithoutCardBindsOneToWithdraw() {
        MainActivity main = app.launch();
        String phone = "13911113333", password = "pass12", card = "6217000000001234";
        app.register(phone, password, "");
        // Certifying the name through NetModel directly skips the certification screen, so the
        // withdraw screen's only objection is the missing card.
        Calls.await(cb -> NetModel.INSTANCE.requestRealNameCertificate("李四", "110101199003071234", cb));
        click(main, R.id.tv_title_login);
        app.login(main, phone, password);

        tab(main, R.id.bt_main_asset, R.id.bt_asset_withdraw);
        click(main, R.id.bt_asset_withdraw);
        WithdrawActivity withdraw = app.next(WithdrawActivity.class);
        click(dialogWith(R.id.tv_dialog_result_message, "您还未绑定银行卡，请先绑定银行卡再充值"), R.id.bt_dialog_result_confirm);
        // Confirming the dialog closes the withdraw screen and opens card binding.
        assertTrue(withdraw.isFinishing());

        BankcardActivity bind = app.next(BankcardActivity.class);
        type(bind, R.id.et_bankcard_card_number, card);
        // Typing the card number makes the screen look up the bank and its limits.
        idleUntil(() -> text(bind, R.id.tv_bankcard_limit_alert).equals("建设银行 单笔限额50,000元，单日限额100,000元"), "bank");
        type(bind, R.id.et_bankcard_phone, phone);
        click(bind, R.id.bt_bankcard_get_verify);
        idleUntil(() -> app.server.verifyCodeOf(phone) != null, "SMS code");
        type(bind, R.id.et_bankcard_verify_code, app.server.verifyCodeOf(phone));
        click(bind, R.id.bt_bankcard_ok);
        idleUntil(bind::isFinishing, "card bound");
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        // The newly bound card is the first row in the server's answer.
        assertEquals(card, Calls.await(NetModel.INSTANCE::requestUserBankcard).response.optJSONArray("rows").optJSONObject(0).optString("cardNumber"));
    }
}
