// Stand-in for the MVP framework org.mvpro (MVPro): the binder that registers a presenter as its view's listener.
package org.mvpro.helper;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mvpro.presenter.IPresenter;

/** Binds widgets to a presenter, which implements the matching listener interfaces. Null widgets are skipped. */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** The presenter (a View.OnClickListener) receives the clicks of the views. */
    public static void bindView(IPresenter<?> presenter, View... views) {
        View.OnClickListener listener = (View.OnClickListener) presenter;
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    /** The presenter (a TextWatcher) watches the text of the edit texts. */
    public static void bindTextWatcher(IPresenter<?> presenter, EditText... editTexts) {
        TextWatcher watcher = (TextWatcher) presenter;
        for (EditText editText : editTexts) {
            if (editText != null) editText.addTextChangedListener(watcher);
        }
    }

    /** The presenter (an OnRefreshListener) refreshes the lists. */
    public static void bindRefresh(IPresenter<?> presenter, LRecyclerView... lists) {
        OnRefreshListener listener = (OnRefreshListener) presenter;
        for (LRecyclerView list : lists) {
            if (list != null) list.setOnRefreshListener(listener);
        }
    }

    /** The presenter (an OnLoadMoreListener) loads more items into the lists. */
    public static void bindLoadMore(IPresenter<?> presenter, LRecyclerView... lists) {
        OnLoadMoreListener listener = (OnLoadMoreListener) presenter;
        for (LRecyclerView list : lists) {
            if (list != null) list.setOnLoadMoreListener(listener);
        }
    }

    /** The presenter (an OnItemClickListener) receives the item clicks of the adapters. */
    public static void bindAdapter(IPresenter<?> presenter, LRecyclerViewAdapter... adapters) {
        OnItemClickListener listener = (OnItemClickListener) presenter;
        for (LRecyclerViewAdapter adapter : adapters) {
            if (adapter != null) adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * For widgets with listeners of their own (a pattern view, a keyboard, a pager): every public
     * {@code set...Listener}/{@code add...Listener} method of the widget, not one of the framework's
     * View classes, whose one parameter is an interface the presenter implements, is given the presenter.
     */
    public static void bindListener(IPresenter<?> presenter, View... views) {
        for (View view : views) {
            if (view == null) continue;
            for (Method method : view.getClass().getMethods()) {
                String name = method.getName();
                String owner = method.getDeclaringClass().getName();
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 1 && types[0].isInterface() && types[0].isInstance(presenter)
                        && (name.startsWith("set") || name.startsWith("add")) && name.endsWith("Listener")
                        && !owner.startsWith("android.view.") && !owner.startsWith("android.widget.")) {
                    try {
                        method.invoke(view, presenter);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("Cannot bind " + name + " of " + view, e);
                    }
                }
            }
        }
    }
}
