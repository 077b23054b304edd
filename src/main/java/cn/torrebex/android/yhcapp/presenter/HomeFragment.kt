/*
 * Drives the home screen: on creation it fetches the banners and the new products from NetModel,
 * stores each result in AppDataStore and hands the stored list to the view with a page listener
 * that keeps that pager's indicator dots in step. Banners are also written through StorageModel.
 * Clicks from the three buttons, the product pages and the banner pages all arrive in onClick.
 * Depending on the view, it opens a web page, the invite screen, login or a product. For banners
 * and products it reads the tapped item's list position from the view's tag.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.view.HomeFragmentView
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl

/**
 * 首页：推广轮播图、热门活动/安全保障/邀请好友按钮、新产品轮播
 */
class HomeFragment : FragmentPresenterImpl<HomeFragmentView>(), View.OnClickListener {

    /** 推广图切换时更新指示点 */
    private val mBannerPageListener = object : IndicatorListener() {
        override fun onPageSelected(position: Int) {
            // Only the dot at the selected banner position gets the darker small shape; all others
            // are set back to white.
            select(view.ivIndicators, position, R.drawable.shape_round_small_darker, R.drawable.shape_round_small_white)
        }
    }

    /** 新产品切换时更新指示点 */
    private val mProductPageListener = object : IndicatorListener() {
        override fun onPageSelected(position: Int) {
            // Product dots use a bigger darker shape for the selected page, so this pager's dots
            // differ from the banner dots.
            select(view.productIndicators, position, R.drawable.shape_round_big_darker, R.drawable.shape_round_small_white)
        }
    }

    override fun created(savedInstance: Bundle?) {
        // The first load starts as soon as the presenter is created; onRefresh can also be called
        // again later to reload both pagers.
        onRefresh()
    }

    fun onRefresh() {
        // The two requests run independently and neither waits for the other, so either pager may
        // be filled first.
        NetModel.requestBanners(object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBanners(response)
                // Storage is written only after AppDataStore has parsed the response, so the saved
                // banners match the ones shown.
                StorageModel.instance.updateBannersStorage(AppDataStore.banners)
                view.setBannerViewPagerData(AppDataStore.banners, mBannerPageListener, this@HomeFragment)
            }

            // A failed banner request is ignored: the pager keeps whatever banners it had and no
            // error is reported.
            override fun onFailed(code: Int, errorMsg: String) {
            }
        })
        NetModel.requestNewProducts(object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                AppDataStore.appendAllProducts(response)
                view.setProductViewPagerData(AppDataStore.allProducts, mProductPageListener)
            }

            override fun onFailed(code: Int, errorMsg: String) {
                // On failure the product list is emptied and the pager redrawn before the error is
                // reported, so no old products stay on screen.
                AppDataStore.allProducts.clear()
                view.setProductViewPagerData(AppDataStore.allProducts, mProductPageListener)
                ErrorHandler.handleError(code, errorMsg, context)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_home_hot_promotion -> startActivity(Intent(context, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_HOT_PROMOTION))
            R.id.bt_home_safe_guard -> startActivity(Intent(context, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_SAFE_GUARD))
            R.id.bt_home_invite_friends -> {
                // When NetModel.isConnected is false the login screen opens instead; it is started
                // from the host activity, so the result with MainActivity.REQUEST_CODE_INVITE goes
                // to that activity, not to this fragment.
                if (NetModel.isConnected) startActivity(Intent(context, InviteActivity::class.java))
                else activity.startActivityForResult(Intent(context, LoginActivity::class.java), MainActivity.REQUEST_CODE_INVITE)
            }
            // The tag of the button or the whole product area must be an Int index into
            // AppDataStore.allProducts.
            R.id.bt_home_new_product, R.id.rl_home_new_product_whole -> startActivity(Intent(context, ProductActivity::class.java)
                    .putExtra(ProductActivity.PRODUCT_ID, AppDataStore.allProducts[v.tag as Int].id))
            // Views without an id are treated as banner pages; their Int tag indexes
            // AppDataStore.banners, and that banner's link opens as a free web page.
            View.NO_ID -> startActivity(Intent(context, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_FREE)
                    .putExtra(WebPageActivity.LINK, AppDataStore.banners[v.tag as Int].link))
        }
    }

    /**
     * Base for both pager listeners: scroll events are ignored, and each listener supplies only
     * onPageSelected.
     */
    private abstract class IndicatorListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}

        fun select(indicators: List<ImageView>, position: Int, selectedId: Int, normalId: Int) {
            // Example: with three dots and position 1, dot 1 gets selectedId and dots 0 and 2 get
            // normalId; a position outside the list leaves every dot normal.
            indicators.forEachIndexed { index, indicator ->
                indicator.setImageResource(if (index == position) selectedId else normalId)
            }
        }
    }
}
