/*
 * Looks up the main screen's views from the activity_main layout and exposes each through a
 * getter: the title bar, four tab buttons and three red points. The created method must run before
 * bindEvent and before any getter, since both read the fields it assigns; until then they are
 * null.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.mvpro.helper.ViewHelper;
import org.mvpro.view.ViewImpl;

import cn.torrebex.android.yhcapp.R;

/**
 * 主界面：标题栏、Fragment 容器和底部四个 Tab，资产与我的 Tab 上有提醒红点
 */
public final class MainView extends ViewImpl {

    /* Title */
    private TextView tvTitle;
    private TextView tvLogin;
    private ImageButton ibRight;

    /* Tabs */
    private Button btHome;
    private Button btInvest;
    private Button btAsset;
    private Button btMy;

    /* Red points: the number of new gifts and the unused gifts point on the asset tab, the message point on the my tab */
    private TextView tvAssetRedPointBig;
    private ImageView ivAssetRedPointSmall;
    private ImageView ivMyRedPoint;

    @Override
    public void created() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLogin = (TextView) findViewById(R.id.tv_title_login);
        ibRight = (ImageButton) findViewById(R.id.ib_title_right);

        btHome = (Button) findViewById(R.id.bt_main_home);
        btInvest = (Button) findViewById(R.id.bt_main_invest);
        btAsset = (Button) findViewById(R.id.bt_main_asset);
        btMy = (Button) findViewById(R.id.bt_main_my);

        tvAssetRedPointBig = (TextView) findViewById(R.id.tv_main_asset_red_point_big);
        ivAssetRedPointSmall = (ImageView) findViewById(R.id.iv_main_asset_red_point_small);
        ivMyRedPoint = (ImageView) findViewById(R.id.iv_main_my_red_point);
    }

    @Override
    public void bindEvent() {
        // Routes clicks of the four tabs and the login text to the presenter; the title and right
        // image button are left out of this call.
        ViewHelper.bindView(mPresenter, btHome, btInvest, btAsset, btMy, tvLogin);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public TextView title() {
        return tvTitle;
    }

    public TextView login() {
        return tvLogin;
    }

    public ImageButton rightButton() {
        return ibRight;
    }

    public Button homeButton() {
        return btHome;
    }

    public Button investButton() {
        return btInvest;
    }

    public Button assetButton() {
        return btAsset;
    }

    public Button myButton() {
        return btMy;
    }

    /**
     * Returns the big text point on the asset tab, which shows the count of new gifts, not a view
     * on the home tab.
     */
    public TextView homeRedPoint() {
        return tvAssetRedPointBig;
    }

    /**
     * Returns the small unused-gifts point on the asset tab.
     */
    public ImageView investRedPoint() {
        return ivAssetRedPointSmall;
    }

    /**
     * Returns the message point on the my tab.
     */
    public ImageView myRedPoint() {
        return ivMyRedPoint;
    }
}
