// Stand-in for the LRecyclerView library (com.github.jdsjlzx:LRecyclerView): com.github.jdsjlzx.view.CommonFooter.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** A list footer holding the layout it is given. */
public class CommonFooter extends RelativeLayout {
    public CommonFooter(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
    }
}
