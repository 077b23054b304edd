/*
 * Walks the Invest tab's product list. The test waits for the first page and checks one row's
 * texts. It then loads more from the footer until nothing is left, refreshes to re-enable the
 * footer, and finally taps a product by its shown name.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.view.View;
import android.view.ViewGroup;
import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.Screens;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.torrebex.android.yhcapp.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** Job 4, the Invest tab: the product list with refresh and load-more; a tap opens the product. */
@RunWith(RobolectricTestRunner.class)
public class InvestListTest {
    @Rule
    public final Screens app = new Screens();

    @Test
    public void listsProductsLoadsMoreAndOpensOne() {
        MainActivity main = app.launch();
        click(main, R.id.bt_main_invest);
        LRecyclerView list = main.findViewById(R.id.lrv_invest);
        ViewGroup items = (ViewGroup) list.getChildAt(0);
        // The list's first child holds the item views; six children means five products plus the
        // footer.
        idleUntil(() -> list.isShown() && items.getChildCount() == 6, "five products and the footer");
        assertEquals("投资列表", text(main, R.id.tv_title));
        assertEquals(asList("稳盈精选60天", "7.0", "%", "预期年化收益率", "60", "天", "投资期限", "已满标"), texts(items.getChildAt(3)));

        View footer = items.getChildAt(5);
        // Loading more finds nothing, which disables the footer and changes its text; a refresh
        // enables it again with the original text.
        footer.performClick(); // load more: the server has no more
        idleUntil(() -> !footer.isEnabled(), "no more products");
        assertEquals("没有更多了", text(main, R.id.tv_footer));

        list.refresh();
        idleUntil(footer::isEnabled, "refreshed list");
        assertEquals("点击加载更多", text(main, R.id.tv_footer));

        tap(list, "稳盈精选60天");
        // Tapping the row by its shown name opens product id 4.
        assertEquals("4", app.nextIntent(ProductActivity.class).getStringExtra(ProductActivity.Companion.getPRODUCT_ID()));
    }
}
