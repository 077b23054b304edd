/*
 * Robolectric tests of the main screen. Each test gets its own instance of the Screens rule,
 * because JUnit creates a new test object for every test method. That rule launches MainActivity
 * either logged out or logged in, and each step's next started screen is then checked with
 * nextIntent. The tests cover the login prompt, the exit dialog, the new-gift dialog with the
 * asset red point, and message notifications. Every link check goes through tapNotification, which
 * opens SplashActivity with the link as its action and hands the intent that Splash starts back to
 * the running main screen.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.torrebex.android.yhcapp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2, the main screen: tabs, login prompt, exit confirmation, new-gift dialog and red points, message notifications and their links. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void loggedOutUserIsAskedToLogInForAssetAndExitIsConfirmed() {
        MainActivity main = app.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_title_login).getVisibility());

        click(main, R.id.bt_main_asset);
        // A logged-out user who taps the asset tab is sent to LoginActivity instead of the asset
        // page.
        app.nextIntent(LoginActivity.class);

        main.onBackPressed();
        // The message text picks out the exit dialog, and cancel is pressed instead of confirm, so
        // the main screen must stay alive.
        click(dialogWith(R.id.tv_dialog_result_message, "确定要退出银湖创吗？"), R.id.bt_dialog_result_cancel);
        assertFalse(main.isFinishing());
    }

    @Test
    public void newGiftsShowDialogAndRedPoint() {
        MainActivity main = app.launchLoggedIn();
        // Both conditions are polled together because the dialog and the red point may appear at
        // different moments.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewGiftDialog
                && main.findViewById(R.id.tv_main_asset_red_point_big).getVisibility() == View.VISIBLE, "new gift dialog and red point");

        // Once logged in, the title's login link is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_title_login).getVisibility());
        assertEquals("您获得了新的现金礼品", text(dialog(), R.id.tv_dialog_new_gift_message));
        assertEquals("3", text(main, R.id.tv_main_asset_red_point_big)); // the demo user's unused vouchers (presents not counted)
        click(dialog(), R.id.bt_dialog_new_gift_see);
        app.nextIntent(GiftsActivity.class);
    }

    @Test
    public void notificationLinksOpenTheirScreens() {
        MainActivity main = app.launch();
        // Links under this prefix name screens inside the app, while the https link below opens a
        // free web page with the link passed along.
        String base = "app://cn.torrebex.android.yhcapp.action.";

        assertEquals(WebPageActivity.TYPE_HOT_PROMOTION, tapNotification(main, base + "promotion", WebPageActivity.class).getIntExtra(WebPageActivity.type, -1));
        tapNotification(main, base + "msgcenter", MessageCenterActivity.class);
        // The path segment after product/ becomes the product id extra, so product/2 opens product
        // "2".
        assertEquals("2", tapNotification(main, base + "product/2", ProductActivity.class).getStringExtra(ProductActivity.Companion.getPRODUCT_ID()));
        Intent web = tapNotification(main, "https://example.com/news", WebPageActivity.class);
        assertEquals(WebPageActivity.TYPE_FREE, web.getIntExtra(WebPageActivity.type, -1));
        assertEquals("https://example.com/news", web.getStringExtra(WebPageActivity.LINK));
    }

    @Test
    public void serverMessagesBecomeNotificationsThatOpenTheirLinks() {
        MainActivity main = app.launch();
        // The main screen starts MessageIntentService by itself. Robolectric only records started
        // services without running them, so the test takes that intent and runs the service by
        // hand.
        idleUntil(() -> shadowOf(app.context).peekNextStartedService() != null, "message service started");
        Intent started = shadowOf(app.context).getNextStartedService();
        assertEquals(MessageIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MessageIntentService.class, started).create().startCommand(0, 1); // as the host runs it

        NotificationManager manager = app.context.getSystemService(NotificationManager.class);
        // Three unread messages are expected, each posted as its own notification.
        idleUntil(() -> shadowOf(manager).size() == 3, "notifications of the unread messages");
        assertEquals("", app.server.lastRequest("messages").get("time")); // the first request asks from the start
        Notification product = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // The notification is picked by its title, so the test does not depend on the order
            // that getAllNotifications returns.
            if ("新手专享上线".equals(notification.extras.getString(Notification.EXTRA_TITLE))) product = notification;
        }
        // Tapping the notification starts SplashActivity with the message link as its action, and
        // that action is then replayed to check that it reaches product 1.
        Intent tap = shadowOf(product.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tapNotification(main, tap.getAction(), ProductActivity.class).getStringExtra(ProductActivity.Companion.getPRODUCT_ID()));
    }

    /** Taps a notification: it opens the splash screen with the link as action, which hands it to the running main screen. */
    private Intent tapNotification(MainActivity main, String link, Class<? extends android.app.Activity> opens) {
        // Splash must finish at once and forward the link to MainActivity. newIntent delivers that
        // forwarded intent to the existing main screen, and the screen it then opens is returned
        // for the caller's checks.
        SplashActivity splash = app.open(SplashActivity.class, new Intent(app.context, SplashActivity.class).setAction(link));
        assertTrue(splash.isFinishing());
        app.newIntent(main, app.nextIntent(MainActivity.class));
        return app.nextIntent(opens);
    }
}
