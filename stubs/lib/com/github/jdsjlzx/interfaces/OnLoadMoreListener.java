// Stand-in for the LRecyclerView library (com.github.jdsjlzx:LRecyclerView): the load-more listener.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
