/*
 * Lays out twelve buttons in four rows of three from KEYS, and keeps the typed digits in
 * mPassword. onClick reads the clicked button's text: the delete label removes the last digit, and
 * any other label is appended. The listener then gets the new length and, when that length reaches
 * PASSWORD_LENGTH, the whole password.
 */
package cn.torrebex.android.passwordkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Digit keyboard of the deal password: collects a password of {@link #PASSWORD_LENGTH} digits and tells its
 * listener how many digits are typed and, once all are, the password.
 */
public class PasswordKeyboardView extends LinearLayout implements View.OnClickListener {

    public static final int PASSWORD_LENGTH = 6;

    private static final String DELETE = "\u2190";
    /**
     * Keys are listed row by row; the empty string becomes a disabled blank key left of 0, and the
     * twelve entries give four rows.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    public interface OnPasswordInputListener {
        /** The number of digits typed so far changed. */
        void onPasswordChanged(int length);

        /** All digits are typed. */
        void onPasswordComplete(String password);
    }

    private final StringBuilder mPassword = new StringBuilder();
    private OnPasswordInputListener mListener;

    public PasswordKeyboardView(Context context) {
        this(context, null);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // KEYS.length / 3 gives 4 rows. Each button has width 0 and weight 1, so the three buttons
        // share a row equally.
        for (int row = 0; row < KEYS.length / 3; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                Button key = new Button(context);
                key.setText(KEYS[row * 3 + column]);
                // Only the blank key is disabled, so onClick never receives an empty label.
                key.setEnabled(!KEYS[row * 3 + column].isEmpty());
                key.setOnClickListener(this);
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        mListener = listener;
    }

    /** Forgets the typed digits. */
    public void clear() {
        mPassword.setLength(0);
        // The listener is told the length is 0 even if nothing was typed.
        if (mListener != null) mListener.onPasswordChanged(0);
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        if (DELETE.equals(key)) {
            // Delete on an empty password, or a digit on a full one, changes nothing and sends no
            // callback.
            if (mPassword.length() == 0) return;
            mPassword.deleteCharAt(mPassword.length() - 1);
        } else {
            if (mPassword.length() == PASSWORD_LENGTH) return;
            mPassword.append(key);
        }
        if (mListener == null) return;
        mListener.onPasswordChanged(mPassword.length());
        // The password is not cleared here. Deleting back to 5 digits and typing one more fires
        // completion again, so starting over needs clear().
        if (mPassword.length() == PASSWORD_LENGTH) mListener.onPasswordComplete(mPassword.toString());
    }
}
