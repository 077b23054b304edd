// Stand-in for the LRecyclerView library (com.github.jdsjlzx:LRecyclerView): com.github.jdsjlzx.recyclerview.LRecyclerView.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView that refreshes when pulled down from its top and loads more when scrolled to its end,
 * and shows its empty view instead of itself while the wrapped adapter has no items.
 */
public class LRecyclerView extends RecyclerView {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mEmptyView;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private boolean mPullFromTop;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** The style of the refresh progress indicator (the library's ProgressStyle constants); this stand-in draws none. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /** Starts a refresh as a pull from the top does. */
    public void refresh() {
        if (mRefreshing || mRefreshListener == null) return;
        mRefreshing = true;
        mRefreshListener.onRefresh();
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        Adapter adapter = getAdapter();
        if (mEmptyView == null || adapter == null) return;
        Adapter items = adapter instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) adapter).getInnerAdapter() : adapter;
        boolean empty = items.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullFromTop = getScrollY() == 0;
                break;
            case MotionEvent.ACTION_UP:
                // No refresh header is shown or dragged here, unlike the library; any downward
                // move past a sixth of the height refreshes.
                if (mPullFromTop && getScrollY() == 0 && ev.getY() - mDownY > getHeight() / 6f) refresh();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt && t + getHeight() >= getItemContainer().getHeight()
                && mLoadMoreListener != null && !mLoadingMore && !mRefreshing) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
