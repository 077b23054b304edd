/*
 * Hosts an in-app browser: a WebView whose client keeps every navigation inside it, a title bar
 * that shows the current page title, and a back button that is hidden on home-like addresses. init
 * must run after inflation and before the other methods. The back button's visibility also serves
 * as state: goBackWebView goes back only while the button is visible.
 */
package cn.torrebex.android.yhcapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torrebex.android.yhcapp.R;

/**
 * 主视图
 */
public class MainView
        extends RelativeLayout {

    public static final int RES_ID = R.layout.rl_view_main;

    private ImageButton mBackButton;
    private TextView mTitleView;
    private WebView mWebView;
    private WebViewClient mWebViewClient;

    public MainView(Context context) {
        super(context);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init() {
        mBackButton = (ImageButton) findViewById(R.id.ib_view_main_back);
        mTitleView = (TextView) findViewById(R.id.tv_view_main_title);
        mWebView = (WebView) findViewById(R.id.wbv_view_main_web);
        mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loading the url here and returning true keeps each link inside this WebView
                // instead of passing it to another app.
                return true;
            }

            // Two addresses match by prefix and four only exactly; any other url, including those
            // four with a path added, shows the back button.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //如果链接为默认的host地址，则隐藏返回按钮
                if (url.startsWith("https://vip.app-site.example/bankm/index")
                        || url.startsWith("http://m.app-site.example/?srcapp=yhc_android&srclab=")
                        || url.equals("https://m.app-site.example/")
                        || url.equals("http://m.app-site.example/")
                        || url.equals("https://www.app-site.example/")
                        || url.equals("http://www.app-site.example/")) {
                    mBackButton.setVisibility(INVISIBLE);
                } else {
                    mBackButton.setVisibility(VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is known only once the page has finished loading, so it is updated
                // here and not in onPageStarted.
                mTitleView.setText(view.getTitle());
                super.onPageFinished(view, url);
            }
        };

        //WebViewClient 代理
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled for every page loaded in this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void loadWebView(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Goes back and returns true when the button is visible; false means no navigation happened,
     * leaving the back press to the caller.
     */
    public boolean goBackWebView() {
        boolean mHasHandled = false;
        //返回按钮可见时，返回上级页面
        if (mBackButton.getVisibility() == VISIBLE) {
            mWebView.goBack();
            mHasHandled = true;
        }
        return mHasHandled;
    }

    public void setBackClickListener(OnClickListener listener) {
        // Only the button's click is wired here; what a click does is left to the listener, for
        // example calling goBackWebView.
        mBackButton.setOnClickListener(listener);
    }
}
