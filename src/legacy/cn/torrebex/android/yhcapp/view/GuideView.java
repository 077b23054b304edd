/*
 * Builds a swipeable guide of three full-screen images followed by one empty transparent page,
 * with three indicator dots where the current one is enlarged. init must run after the layout is
 * inflated, because it finds the pager and dots by id, fills the shared page list and installs the
 * adapter and page listener; setLastImageOnClickListener also depends on that list. The adapter
 * serves pages straight from the list. The listener resizes the dots, recolors a FrameLayout held
 * in the view's tag and, on the transparent page, clicks the third image so that image's listener
 * fires.
 */
package cn.torrebex.android.yhcapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.torrebex.android.yhcapp.R;

import java.util.ArrayList;

/**
 * 指南介绍View
 */
public class GuideView
        extends RelativeLayout {

    public static final int RES_ID = R.layout.rl_view_guide;

    //四张图片，第四张是最后的空透明页。
    private static final int GUIDE_PIC_SIZE = 3;
    /**
     * Images for pages 0 to 2; init reads GUIDE_PIC_SIZE entries from it.
     */
    private static final int[] PICS_IDS = new int[]{R.mipmap.image_guide_1, R.mipmap.image_guide_2, R.mipmap.image_guide_3};
    /**
     * Indexed by page position, so it holds four entries: three for the image pages and a dark one
     * for the transparent page.
     */
    public static final int[] PICS_COLOR = new int[]{
            Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            0xff333235
    };

    private ViewPager mViewPager;
    /**
     * Pages in pager order; the adapter adds and removes these same instances and never creates
     * new views.
     */
    private ArrayList<ImageView> mGuidePics;
    /**
     * One dot per image page, with no slot for the transparent page.
     */
    private ImageView[] mIndicators;

    /**
     * Both sets use the large size as the margin on every side, so swapping them changes a dot's
     * size but not its margins.
     */
    private LinearLayout.LayoutParams mNormalIndicatorParams;
    private LinearLayout.LayoutParams mSelectedIndicatorParams;


    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        mViewPager = (ViewPager) findViewById(R.id.vp_view_guide);
        mGuidePics = new ArrayList<>();
        mIndicators = new ImageView[GUIDE_PIC_SIZE];
        mIndicators[0] = (ImageView) findViewById(R.id.iv_view_guide_indicator_1);
        mIndicators[1] = (ImageView) findViewById(R.id.iv_view_guide_indicator_2);
        mIndicators[2] = (ImageView) findViewById(R.id.iv_view_guide_indicator_3);

        //设置指示器的大小
        int mIndicatorNormalSize = activity.getResources().getDimensionPixelSize(R.dimen.activity_view_guide_indicator_size);
        int mIndicatorSelectedSize = activity.getResources().getDimensionPixelSize(R.dimen.activity_view_guide_indicator_size_large);
        mSelectedIndicatorParams = new LinearLayout.LayoutParams(mIndicatorSelectedSize, mIndicatorSelectedSize);
        mSelectedIndicatorParams.setMargins(mIndicatorSelectedSize, mIndicatorSelectedSize, mIndicatorSelectedSize, mIndicatorSelectedSize);
        mNormalIndicatorParams = new LinearLayout.LayoutParams(mIndicatorNormalSize, mIndicatorNormalSize);
        mNormalIndicatorParams.setMargins(mIndicatorSelectedSize, mIndicatorSelectedSize, mIndicatorSelectedSize, mIndicatorSelectedSize);

        //读入引导页的图片资源至ImageView中
        ImageView mTempImageView;
        for (int i = 0; i < GUIDE_PIC_SIZE; i++) {
            mTempImageView = new ImageView(activity);
            mTempImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mTempImageView.setImageResource(PICS_IDS[i]);
            mGuidePics.add(mTempImageView);
        }
        //最后一张图片设为背景透明
        mTempImageView = new ImageView(activity);
        mTempImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTempImageView.setBackgroundColor(Color.TRANSPARENT);
        // Page 0 is shown first, so its dot starts large.
        mIndicators[0].setLayoutParams(mSelectedIndicatorParams);
        mGuidePics.add(mTempImageView);

        //ViewPager设置
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new LastPageListener());
    }

    /**
     * Index 2 is the last image; this listener also fires when the user reaches the transparent
     * page. Calling this before init throws, because the list is still null.
     */
    public void setLastImageOnClickListener(OnClickListener listener) {
        mGuidePics.get(2).setOnClickListener(listener);
    }

    private class GuidePagerAdapter
            extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mGuidePics.get(position));
            return mGuidePics.get(position);
        }

        @Override
        public int getCount() {
            return mGuidePics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mGuidePics.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    private class LastPageListener
            implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Requires this view's tag to hold a FrameLayout, whose background is set to
         * PICS_COLOR[position]; if no tag is set, the first page change throws.
         */
        @Override
        public void onPageSelected(int position) {
            // Every dot is reset first, so only the current one stays large.
            for (ImageView iv : mIndicators) {
                iv.setLayoutParams(mNormalIndicatorParams);
            }
            //不同的背景颜色。
            ((FrameLayout) getTag()).setBackgroundColor(PICS_COLOR[position]);
            //透明页.
            //手动触发最后一张图片的点击事件
            if (position == GUIDE_PIC_SIZE) {
                // Position 3 is the transparent page: clicking image 2 reuses its listener, and
                // returning early avoids mIndicators[3], which lies outside the three-slot array.
                mGuidePics.get(position - 1).performClick();
                return;
            }
            //将当前位置的指示器设为大图
            mIndicators[position].setLayoutParams(mSelectedIndicatorParams);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
