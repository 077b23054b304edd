/*
 * Presents the launch screen inside the org.mvpro view layer: a splash image above a pager of
 * three guide images and a final transparent page. created finds the views, builds the pages and
 * sets the adapter. bindEvent then connects the presenter to the third image and to page changes,
 * so it relies on created having filled the page list. The presenter reaches the views through the
 * getters.
 */
package cn.torrebex.android.yhcapp.view;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.mvpro.helper.ViewHelper;
import org.mvpro.view.ViewImpl;

import java.util.ArrayList;
import java.util.List;

import cn.torrebex.android.yhcapp.R;

/**
 * 启动页：启动图，新版本首次启动时显示三张引导图，其后是一张透明页
 */
public final class SplashView extends ViewImpl {
    private static final int[] PICS_IDS = new int[]{R.mipmap.image_guide_1, R.mipmap.image_guide_2, R.mipmap.image_guide_3};

    private ImageView ivSplash;
    private ViewPager vpGuide;
    /**
     * Filled in created and never replaced; getPageImages returns this same list.
     */
    private final ArrayList<ImageView> pageImages = new ArrayList<>();

    @Override
    public void created() {
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        vpGuide = (ViewPager) findViewById(R.id.vp_splash_guide);

        for (int picId : PICS_IDS) {
            // mRootView supplies the context, so the root view must already exist when created
            // runs.
            ImageView imageView = new ImageView(mRootView.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(picId);
            pageImages.add(imageView);
        }
        // 最后一页透明，滑到此页即进入主界面
        ImageView lastPage = new ImageView(mRootView.getContext());
        lastPage.setBackgroundColor(Color.TRANSPARENT);
        pageImages.add(lastPage);

        vpGuide.setAdapter(new GuidePagerAdapter());
    }

    @Override
    public void bindEvent() {
        // PICS_IDS.length - 1 is 2, the last real image, not the transparent page.
        ViewHelper.bindView(mPresenter, pageImages.get(PICS_IDS.length - 1));
        // The presenter must implement OnPageChangeListener, or this cast throws
        // ClassCastException.
        vpGuide.addOnPageChangeListener((ViewPager.OnPageChangeListener) mPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    public List<ImageView> getPageImages() {
        return pageImages;
    }

    public ImageView getSplashImage() {
        return ivSplash;
    }

    public ViewPager getViewPager() {
        return vpGuide;
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageImages.get(position));
            return pageImages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageImages.get(position));
        }

        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
