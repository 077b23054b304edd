/*
 * Checks that the Home tab shows products from the server and that its buttons and banner open
 * product or web pages with the right extras and URLs. Expected web links are the request_base_url
 * resource followed by a page path.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.torrebex.android.yhcapp.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3, the Home tab: banners, new products, hot promotion, safe guard and invite buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void showsServerProductsAndOpensTheirPages() {
        MainActivity main = app.launch();
        idleUntil(() -> shown(main).contains("稳盈精选90天"), "new products");
        assertTrue(shown(main).containsAll(asList("新手专享15天", "稳盈精选30天", "立即领取100M电信流量")));

        click(main, R.id.bt_home_new_product);
        // The new-product button starts ProductActivity for the product with id 1.
        assertEquals("1", app.nextIntent(ProductActivity.class).getStringExtra(ProductActivity.Companion.getPRODUCT_ID()));

        ((ViewPager) main.findViewById(R.id.vp_home_promote_banner)).getChildAt(0).performClick();
        // Clicking the first page of the promote banner is expected to start WebPageActivity with
        // the safeguard page link.
        assertEquals(page("pages/safeguard"), app.nextIntent(WebPageActivity.class).getStringExtra(WebPageActivity.LINK));

        click(main, R.id.bt_home_hot_promotion);
        // Hot promotion opens a web page that has its own title and actually loads the promotion
        // URL.
        WebPageActivity promotion = app.next(WebPageActivity.class);
        assertEquals("热门活动", text(promotion, R.id.tv_title));
        assertEquals(page("pages/promotion"), shadowOf((WebView) promotion.findViewById(R.id.wv_web_page)).getLastLoadedUrl());
    }

    @Test
    public void inviteAsksToLogInFirst() {
        MainActivity main = app.launch();
        click(main, R.id.bt_home_invite_friends);
        // Invite while logged out leads to login, and the invite screen opens only after the
        // login.
        app.login(main, PHONE, PASSWORD);
        app.nextIntent(InviteActivity.class);
    }

    private String page(String path) {
        return app.context.getString(R.string.request_base_url) + path;
    }
}
