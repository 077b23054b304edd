/*
 * Unlike Screens.launch, it stores no app version first, so the splash screen shows its guide
 * pages, which the test turns before it waits for MainActivity. It then waits until the home data
 * has loaded, prints the texts on screen and draws the window into a PNG.
 */
package cn.torrebex.android.yhcapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.presenter.MainActivity;
import cn.torrebex.android.yhcapp.presenter.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): the app as a launcher runs it on a fresh install, against the backend stand-in, up to the
 * Home tab, whose texts it prints and whose picture it saves as start/home.png in the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void start() throws Exception {
        SplashActivity splash = app.open(SplashActivity.class, Screens.launcher());
        app.allowPhoneState(splash);
        // Runs 3 s of the paused main looper's time, so work posted with delays within that span
        // has run before the guide is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ViewPager guide = splash.findViewById(R.id.vp_splash_guide);
        assertTrue("guide pages shown", guide.isShown());
        // This turns to items 1, 2 and 3 in order; next() then fails unless these turns made the
        // app start MainActivity.
        for (int page = 1; page <= 3; page++) guide.setCurrentItem(page);

        MainActivity main = app.next(MainActivity.class);
        // Waits for products, banners and the first banner's bitmap, so the picture isn't taken
        // before the home page has its content.
        Screens.idleUntil(() -> !AppDataStore.INSTANCE.getAllProducts().isEmpty() && !AppDataStore.INSTANCE.getBanners().isEmpty()
                && AppDataStore.INSTANCE.getBanners().get(0).getBitmap() != null, "products and banner");
        // onScreen keeps only views visible inside the window, unlike shown.
        System.out.println("--- Home tab ---\n" + String.join("\n", Screens.onScreen(main)));
        System.out.println("Screen saved to " + save(main, "start/home.png"));
    }

    /** Draws the activity's window into a PNG file under the build folder (the one holding aapt/resources.ap_). */
    private static String save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the w360dp-h640dp qualifier at xhdpi's
        // factor of 2 gives a screen of 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Properties config = new Properties();
        // test_config.properties on the unit-test classpath gives the resources file's path under
        // android_resource_apk.
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The two getParentFile calls strip the file name and then its aapt folder.
        File file = new File(new File(config.getProperty("android_resource_apk")).getParentFile().getParentFile(), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
