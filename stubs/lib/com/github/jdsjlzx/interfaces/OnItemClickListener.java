// Stand-in for the LRecyclerView library (com.github.jdsjlzx:LRecyclerView): the item click listener.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position: the item's position in the wrapped adapter. */
    void onItemClick(View view, int position);
}
