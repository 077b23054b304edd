package cn.torrebex.android.yhcapp;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.callback.StorageModel;
import cn.torrebex.android.yhcapp.presenter.LoginActivity;
import cn.torrebex.android.yhcapp.presenter.MainActivity;
import cn.torrebex.android.yhcapp.presenter.SplashActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app driven as a user drives it (a {@code @Rule}): the backend stand-in on the app's base URL, the activities the
 * app starts, typing, clicking and reading its views, idling the main looper until the answers arrived.
 */
public final class Screens extends ExternalResource {
    /** The demo user of stubs/backend/backend/seed.json. */
    public static final String PHONE = "13800138000", PASSWORD = "abc123", DEAL_PASSWORD = "123456";

    public final Application context = RuntimeEnvironment.getApplication();
    public BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // A device always has an id; Robolectric has none.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c1e7b3d5a60");
        server = BackendServer.start(context.getString(R.string.request_base_url));
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true); // a touch screen
    }

    @Override
    protected void after() {
        // Screens are destroyed first, then the app's network stops, then the server.
        closeAll();
        NetModel.INSTANCE.stopNetwork();
        server.stop();
    }

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    /** Starts the app from the launcher, as opened before (no guide pages); returns its main screen. */
    public MainActivity launch() {
        // StorageModel needs the context before anything is saved.
        StorageModel.instance.setContext(context);
        StorageModel.instance.saveVersion(11);
        SplashActivity splash = open(SplashActivity.class, launcher());
        allowPhoneState(splash);
        // Runs 3 s of posted and delayed main-looper tasks so the splash can move on to the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return next(MainActivity.class);
    }

    /** Starts the app and logs the demo user in from the main screen's login link. */
    public MainActivity launchLoggedIn() {
        MainActivity main = launch();
        click(main, R.id.tv_title_login);
        login(main, PHONE, PASSWORD);
        return main;
    }

    /** Taps a tab of the main screen and waits until its page shows the view {@code shows}. */
    public static void tab(MainActivity main, int tab, int shows) {
        click(main, tab);
        idleUntil(() -> main.findViewById(shows) != null, "tab page");
    }

    /** Registers a user (invited by {@code inviter} or "") on the server, as its web site does. */
    public void register(String phone, String password, String inviter) {
        // Each step is awaited. verifyCodeOf has a code only after the code request was answered.
        Calls.await(NetModel.INSTANCE::requestSessionGet);
        Calls.await(cb -> NetModel.INSTANCE.requestRegisterVerifyCode(phone, cb));
        Calls.await(cb -> NetModel.INSTANCE.requestRegister(phone, password, server.verifyCodeOf(phone), inviter, cb));
    }

    /** Allows the phone-state permission the splash screen asks for, in its dialog and the system's. */
    public void allowPhoneState(SplashActivity splash) {
        // Already granted: the splash asks nothing, so there is no dialog to click.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) return;
        click(dialog(), R.id.bt_view_positive);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Consumes the permission screen's intent so nextIntent() sees the next app screen.
        shadowOf(context).getNextStartedActivity(); // the system's permission dialog
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // No system dialog answers under Robolectric, so the grant result is delivered by hand.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** On the login screen the app opened from {@code parent}: logs in and hands the result back. */
    public void login(Activity parent, String phone, String password) {
        LoginActivity login = next(LoginActivity.class);
        logIn(login, phone, password);
        returnTo(parent, login);
    }

    /** Types phone and password and taps login; waits for the answer, if any. */
    public static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.bt_login);
        // Ends when the login screen finishes or the latest dialog has closed after a failed
        // answer.
        idleUntil(() -> login.isFinishing() || !dialog().isShowing(), "login answer");
    }

    /** Ends the app's process (screens and memory, not its settings) and starts it again. */
    public MainActivity restart() {
        closeAll();
        // Disconnecting and resetting drop the network state and memory a killed process would
        // lose. StorageModel settings stay.
        NetModel.INSTANCE.disConnect();
        AppDataStore.INSTANCE.reset();
        return launch();
    }

    private void closeAll() {
        // Newest first, each taken through pause, stop and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    /** Creates, starts and resumes an activity for the intent. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so closeAll() and newIntent() can reach it.
        opened.add(controller);
        return controller.get();
    }

    /** Hands an intent to a running activity (a singleTask activity started again). */
    public void newIntent(Activity running, Intent intent) {
        // Only activities opened through open() can receive the intent.
        for (ActivityController<?> controller : opened) if (controller.get() == running) controller.newIntent(intent);
    }

    /** Waits until the app started an activity, checks it is a {@code type} and opens it. */
    public <T extends Activity> T next(Class<T> type) {
        return open(type, nextIntent(type));
    }

    /** Waits until the app started an activity, checks it is a {@code type}; returns its intent. */
    public Intent nextIntent(Class<? extends Activity> type) {
        // Peeking waits without consuming. The get below then takes the intent, so each started
        // activity is checked once.
        idleUntil(() -> shadowOf(context).peekNextStartedActivity() != null, type.getSimpleName() + " started");
        Intent intent = shadowOf(context).getNextStartedActivity();
        // An intent without a component compares as its text, which makes the assertion message
        // show it.
        assertEquals(type.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result of {@code child} back to {@code parent}, which started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        // The child's own intent is what lets Robolectric find the request code the parent used.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static void idleUntil(java.util.function.BooleanSupplier done, String what) {
        Calls.idleUntil(done, what);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a dialog shows {@code message} in its text view {@code id}; returns that dialog. */
    public static Dialog dialogWith(int id, String message) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView view = dialog.findViewById(id);
                // If several dialogs show the message, the last match in the list wins.
                if (dialog.isShowing() && view != null && message.contentEquals(view.getText())) found[0] = dialog;
            }
            return found[0] != null;
        }, "dialog \"" + message + "\"");
        return found[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Draws a pattern on a lock pattern view: cells 1 to 9, row by row. */
    public static void draw(View view, String cells) {
        // Places each cell at its centre: cell 5 on a 300 × 300 view lies at (150, 150).
        float width = view.getWidth() / 3f, height = view.getHeight() / 3f, x = 0, y = 0;
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            x = (cell % 3 + 0.5f) * width;
            y = (cell / 3 + 0.5f) * height;
            // The first cell presses down and each later one moves. cells must hold digits 1 to 9
            // only.
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // Lifts at the last cell's point. With an empty pattern it lifts at (0, 0) with no down
        // before it.
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Clicks the keys of a key pad. */
    public static void press(View root, String keys) {
        // Every character needs a view showing exactly that character; otherwise withText returns
        // null and the click throws.
        for (char key : keys.toCharArray()) withText(root, String.valueOf(key)).performClick();
    }

    /** Taps the innermost clickable view showing {@code text}. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    public static View withText(View root, String text) {
        // Depth-first: the first match in child order wins, and null means nothing under root
        // shows the text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The texts shown under {@code root} (also those scrolled out of the screen), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** The texts the activity shows (also those scrolled out of the screen). */
    public static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts on the screen now. */
    public static List<String> onScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        // A view that is not visible hides its whole subtree. With onScreen, so does a view
        // outside the window.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, onScreen);
        }
    }
}
