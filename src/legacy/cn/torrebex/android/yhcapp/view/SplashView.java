/*
 * Declares an ImageView subclass for the splash image that adds no behavior beyond the platform
 * constructors.
 */
package cn.torrebex.android.yhcapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.torrebex.android.yhcapp.R;

public class SplashView
        extends ImageView {

    /**
     * Layout resource that callers inflate for this view.
     */
    public static final int RES_ID = R.layout.iv_view_splash;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SplashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
