/*
 * Robolectric tests of the My tab and the gift screens for the logged-in demo user 张三, whose phone
 * is shown masked. The first test registers a second account, invited by the demo user, before
 * logging in, so the invitations screen has exactly one friend. It then walks through messages,
 * pages and the call button. The second test goes from the asset tab through gifts to receiving a
 * flow present, then reads the saved phone back through NetModel.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.content.Intent;
import android.view.View;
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

/** Job 8, the My tab: messages, invitations, questions, about us, call service; gifts and present receiving. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void myTabOpensMessagesInvitationsPagesAndService() {
        MainActivity main = app.launch();
        // Registered before the login so that the invite list later shows this friend as
        // 139****4444, keeping the first three and the last four digits.
        app.register("13911114444", "pass12", PHONE); // a friend the demo user invited
        click(main, R.id.tv_title_login);
        app.login(main, PHONE, PASSWORD);
        tab(main, R.id.bt_main_my, R.id.rl_my_message_center);
        // The name and the unread point may arrive at different moments, so both are awaited
        // together.
        idleUntil(() -> text(main, R.id.tv_my_name).equals("张三")
                && main.findViewById(R.id.iv_my_message_center_point).getVisibility() == View.VISIBLE, "name and unread point");
        assertEquals("138****8000", text(main, R.id.tv_my_phone));

        click(main, R.id.rl_my_message_center);
        MessageCenterActivity messages = app.next(MessageCenterActivity.class);
        idleUntil(() -> shown(messages).contains("系统维护通知"), "messages");
        tap(messages.findViewById(R.id.lrv_message_center), "系统维护通知");
        idleUntil(() -> app.server.lastRequest("messages/read") != null, "message read");
        // Tapping the row marks that message as read on the server, and 3 is the id of the message
        // titled 系统维护通知.
        assertEquals("3", app.server.lastRequest("messages/read").get("id"));
        tap(messages.findViewById(R.id.lrv_message_center), "新手专享上线"); // its link opens the product
        // A message link is not opened directly: it is sent to MainActivity as the intent action,
        // just as a notification tap is.
        assertEquals("app://cn.torrebex.android.yhcapp.action.product/1", app.nextIntent(MainActivity.class).getAction());

        click(main, R.id.rl_my_invite_friends);
        InviteActivity invite = app.next(InviteActivity.class);
        idleUntil(() -> shown(invite).contains("139****4444"), "invited friend");
        // The count of one comes from the account registered at the start of this test.
        assertEquals("已注册好友1人", text(invite, R.id.tv_invite_register_friends_amount));

        click(main, R.id.rl_my_normal_question);
        assertEquals(WebPageActivity.TYPE_NORMAL_QUESTION, app.nextIntent(WebPageActivity.class).getIntExtra(WebPageActivity.type, -1));
        click(main, R.id.rl_my_about_us);
        assertEquals(WebPageActivity.TYPE_ABOUT_US, app.nextIntent(WebPageActivity.class).getIntExtra(WebPageActivity.type, -1));
        click(main, R.id.rl_my_call_service);
        // The call-service row starts a dial intent for the service number instead of placing the
        // call.
        Intent dial = shadowOf(app.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void flowPresentIsReceivedToAPhone() {
        MainActivity main = app.launchLoggedIn();
        tab(main, R.id.bt_main_asset, R.id.rl_asset_my_gift);
        click(main, R.id.rl_asset_my_gift);
        GiftsActivity gifts = app.next(GiftsActivity.class);
        click(gifts, R.id.tv_gifts_present);
        idleUntil(() -> shown(gifts).contains("100M电信流量"), "presents");
        // 立即领取 is the receive button in the present's row, and tapping it opens the receive screen
        // for that present.
        tap(gifts.findViewById(R.id.lrv_present), "立即领取");

        PresentReceiveActivity receive = app.next(PresentReceiveActivity.class);
        assertEquals("100M电信流量", text(receive, R.id.tv_present_receive_product_name));
        type(receive, R.id.et_present_receive_phone, "13700001111");
        click(receive, R.id.bt_present_receive);
        // Confirming the success dialog closes the receive screen.
        click(dialogWith(R.id.tv_dialog_result_message, "领取成功，礼品将尽快寄出"), R.id.bt_dialog_result_confirm);
        assertTrue(receive.isFinishing());

        // The gift id is read from the receive request the server recorded, and the gift's detail
        // is then fetched directly to check that the typed phone was saved.
        String id = app.server.lastRequest("gifts/flow/receive").get("id");
        assertEquals("13700001111", Calls.await(cb -> NetModel.INSTANCE.requestGiftDetail(id, cb)).response.optJSONObject("vals").optString("cellphone"));
    }
}
