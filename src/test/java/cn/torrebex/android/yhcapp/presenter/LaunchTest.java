/*
 * Covers launch: the phone-state permission dialog on MainActivity, how SplashActivity reacts to
 * the server's version info, and the guide pages of a first launch. versionInfoDecidesUpdate edits
 * the server's seed by reflection between launches, so each new splash reads the changed boot-up
 * data. The changes build up within that test.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import backend.BackendServer;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import java.lang.reflect.Field;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.torrebex.android.yhcapp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, launch: the phone-state permission, the version check, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void asksForPhoneStateThenOpensHomeTab() {
        MainActivity main = app.launch();

        // Without the permission, the first shown dialog explains why it is needed, while main
        // still selects the home tab.
        assertEquals("需要获取手机状态权限才能正常使用，请在系统设置中开启该权限", text(ShadowDialog.getShownDialogs().get(0), R.id.tv_view_message));
        assertTrue(main.findViewById(R.id.bt_main_home).isSelected());
        assertEquals("TorreBex", text(main, R.id.tv_title));
    }

    @Test
    public void versionInfoDecidesUpdate() throws Exception {
        // The seed field is private, so reflection reaches the boot-up object the server returns.
        Field seed = BackendServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JSONObject bootup = ((JSONObject) seed.get(app.server)).getJSONObject("bootup");

        bootup.put("androidAppVersion", 12); // a newer version: the user may go on without it
        splash();
        click(dialogWith(R.id.tv_view_message, "发现新版本，是否立即更新？"), R.id.bt_view_negative);
        app.nextIntent(MainActivity.class);

        bootup.put("androidAppMinVersion", 12); // this version is no longer served: update or leave
        splash();
        click(dialogWith(R.id.tv_view_message, "发现新版本，需要更新后才能继续使用，是否立即更新？"), R.id.bt_view_positive);
        // Choosing to update starts an ACTION_VIEW intent for the download page instead of a
        // screen of the app.
        Intent download = shadowOf(app.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(app.context.getString(R.string.request_base_url) + "pages/download", download.getDataString());

        bootup.put("androidMinVersion", 99); // and the new version needs a newer Android
        SplashActivity splash = splash();
        Dialog notSupported = dialogWith(R.id.tv_view_message, "您的设备暂不支持本应用");
        // No negative button is shown, and confirming finishes the splash screen.
        assertEquals(View.GONE, notSupported.findViewById(R.id.bt_view_negative).getVisibility());
        click(notSupported, R.id.bt_view_positive);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsGuidePagesAndEndsTheClosingThread() throws Exception {
        SplashActivity splash = splash(); // a fresh install: no version saved yet
        // mClosingThread2 is private. The test reads it to check that it starts after the version
        // check and has ended after three seconds of main-looper time.
        Field field = SplashActivity.class.getDeclaredField("mClosingThread2");
        field.setAccessible(true);
        Thread closing = (Thread) field.get(splash);
        idleUntil(closing::isAlive, "version checked");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vp_splash_guide).getVisibility());
        // join waits up to one second so the thread can end on its own before the check.
        closing.join(1000);
        assertFalse(closing.isAlive());
    }

    /**
     * Each call opens a new splash from the launcher intent and grants phone state, so the version
     * check runs again with the current seed.
     */
    private SplashActivity splash() {
        SplashActivity splash = app.open(SplashActivity.class, launcher());
        app.allowPhoneState(splash);
        return splash;
    }
}
