// Stand-in for the MVP framework org.mvpro (MVPro): an Activity presenter.
package org.mvpro.presenter;

import android.app.Activity;
import android.os.Bundle;

import org.mvpro.view.ViewImpl;

/** An Activity whose content is its view V; {@link #created(Bundle)} runs once the view is bound. */
public abstract class ActivityPresenterImpl<V extends ViewImpl> extends Activity implements IPresenter<V> {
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
