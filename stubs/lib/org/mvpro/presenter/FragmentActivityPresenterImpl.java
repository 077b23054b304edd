// Stand-in for the MVP framework org.mvpro (MVPro): a FragmentActivity presenter.
package org.mvpro.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.mvpro.view.ViewImpl;

/** A FragmentActivity whose content is its view V; {@link #created(Bundle)} runs once the view is bound. */
public abstract class FragmentActivityPresenterImpl<V extends ViewImpl> extends FragmentActivity implements IPresenter<V> {
    public V view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = ViewFactory.newView(this);
        setContentView(view.create(this, getLayoutInflater(), null));
        view.bindEvent();
        created(savedInstanceState);
    }
}
