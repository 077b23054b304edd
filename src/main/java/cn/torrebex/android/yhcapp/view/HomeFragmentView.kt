/*
 * Builds the home screen view: once created() has looked up the banner pager, product pager, both
 * indicator rows and three buttons, the presenter fills the two pagers through the two setters.
 * Each Product becomes an inflated card, filled through a ViewHolder, tagged with its index, wired
 * to the presenter and shown with a zoom-out transition. An empty product list yields a single
 * placeholder page. Banners are plain ImageViews whose bitmaps the adapter fills lazily: from the
 * saved file, then from the Banner's kept bitmap, otherwise by one download. Both setters rebuild
 * their pages and dots from scratch, and must run after created(), since they dereference the
 * looked-up views with !!.
 */
package cn.torrebex.android.yhcapp.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.DownloadCallback
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.model.structures.AppUrl
import cn.torrebex.android.yhcapp.model.structures.Banner
import cn.torrebex.android.yhcapp.model.structures.Product
import cn.torrebex.android.yhcapp.net.NetworkError
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 首页 Fragment View
 */
class HomeFragmentView : ViewImpl() {
    /**
     * These view references stay null until created() assigns them; every later use unwraps them
     * with !!.
     */
    var vpBanner: ViewPager? = null
    var btHotPromotion: Button? = null
    var btSafeGuard: Button? = null
    var btInviteFriends: Button? = null
    var rlViewPagerContainer: RelativeLayout? = null
    var vpNewProduct: ViewPager? = null
    var llBannerIndicators: LinearLayout? = null
    var llProductIndicators: LinearLayout? = null

    /**
     * productIndicators and viewNewProducts grow together, one dot per product page; likewise
     * ivIndicators and viewBanners hold one dot per banner page.
     */
    var productIndicators: ArrayList<ImageView> = ArrayList()
    var viewNewProducts: ArrayList<View> = ArrayList()
    var viewBanners: ArrayList<ImageView> = ArrayList()
    var ivIndicators: ArrayList<ImageView> = ArrayList()

    /**
     * 设置新产品列表
     */
    fun setProductViewPagerData(dataList: ArrayList<Product>, listener: ViewPager.OnPageChangeListener) {
        // Both lists are refilled on every call, so old pages and dots are dropped first; because
        // they always grow in step, checking one list is enough.
        if (viewNewProducts.isNotEmpty()) {
            viewNewProducts.clear()
            productIndicators.clear()
        }

        // Without this, a repeated call would append a second row of dots after the old ones.
        if (llProductIndicators!!.childCount != 0) {
            llProductIndicators!!.removeAllViews()
        }

        // Pages are inflated without a parent because the pager adapter attaches them later in
        // instantiateItem.
        for (i in dataList.indices) {
            viewNewProducts.add(LayoutInflater.from(mRootView.context).inflate(R.layout.item_new_product, null))
            productIndicators.add(ImageView(mRootView.context).apply {
                setImageDrawable(mRootView.context.resources.getDrawable(R.drawable.shape_round_small_white))
            })
        }

        // 网络出错或没有产品数据时显示一个网络出错的占位图
        if (dataList.isEmpty()) {
            // The placeholder gives the pager exactly one page and one dot, which also guarantees
            // that index 0 exists below.
            viewNewProducts.add(LayoutInflater.from(mRootView.context).inflate(R.layout.item_new_product_network_bad, null))
            productIndicators.add(ImageView(mRootView.context).apply {
                setImageDrawable(mRootView.context.resources.getDrawable(R.drawable.shape_round_big_darker))
            })
        }

        // 添加到轮播图滚动点容器中
        productIndicators[0].setImageDrawable(mRootView.context.resources.getDrawable(R.drawable.shape_round_big_darker))
        // The dot for page 0 was just switched to the big darker shape because the pager starts on
        // page 0; the other dots stay small and white.
        productIndicators.forEach {
            llProductIndicators!!.addView(it)
        }

        // 获取 View 为轮播图设置数据
        for (i in dataList.indices) {
            // 滚动图 View
            val view = viewNewProducts[i]
            // Each ViewHolder looks its views up in the card afresh and is discarded after this
            // iteration.
            val holder = ViewHolder(view)

            // View 数据
            holder.tvTitle.text = dataList[i].title
            // "0.0" always keeps one decimal, e.g. 12 becomes "12.0" and 8.5 stays "8.5".
            holder.tvAnnualRateNumber.text = DecimalFormat("0.0").format(dataList[i].annualRate)
            // "#,###" groups thousands and drops decimals, e.g. 10000 becomes "10,000".
            holder.tvLimitsMinAmount.text = String.format(mRootView.context.resources.getString(R.string.min_invest),
                    DecimalFormat("#,###").format(dataList[i].minInvest))
            holder.tvLimitsPeriod.text = String.format(mRootView.context.resources.getString(R.string.limit_period), dataList[i].period)

            // Any non-zero extra rate, negative included, shows the extra-rate label and switches
            // both rate texts to the alternative size dimensions.
            if (dataList[i].extraRate.signum() != 0) {
                holder.tvInterestUp.visibility = View.VISIBLE
                holder.tvInterestUp.text = String.format(mRootView.context.resources.getString(R.string.extra_rate), DecimalFormat("0.0").format(dataList[i].extraRate))
                holder.tvAnnualRateNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRootView.context.resources.getDimension(R.dimen.whole_interest_up_number_size))
                holder.tvAnnualRateSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRootView.context.resources.getDimension(R.dimen.whole_interest_up_symbol_size))
            } else {
                holder.tvInterestUp.visibility = View.GONE
                holder.tvAnnualRateNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRootView.context.resources.getDimension(R.dimen.new_product_annual_rate_number_size))
                holder.tvAnnualRateSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRootView.context.resources.getDimension(R.dimen.new_product_annual_rate_symbol_size))
            }

            // When awardAmount is negative this whole block is skipped, so the gift row, corner
            // image and button keep what the layout defines.
            if (dataList[i].awardAmount >= 0) {
                if (dataList[i].giftName.isBlank()) {
                    holder.llNewUserGift.visibility = View.GONE
                } else {
                    holder.llNewUserGift.visibility = View.VISIBLE
                    holder.btOk.text = String.format(mRootView.context.resources.getString(R.string.collect_immediately_gift), dataList[i].giftName)
                }

                // Compares the award with the minimum investment: with awardAmount 5000 and
                // minInvest 1000 the formatted amount is shown, while with 500 and 1000 the fixed
                // award sentence is used.
                holder.tvNewUserGiftLine.text =
                    if (dataList[i].awardAmount > dataList[i].minInvest) {
                        String.format(mRootView.context.resources.getString(R.string.invest_touch_yuan_award), DecimalFormat("#,###").format(dataList[i].awardAmount))
                    } else {
                        mRootView.context.resources.getString(R.string.invest_will_award)
                    }
                holder.tvNewUserGiftName.text = dataList[i].giftName
                // The red corner image and red button background are only set here, in the award
                // branch.
                holder.ivCornerImage.setImageResource(R.mipmap.image_corner_red)
                holder.btOk.background = mRootView.context.resources.getDrawable(R.drawable.button_back_red)
            }

            // 角标
            if (dataList[i].cornerName.isEmpty()) {
                holder.ivCornerImage.visibility = View.GONE
                holder.rtvCornerText.visibility = View.GONE
            } else {
                holder.rtvCornerText.text = dataList[i].cornerName
            }

            // 如果 startTime 不为 0，代表是预开售状态
            if (dataList[i].startTime != 0L && !dataList[i].isStarted) {
                holder.btOk.text = SimpleDateFormat(
                        mRootView.context.resources.getString(R.string.start_purchase), Locale.CHINA)
                        .format(Date(dataList[i].startTime))
            }

            // 布局点击事件 tag
            holder.btOk.tag = i
            // The page index is stored as the tag on both clickable views so the presenter's click
            // handler can map a click back to dataList.
            holder.rlWhole.tag = i

            // 布局点击监听器
            ViewHelper.bindView(mPresenter, holder.btOk, holder.rlWhole)
        }

        // A new adapter is built on each call over the freshly rebuilt page list.
        vpNewProduct!!.adapter = NewProductPagerAdapter(viewNewProducts)
        // Keeps two pages on each side of the current one attached to the pager.
        vpNewProduct!!.offscreenPageLimit = 2
        // The first argument reverses the drawing order, so pages are drawn in reverse of their
        // order.
        vpNewProduct!!.setPageTransformer(true, ZoomOutPageTransformer())
        // Jumps to the first page without a scroll animation, matching the dot marked above.
        vpNewProduct!!.setCurrentItem(0, false)
        // 设置监听器
        vpNewProduct!!.removeOnPageChangeListener(listener)
        vpNewProduct!!.addOnPageChangeListener(listener)
    }

    /**
     * 设置首页推广图
     */
    fun setBannerViewPagerData(dataList: ArrayList<Banner>, pageListener: ViewPager.OnPageChangeListener?,
                               clickListener: View.OnClickListener?) {
        // Pages and dots are rebuilt per call, as for products.
        if (ivIndicators.isNotEmpty()) {
            ivIndicators.clear()
        }
        if (viewBanners.isNotEmpty()) {
            viewBanners.clear()
        }

        // Each banner gets a bare ImageView tagged with its index; when clickListener is null the
        // banners get no click listener.
        dataList.forEachIndexed { index, _ ->
            viewBanners.add(ImageView(mRootView.context))
            viewBanners[index].run {
                tag = index
                if (null != clickListener) {
                    setOnClickListener(clickListener)
                }
            }
            ivIndicators.add(ImageView(mRootView.context).apply {
                setImageDrawable(mRootView.context.resources.getDrawable(R.drawable.shape_round_small_white))
            })
        }

        // The guard is needed because an empty banner list, unlike the product list, adds no
        // placeholder; the selected banner dot uses the small darker shape.
        if (ivIndicators.isNotEmpty()) {
            ivIndicators[0].setImageDrawable(mRootView.context.resources.getDrawable(R.drawable.shape_round_small_darker))
        }

        // Old dots are cleared only now, after the new dots are built, and are then replaced in
        // order.
        if (llBannerIndicators!!.childCount != 0) {
            llBannerIndicators!!.removeAllViews()
        }

        ivIndicators.forEach {
            llBannerIndicators!!.addView(it)
        }

        // A new adapter also starts with a fresh set of request flags, so banners whose download
        // was started by an earlier adapter and that still have neither a saved file nor a kept
        // bitmap are requested again.
        vpBanner!!.adapter = BannerPagerAdapter(dataList, viewBanners)
        vpBanner!!.removeOnPageChangeListener(pageListener)
        vpBanner!!.addOnPageChangeListener(pageListener)
    }

    /**
     * Looks up the views by id from the root view; the setters depend on these assignments.
     */
    override fun created() {
        vpBanner = findViewById<ViewPager>(R.id.vp_home_promote_banner)
        btHotPromotion = findViewById<Button>(R.id.bt_home_hot_promotion)
        btSafeGuard = findViewById<Button>(R.id.bt_home_safe_guard)
        btInviteFriends = findViewById<Button>(R.id.bt_home_invite_friends)
        rlViewPagerContainer = findViewById<RelativeLayout>(R.id.rl_home_view_pager_container)
        vpNewProduct = findViewById<ViewPager>(R.id.vp_home)
        llBannerIndicators = findViewById<LinearLayout>(R.id.ll_home_banner_indicators)
        llProductIndicators = findViewById<LinearLayout>(R.id.ll_home_new_product_indicators)
    }

    /**
     * Routes the three buttons' events to the presenter.
     */
    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, btHotPromotion, btSafeGuard, btInviteFriends)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Each cast throws if the card layout lacks the id or uses a different view type.
     */
    private class ViewHolder(itemView: View) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_home_new_product_title) as TextView
        var tvAnnualRateNumber: TextView = itemView.findViewById(R.id.tv_home_new_product_annual_rate_number) as TextView
        var tvLimitsMinAmount: TextView = itemView.findViewById(R.id.tv_home_new_product_limits_min_amount) as TextView
        var tvLimitsPeriod: TextView = itemView.findViewById(R.id.tv_home_new_product_limits_period) as TextView
        var llNewUserGift: LinearLayout = itemView.findViewById(R.id.ll_home_new_product_new_user_gift) as LinearLayout
        var tvNewUserGiftLine: TextView = itemView.findViewById(R.id.tv_home_new_product_new_user_gift_line) as TextView
        var tvNewUserGiftName: TextView = itemView.findViewById(R.id.tv_home_new_product_new_user_gift_name) as TextView
        var btOk: Button = itemView.findViewById(R.id.bt_home_new_product) as Button
        var ivCornerImage: ImageView = itemView.findViewById(R.id.iv_home_new_product_corner_image) as ImageView
        var rtvCornerText: RotateTextView = itemView.findViewById(R.id.rtv_home_new_product_corner_text) as RotateTextView
        var rlWhole: RelativeLayout = itemView.findViewById(R.id.rl_home_new_product_whole) as RelativeLayout
        var tvInterestUp: TextView = itemView.findViewById(R.id.tv_home_new_product_annual_rate_extra) as TextView
        var tvAnnualRateSymbol: TextView = itemView.findViewById(R.id.tv_home_new_product_annual_rate_symbol) as TextView
    }

    /**
     * 首页推广图轮播图适配器
     */
    private class BannerPagerAdapter(private val mList: ArrayList<Banner>, private val mViewList: ArrayList<ImageView>) : PagerAdapter() {
        /**
         * One flag per banner, so this adapter starts at most one download per banner even when
         * pages are destroyed and instantiated again.
         */
        private val mHasRequested: Array<Boolean> = Array(mList.size) { false }

        /**
         * Tries three sources in order: the saved file, decoded once and kept on the Banner; the
         * kept bitmap alone; and finally a download. The file name is the text after the last
         * slash, e.g. ".../img/b.jpg" gives "b.jpg" in bannerDir.
         */
        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            mViewList[position].scaleType = ImageView.ScaleType.CENTER_CROP
            var file = StorageModel.instance.getSavedFile(mList[position].url.substringAfterLast("/"), AppUrl.bannerDir)
            var bitmap: Bitmap? = null
            // The saved-file lookup is unwrapped with !!, so a null result from getSavedFile
            // throws here.
            if (file!!.exists()) {
                if (mList[position].bitmap == null) {
                    mList[position].bitmap = BitmapFactory.decodeFile(file.absolutePath)
                }
                mViewList[position].setImageBitmap(mList[position].bitmap)
            } else {
                if (mList[position].bitmap != null) {
                    mViewList[position].setImageBitmap(mList[position].bitmap)
                } else {
                    // While a download is pending, re-instantiating the page leaves whatever the
                    // view already shows, i.e. the loading image.
                    if (!mHasRequested[position]) {
                        mHasRequested[position] = true
                        mViewList[position].setImageResource(R.mipmap.image_loading)
                        NetModel.instance.downloadFile(mList[position].url, object : DownloadCallback {
                            override fun onProgress(bytesWritten: Int) {}

                            override fun onSuccess(bytes: ByteArray) {
                                // 文件缓存失败时使用默认的图片
                                file = StorageModel.instance.saveFileFromBytes(mList[position].url.substringAfterLast("/"), AppUrl.bannerDir, bytes)
                                if (file != null) {
                                    val opt = BitmapFactory.Options().apply {
                                        inPreferredConfig = Bitmap.Config.ARGB_8888
                                        inSampleSize = 2
                                    }
                                    bitmap = BitmapFactory.decodeFile(file!!.absolutePath, opt)
                                    mList[position].bitmap = bitmap
                                    mViewList[position].setImageBitmap(bitmap)
                                } else {
                                    mViewList[position].setImageResource(R.mipmap.image_default_banner)
                                }
                            }

                            // The request flag stays true, so this adapter never retries a failed
                            // banner.
                            override fun onFailed(error: NetworkError) {
                                mViewList[position].setImageResource(R.mipmap.image_default_banner)
                            }
                        })
                    }
                }
            }

            // The ImageView itself is returned as the page key, which isViewFromObject compares by
            // equality.
            container!!.addView(mViewList[position])
            return mViewList[position]
        }

        /**
         * Detaches the view but keeps it in the list, so the same instance is reused on the next
         * instantiateItem.
         */
        override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
            container!!.removeView(mViewList[position])
        }

        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return mList.size
        }
    }

    /**
     * 新产品轮播图适配器
     */
    private class NewProductPagerAdapter(private val mViewList: ArrayList<View>) : PagerAdapter() {
        /**
         * Pages are pre-built views; nothing is bound here, only attached.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mViewList[position])
            return mViewList[position]
        }

        /**
         * This overload takes a View container and casts it to ViewPager. With 2 or 3 pages the
         * view is left attached; otherwise it is removed, and since position is below the count,
         * the modulo picks the same index.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {
            if (mViewList.size != 2 && mViewList.size != 3) {
                (container as ViewPager).removeView(mViewList[position % mViewList.size])
            }
        }

        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return mViewList.size
        }
    }

    /**
     * 页面切换的动画
     */
    private class ZoomOutPageTransformer : ViewPager.PageTransformer {
        /**
         * MIN_SCALE is the smallest scale a page shrinks to near the edge, and MIN_ALPHA is both
         * the alpha at that scale and the alpha of pages beyond one page away.
         */
        companion object {
            private const val MIN_SCALE = 0.85f
            private const val MIN_ALPHA = 0.8f
        }

        @SuppressLint("NewApi")
        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            val pageHeight = view.height
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = MIN_ALPHA
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                // Worked example: at position 0.5 the scale is max(0.85, 0.5) = 0.85; for a
                // 1000x400 page the vertical margin is 30 and the horizontal margin 75.
                val vertMargin = pageHeight.toFloat() * (1 - scaleFactor) / 2
                val horzMargin = pageWidth.toFloat() * (1 - scaleFactor) / 2
                // Shifts the shrunken page back toward the centre: left pages move right and right
                // pages left, e.g. -75 + 15 = -60 px for position 0.5 above.
                if (position < 0) {
                    view.translationX = horzMargin - vertMargin / 2
                } else {
                    view.translationX = -horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                // At position 0.1 the scale is 0.9 and the alpha is 0.8 + (0.05 / 0.15) * 0.2 ≈
                // 0.867; at 0 both scale and alpha are 1.
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = MIN_ALPHA
            }
        }
    }
}
