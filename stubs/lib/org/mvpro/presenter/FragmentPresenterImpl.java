// Stand-in for the MVP framework org.mvpro (MVPro): a Fragment presenter.
package org.mvpro.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.mvpro.view.ViewImpl;

/** A Fragment whose view is V, built each time the fragment creates its view. */
public abstract class FragmentPresenterImpl<V extends ViewImpl> extends Fragment implements IPresenter<V> {
    public V view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = ViewFactory.newView(this);
        View root = view.create(this, inflater, container);
        view.bindEvent();
        created(savedInstanceState);
        return root;
    }
}
