/*
 * Renders one reusable message dialog with a text line and positive and negative buttons. init
 * binds the children after inflation. setMessage then sets the text and button state for each
 * message, while setMessageWithProgress rewrites only the text and leaves the buttons as the last
 * setMessage left them.
 */
package cn.torrebex.android.yhcapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torrebex.android.yhcapp.R;

/**
 * 消息提示框视图
 */
public class MessageDialogView
        extends LinearLayout {

    public static final int RES_ID = R.layout.dialog_message;
    /**
     * Public so the shared click listener can tell the two buttons apart by view id.
     */
    public static final int BUTTON_POSITIVE_RES_ID = R.id.bt_view_positive;
    public static final int BUTTON_NEGATIVE_RES_ID = R.id.bt_view_negative;

    private Button mButtonPositive;
    private Button mButtonNegative;
    private TextView mTextView;
    private String mMessage;

    public MessageDialogView(Context context) {
        super(context);
    }

    public MessageDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init() {
        mButtonPositive = (Button) findViewById(R.id.bt_view_positive);
        mButtonNegative = (Button) findViewById(R.id.bt_view_negative);
        mTextView = (TextView) findViewById(R.id.tv_view_message);
    }

    public void setMessage(int resId) {
        mMessage = getResources().getString(resId);
        mTextView.setText(mMessage);

        // Buttons are re-enabled and relabeled on every call because the same view is reused;
        // without this, a progress message would leave them disabled for later messages.
        mButtonPositive.setEnabled(true);
        mButtonNegative.setEnabled(true);
        mButtonPositive.setText(R.string.button_positive);
        mButtonNegative.setText(R.string.button_negative);

        // Forced download or install messages get the force labels, the progress message disables
        // both buttons, and any other message keeps the defaults.
        switch (resId) {
            case R.string.alert_download_force:
            case R.string.alert_install_force:
                mButtonPositive.setText(R.string.button_positive_force);
                mButtonNegative.setText(R.string.button_negative_force);
                break;
            case R.string.alert_download_progress:
                mButtonPositive.setEnabled(false);
                mButtonNegative.setEnabled(false);
                break;
        }

    }

    public void setMessageWithProgress(int resId, int progress) {
        // The string needs one integer format specifier; for example, a pattern with %d and a
        // progress of 42 shows 42 in its place.
        mTextView.setText(String.format(getResources().getString(resId), progress));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mButtonPositive.setOnClickListener(l);
        mButtonNegative.setOnClickListener(l);
    }
}
