// Stand-in for the LRecyclerView library (com.github.jdsjlzx:LRecyclerView): the pull-to-refresh listener.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
