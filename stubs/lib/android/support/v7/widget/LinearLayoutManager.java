// Stand-in for the Android support library (com.android.support:recyclerview-v7): android.support.v7.widget.LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Lays a RecyclerView's items out in one vertical column. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    @Override
    int getOrientation() {
        return VERTICAL;
    }
}
