// Stand-in for the Android support library (com.android.support:recyclerview-v7): android.support.v7.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A scrolling list: once it has an adapter and a layout manager it creates and binds a holder for every
 * adapter item and lays the item views out in a column; the adapter's notify calls bind them again.
 */
public class RecyclerView extends ScrollView {
    public static final long NO_ID = -1;

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /** Binds every item of the lists showing this adapter again. */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mObservers)) recyclerView.onDataChanged();
        }
    }

    public abstract static class LayoutManager {
        abstract int getOrientation();
    }

    private final LinearLayout mItems;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mObservers.remove(this);
        mAdapter = adapter;
        if (adapter != null) adapter.mObservers.add(this);
        mHolders.clear();
        mItems.removeAllViews();
        onDataChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (layoutManager != null) mItems.setOrientation(layoutManager.getOrientation());
        onDataChanged();
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /** The view group the item views are laid out in. */
    protected ViewGroup getItemContainer() {
        return mItems;
    }

    /** Creates (or reuses, at the same position and view type) and binds a holder for each adapter item. */
    @SuppressWarnings("unchecked")
    protected void onDataChanged() {
        if (mAdapter == null || mLayoutManager == null) return;
        int count = mAdapter.getItemCount();
        ArrayList<ViewHolder> holders = new ArrayList<>(count);
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder == null || holder.mItemViewType != type) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            mAdapter.onBindViewHolder(holder, position);
            holders.add(holder);
        }
        mItems.removeAllViews();
        for (ViewHolder holder : holders) {
            if (holder.itemView.getParent() instanceof ViewGroup) ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            mItems.addView(holder.itemView);
        }
        mHolders.clear();
        mHolders.addAll(holders);
    }
}
