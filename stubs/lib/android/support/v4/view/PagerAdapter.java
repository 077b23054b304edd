// Stand-in for the Android support library (com.android.support:support-core-ui): android.support.v4.view.PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a ViewPager: each page is an object whose view the adapter adds to the container. */
public abstract class PagerAdapter {
    /**
     * Unlike the support library, there is no notifyDataSetChanged here.
     */
    public abstract int getCount();

    /** Adds the page's view to the container and returns the object that stands for the page. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page's view from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /** @deprecated Use {@link #destroyItem(ViewGroup, int, Object)}. */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);
}
