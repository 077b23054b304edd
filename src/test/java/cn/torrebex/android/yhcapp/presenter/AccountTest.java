/*
 * Drives account screens through the Screens rule, which launches activities, steps to the next
 * one and exposes its server. Each test runs a user flow end to end, then checks both the UI and
 * the server or StorageModel state it left. The flows are login input checks, setting a gesture
 * pattern and unlocking with it on restart, real-name certification followed by deal password
 * setup for a freshly registered user, and safe exit. PHONE, PASSWORD and the UI helpers come from
 * the static import of Screens.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.os.Looper;
import android.view.View;
import cn.torrebex.android.yhcapp.Calls;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.callback.StorageModel;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.torrebex.android.yhcapp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: login, gesture setting and gesture login, real-name certification, deal password setting, safe exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * As a rule, Screens is set up before each test and torn down after it, giving each test its
     * own app and server.
     */
    @Rule
    public final Screens app = new Screens();

    @Test
    public void loginChecksInputThenShowsServerAnswer() {
        MainActivity main = app.launch();
        click(main, R.id.tv_title_login);
        LoginActivity login = app.next(LoginActivity.class);

        // Local checks reject a ten-digit phone and a three-character password with toasts, and
        // the server gets no login request. Only after that does a wrong password reach the
        // server, and the screen stays open.
        logIn(login, "1380013800", PASSWORD);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        logIn(login, PHONE, "abc");
        assertEquals("登录密码须为6~18位字母或数字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, app.server.lastRequest("login"));
        logIn(login, PHONE, "abc124");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        logIn(login, PHONE, PASSWORD);
        // A correct login finishes the login screen. Back on main, the title's login button is
        // hidden and the phone is saved.
        returnTo(main, login);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_title_login).getVisibility());
        assertEquals(PHONE, StorageModel.instance.getSavedUserPhone());
    }

    @Test
    public void gestureSetAfterLoginUnlocksTheNextStart() {
        app.launchLoggedIn();
        // Restarting after a login with no saved pattern leads to gesture setting.
        MainActivity main = app.restart();
        GestureSettingActivity setting = app.next(GestureSettingActivity.class);
        View pattern = setting.findViewById(R.id.lpv_gesture_setting);
        // Three points are under the four-point minimum. The half-second idle lets the rejected
        // drawing clear before the next try.
        draw(pattern, "123");
        assertEquals("至少连接4个点，请重新绘制", text(setting, R.id.tv_gesture_setting_alert));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A valid pattern must be drawn twice; the first drawing asks for a repeat.
        draw(pattern, "1235");
        assertEquals("请再次绘制手势密码", text(setting, R.id.tv_gesture_setting_alert));
        draw(pattern, "1235");
        idleUntil(setting::isFinishing, "gesture saved");
        returnTo(main, setting);
        assertEquals("1235", StorageModel.instance.getSavedPattern());
        assertTrue(NetModel.INSTANCE.isConnected());

        main = app.restart();
        GestureLoginActivity unlock = app.next(GestureLoginActivity.class);
        // The saved phone is shown with its middle four digits masked.
        assertEquals("138****8000", text(unlock, R.id.tv_gesture_login_phone));
        draw(unlock.findViewById(R.id.lpv_gesture_login), "1236");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One wrong pattern uses one of five allowed failures, and the toast reports the count.
        assertEquals("手势密码错误1次，错误5次需重新登录", ShadowToast.getTextOfLatestToast());
        draw(unlock.findViewById(R.id.lpv_gesture_login), "1235");
        idleUntil(unlock::isFinishing, "unlocked");
        returnTo(main, unlock);
        assertTrue(NetModel.INSTANCE.isConnected());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_title_login).getVisibility());
    }

    @Test
    public void newUserCertifiesRealNameThenSetsDealPassword() {
        MainActivity main = app.launch();
        String phone = "13911112222", password = "pass12";
        app.register(phone, password, "");
        click(main, R.id.tv_title_login);
        app.login(main, phone, password);

        tab(main, R.id.bt_main_my, R.id.rl_my_password_manage);
        click(main, R.id.rl_my_password_manage);
        RealNameCertificateActivity certify = app.next(RealNameCertificateActivity.class);
        // Typing is retried inside the wait because the fields only take input once the screen
        // learns the user is not yet certified. The loop ends when the button becomes enabled.
        idleUntil(() -> { // the fields take input once the screen knows the user is not certified yet
            type(certify, R.id.et_real_name_certificate_name, "李四");
            type(certify, R.id.et_real_name_certificate_id, "110101199003071234");
            return certify.findViewById(R.id.bt_real_name_certificate).isEnabled();
        }, "name and id card taken");
        click(certify, R.id.bt_real_name_certificate);

        ResultActivity certified = app.next(ResultActivity.class);
        click(certified, R.id.bt_result_button_single);
        DealPasswordSettingActivity setting = app.next(DealPasswordSettingActivity.class);
        type(setting, R.id.et_deal_password_setting_set, "654321");
        type(setting, R.id.et_deal_password_setting_again, "654321");
        click(setting, R.id.bt_deal_password_setting);
        app.next(ResultActivity.class);

        // The server now holds the certified name, and the new deal password obtains a token.
        assertEquals("李四", Calls.await(NetModel.INSTANCE::requestUserInfo).response.optString("realName"));
        assertNotNull(Calls.await(cb -> NetModel.INSTANCE.requestToken("654321", cb)).response);
    }

    @Test
    public void safeExitLogsOut() {
        MainActivity main = app.launchLoggedIn();
        // Kept so the test can check that the logout request sent the session that was active.
        String session = NetModel.INSTANCE.getSessionId();
        tab(main, R.id.bt_main_my, R.id.rl_my_safe_exit);
        click(main, R.id.rl_my_safe_exit);
        click(dialogWith(R.id.tv_dialog_result_message, "确定要退出登录吗？"), R.id.bt_dialog_result_confirm);

        // Confirming exit sends MainActivity a new intent, which the test delivers by hand.
        app.newIntent(main, app.nextIntent(MainActivity.class));
        assertEquals(session, app.server.lastRequest("logout").get("sessionId"));
        // Logout clears the saved session id, user name and first login time, selects the home tab
        // and shows login again.
        assertEquals("", StorageModel.instance.getSavedSessionId());
        assertEquals("", StorageModel.instance.getUserName());
        assertEquals(0, StorageModel.instance.getFirstLoginTime());
        assertTrue(main.findViewById(R.id.bt_main_home).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_title_login).getVisibility());
    }
}
