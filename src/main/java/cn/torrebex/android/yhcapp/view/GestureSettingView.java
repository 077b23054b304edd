/*
 * Looks up the widgets of the activity_gesture_setting layout in created(), then bindEvent() hands
 * the back button and the title-bar text to ViewHelper.bindView and the LockPatternView to
 * ViewHelper.bindListener, each with mPresenter. The getters give outside code the title, the
 * alert text, the pattern view and a 3 by 3 grid of thumbnails; nothing in this class writes to
 * those widgets.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.mvpro.helper.ViewHelper;
import org.mvpro.view.ViewImpl;

import cn.torrebex.android.lockpattern.LockPatternView;
import cn.torrebex.android.yhcapp.R;

public final class GestureSettingView extends ViewImpl {

    /* Title */
    private TextView tvTitle;
    private ImageButton ibBack;
    private TextView tvJump;

    /* Thumbs */
    private ImageView[][] ivThumbs = new ImageView[3][3];

    /* Alert tips */
    private TextView tvAlert;

    /* Gesture view */
    private LockPatternView lpvGesture;

    @Override
    public void created() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibBack = (ImageButton) findViewById(R.id.ib_title_back);
        tvJump = (TextView) findViewById(R.id.tv_title_login);

        initThumbs();

        tvAlert = (TextView) findViewById(R.id.tv_gesture_setting_alert);

        lpvGesture = (LockPatternView) findViewById(R.id.lpv_gesture_setting);
    }

    @Override
    public void bindEvent() {
        // Reads the fields filled by created(), so created() must run first or null views reach
        // ViewHelper; tvTitle, tvAlert and the thumbnails are left out here.
        ViewHelper.bindView(mPresenter, ibBack, tvJump);
        ViewHelper.bindListener(mPresenter, lpvGesture);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_setting;
    }

    private void initThumbs() {
        ivThumbs[0][0] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_00);
        ivThumbs[0][1] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_01);
        ivThumbs[0][2] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_02);
        ivThumbs[1][0] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_10);
        ivThumbs[1][1] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_11);
        ivThumbs[1][2] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_12);
        ivThumbs[2][0] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_20);
        ivThumbs[2][1] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_21);
        ivThumbs[2][2] = (ImageView) findViewById(R.id.iv_gesture_setting_thumb_22);
    }

    /**
     * Setters
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public void setIbBack(ImageButton ibBack) {
        this.ibBack = ibBack;
    }

    public void setTvJump(TextView tvJump) {
        this.tvJump = tvJump;
    }

    public void setLpvGesture(LockPatternView lpvGesture) {
        this.lpvGesture = lpvGesture;
    }

    /**
     * A setter called after bindEvent() swaps the field only; the widget that was handed to
     * ViewHelper earlier is still the bound one.
     */
    public void setIvThumbs(ImageView[][] ivThumbs) {
        this.ivThumbs = ivThumbs;
    }

    /**
     * Getters and setters
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageButton getIbBack() {
        return ibBack;
    }

    public TextView getTvJump() {
        return tvJump;
    }

    /**
     * Returns the field's own array, not a copy, so writes to its cells change what this view
     * holds.
     */
    public ImageView[][] getIvThumbs() {
        return ivThumbs;
    }

    public TextView getTvAlert() {
        return tvAlert;
    }

    public void setTvAlert(TextView tvAlert) {
        this.tvAlert = tvAlert;
    }

    public LockPatternView getLpvGesture() {
        return lpvGesture;
    }
}
