// Stand-in for the MVP framework org.mvpro (MVPro): the view half of a screen.
package org.mvpro.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.mvpro.presenter.IPresenter;

/**
 * A screen's view: inflates {@link #getLayoutId()}, finds its widgets in {@link #created()}
 * and binds them to its presenter in {@link #bindEvent()}.
 */
public abstract class ViewImpl {
    protected View mRootView;
    protected IPresenter<Object> mPresenter;

    /** Inflates the layout for the presenter and calls {@link #created()}; returns the root view. */
    @SuppressWarnings("unchecked")
    public View create(IPresenter<?> presenter, LayoutInflater inflater, ViewGroup container) {
        mPresenter = (IPresenter<Object>) presenter;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        created();
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract void created();

    public abstract void bindEvent();
}
