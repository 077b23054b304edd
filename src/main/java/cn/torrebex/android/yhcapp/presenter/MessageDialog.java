/*
 * Prompt dialog built entirely in its constructor from R.layout.dialog_message. It does not act on
 * the choice itself but reports it to an OnDialogResultListener. Each click first dismisses the
 * dialog and then calls onPositive or onNegative, and the back key is ignored.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.model.structures.MessageType;

/**
 * 消息提示框：UPDATE_SINGLE 只有确定按钮，其余类型有确定和取消两个按钮。
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogResultListener {
        void onPositive();

        void onNegative();
    }

    /**
     * May be null or replaced after construction. With no listener, a click only dismiss the
     * dialog.
     */
    private OnDialogResultListener mListener;
    private final TextView mTextView;

    public MessageDialog(Context context, MessageType type, OnDialogResultListener listener) {
        super(context, R.style.MessageDialogTheme);
        mListener = listener;
        setContentView(R.layout.dialog_message);
        // The layout must contain this text view and both buttons, or the listener calls below
        // throw on null.
        mTextView = (TextView) findViewById(R.id.tv_view_message);
        Button positive = (Button) findViewById(R.id.bt_view_positive);
        Button negative = (Button) findViewById(R.id.bt_view_negative);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        if (type == MessageType.UPDATE_SINGLE) {
            negative.setVisibility(View.GONE);
        }
    }

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        mListener = listener;
    }

    public void setMessage(String message) {
        mTextView.setText(message);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the listener runs, so a listener that shows another dialog does so with
        // this one already closed.
        dismiss();
        if (mListener == null) {
            return;
        }
        // Any view other than the positive button, in practice the negative one, counts as a
        // negative answer.
        if (view.getId() == R.id.bt_view_positive) {
            mListener.onPositive();
        } else {
            mListener.onNegative();
        }
    }
}
