/*
 * Runs a screen that either sets a new six-character trade password or resets it with a
 * six-character verification code, depending on the source extra read in created. Three text
 * watchers keep the flags mDataLegal and mVerifyLegal current and call judgeButtonState, which
 * enables the submit and get-code buttons from those flags and from mVerifyCounting. onClick
 * handles the eye toggles, the clear buttons, the code request with its 60-second countdown, and
 * the submit. Submit sends either a verify-and-reset or a plain set request through NetModel, then
 * opens ResultActivity for a result. When ResultActivity answers with RESULT_OK, this screen
 * returns RESULT_OK too and finishes.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.model.structures.ResultType;
import cn.torrebex.android.yhcapp.view.DealPasswordSettingView;

import com.umeng.analytics.MobclickAgent;

import kotlin.text.StringsKt;

import org.json.JSONObject;
import org.mvpro.presenter.ActivityPresenterImpl;

public final class DealPasswordSettingActivity extends ActivityPresenterImpl<DealPasswordSettingView> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * True only when the set and repeat fields both hold six characters and are equal. Both
     * password watchers write this one flag and recompute it from both fields, so whichever field
     * changed last decides its value.
     */
    private boolean mDataLegal;
    /**
     * Whether the repeat field shows plain text. It starts false, so the first tap on its eye
     * button switches the field to plain text.
     */
    private boolean mAgainVisible;
    /**
     * Same as mAgainVisible, but for the set field and its own eye button.
     */
    private boolean mSetVisible;
    /**
     * True when the verification field holds exactly six characters. judgeButtonState only needs
     * it in reset mode.
     */
    private boolean mVerifyLegal;
    /**
     * Set while the resend countdown runs, so judgeButtonState keeps the get-code button disabled
     * for the whole countdown.
     */
    private boolean mVerifyCounting;
    /**
     * Tags the ResultActivity launch so onActivityResult can recognise the answer from that
     * screen.
     */
    private final int REQUEST_CODE = 1;
    /**
     * -1 is only the initial field value, because created overwrites it from the intent. Either -1
     * or the withdraw-forget type selects reset mode everywhere in this class.
     */
    private int mSource = -1;
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    private CountDownTimer mTimer;

    // Without a source or when coming from the withdraw "forget" flow the screen resets the password, otherwise it sets one
    @Override
    public void created(Bundle savedInstance) {
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, ApiConstant.ParamKeys.getTradepassword());
        // If the intent carries no source extra, the NORMAL_SUCCESS type is used instead.
        this.mSource = this.getIntent().getIntExtra(ResultActivity.extraKeys.getSourceKey(), ResultType.TRADER_PASSWORD_NORMAL_SUCCESS.getType());
        // Set mode: the title reads "set" and the right title button is hidden. Only the else
        // branch shows the reset layout.
        if (this.mSource != -1 && this.mSource != ResultType.TRADER_PASSWORD_FROM_WITHDRAW_FORGET.getType()) {
            TextView titleView = this.view.getTitleView();
            titleView.setText(this.getResources().getString(R.string.deal_password_set));
            ImageButton rightButton = this.view.getRightButton();
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            TextView titleView = this.view.getTitleView();
            titleView.setText(this.getResources().getString(R.string.reset_deal_password));
            RelativeLayout resetLayout = this.view.getResetLayout();
            resetLayout.setVisibility(View.VISIBLE);
        }
        EditText setEditText = this.view.getSetEditText();
        setEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank means empty or whitespace-only. In that case the clear button is hidden
                // and the password pair is marked illegal.
                if (StringsKt.isBlank(editable)) {
                    ImageButton imageButton = view.getSetClearButton();
                    imageButton.setVisibility(View.INVISIBLE);
                    mDataLegal = false;
                } else {
                    ImageButton imageButton = view.getSetClearButton();
                    imageButton.setVisibility(View.VISIBLE);
                    // Example: set "123456" with repeat "123456" gives true. Set "12345" gives
                    // false on length alone, even if the repeat field also holds "12345".
                    boolean passwordsMatch = editable.length() == 6 && editable.toString().equals(view.getAgainEditText().getText().toString());
                    mDataLegal = passwordsMatch;
                    EditText editText = view.getAgainEditText();
                    // Warns only when both fields hold complete six-character entries that differ,
                    // so no toast appears while the user is still typing.
                    if (editText.getText().length() == 6 && editable.length() == 6 && !editable.toString().equals(view.getAgainEditText().getText().toString())) {
                        Toast.makeText(DealPasswordSettingActivity.this, R.string.two_password_not_equal, Toast.LENGTH_SHORT).show();
                        mDataLegal = false;
                    }
                }
                // Runs on every edit, so the buttons follow the latest state of the fields.
                judgeButtonState();
            }
        });
        EditText againEditText = this.view.getAgainEditText();
        againEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringsKt.isBlank(editable)) {
                    ImageButton imageButton = view.getAgainClearButton();
                    imageButton.setVisibility(View.INVISIBLE);
                    mDataLegal = false;
                } else {
                    ImageButton imageButton = view.getAgainClearButton();
                    imageButton.setVisibility(View.VISIBLE);
                    // Mirrors the set-field watcher, this time comparing against the set field.
                    // The shared flag therefore reflects both fields after an edit in either one.
                    boolean passwordsMatch = editable.length() == 6 && editable.toString().equals(view.getSetEditText().getText().toString());
                    mDataLegal = passwordsMatch;
                    EditText editText = view.getSetEditText();
                    if (editText.getText().length() == 6 && editable.length() == 6 && !editable.toString().equals(view.getSetEditText().getText().toString())) {
                        Toast.makeText(DealPasswordSettingActivity.this, R.string.two_password_not_equal, Toast.LENGTH_SHORT).show();
                    }
                }
                judgeButtonState();
            }
        });
        EditText verifyEditText = this.view.getVerifyEditText();
        verifyEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringsKt.isBlank(editable)) {
                    ImageButton imageButton = view.getVerifyClearButton();
                    imageButton.setVisibility(View.INVISIBLE);
                    mVerifyLegal = false;
                } else {
                    ImageButton imageButton = view.getVerifyClearButton();
                    imageButton.setVisibility(View.VISIBLE);
                    // Only the length is checked here; the code's content is left to the server
                    // request.
                    mVerifyLegal = editable.length() == 6;
                }
                judgeButtonState();
            }
        });
    }

    /**
     * Example: reset mode, passwords matching, code "1234": submit is disabled and get-code is
     * enabled unless a countdown runs. In set mode the code is ignored, so matching passwords
     * alone enable submit.
     */
    private final void judgeButtonState() {
        Button button = this.view.getSubmitButton();
        button.setEnabled(this.mDataLegal && (this.mVerifyLegal || this.mSource != -1 && this.mSource != ResultType.TRADER_PASSWORD_FROM_WITHDRAW_FORGET.getType()));
        Button button2 = this.view.getVerifyCodeButton();
        button2.setEnabled(this.mDataLegal && !this.mVerifyCounting);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating the views of a destroyed activity.
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores any other request code, and any result other than RESULT_OK from ResultActivity.
        if (requestCode == this.REQUEST_CODE && resultCode == RESULT_OK) {
            // Passes the success on to whoever opened this screen before closing it.
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.ib_title_back: {
                    this.finish();
                    break;
                }
                // Each tap flips between masked and plain text and swaps the eye icon to match.
                case R.id.ib_deal_password_setting_set_visible: {
                    if (this.mSetVisible) {
                        this.mSetVisible = false;
                        ImageButton imageButton = this.view.getSetVisibleButton();
                        imageButton.setImageResource(R.mipmap.image_visible);
                        EditText editText = this.view.getSetEditText();
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        this.mSetVisible = true;
                        ImageButton imageButton = this.view.getSetVisibleButton();
                        imageButton.setImageResource(R.mipmap.image_invisible);
                        EditText editText = this.view.getSetEditText();
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    // Moves the cursor back to the end of the text after the transformation has
                    // been switched.
                    EditText editText = this.view.getSetEditText();
                    Spannable ssb = editText.getEditableText();
                    Selection.setSelection(ssb, editText.length());
                    break;
                }
                case R.id.ib_deal_password_setting_set_clear: {
                    EditText editText = this.view.getSetEditText();
                    // Clearing fires this field's watcher, which hides the clear button, resets
                    // the flag and re-evaluates the buttons.
                    editText.getText().clear();
                    break;
                }
                case R.id.ib_deal_password_setting_again_visible: {
                    if (this.mAgainVisible) {
                        this.mAgainVisible = false;
                        ImageButton imageButton = this.view.getAgainVisibleButton();
                        imageButton.setImageResource(R.mipmap.image_visible);
                        EditText editText = this.view.getAgainEditText();
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        this.mAgainVisible = true;
                        ImageButton imageButton = this.view.getAgainVisibleButton();
                        imageButton.setImageResource(R.mipmap.image_invisible);
                        EditText editText = this.view.getAgainEditText();
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    EditText editText = this.view.getAgainEditText();
                    Spannable ssb = editText.getEditableText();
                    Selection.setSelection(ssb, editText.length());
                    break;
                }
                case R.id.ib_deal_password_setting_again_clear: {
                    EditText editText = this.view.getAgainEditText();
                    editText.getText().clear();
                    break;
                }
                case R.id.bt_deal_password_setting_verify: {
                    Button verifyButton = this.view.getVerifyCodeButton();
                    // Disabled before the request, so repeated taps cannot send a second code
                    // request while one is pending.
                    verifyButton.setEnabled(false);
                    NetModel.INSTANCE.requestDealPasswordVerifyCode(new RequestCallback(){

                        @Override
                        public void onFailed(int resultCode, String resultDesc) {
                            // On failure the button is re-enabled so the user can retry. The error
                            // itself goes to ErrorHandler's default handling.
                            Button button = view.getVerifyCodeButton();
                            button.setEnabled(true);
                            ErrorHandler.INSTANCE.handle(resultCode, resultDesc, DealPasswordSettingActivity.this, ErrorHandler.defaultMode());
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            // Counts down 60 seconds in one-second ticks. The label uses integer
                            // division, so 59400 ms left shows "59s".
                            mTimer = new CountDownTimer(60000L, 1000L){

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    Button button = view.getVerifyCodeButton();
                                    button.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                                }

                                @Override
                                public void onFinish() {
                                    // Clears the counting flag and restores the label.
                                    // judgeButtonState then re-enables the button only if the
                                    // passwords are still legal.
                                    mVerifyCounting = false;
                                    Button button = view.getVerifyCodeButton();
                                    button.setText(R.string.click_get);
                                    judgeButtonState();
                                }
                            }.start();
                            // Set after start. From the click until onFinish the button stays
                            // disabled, because every judgeButtonState call in between sees this
                            // flag.
                            mVerifyCounting = true;
                        }
                    });
                    break;
                }
                case R.id.ib_deal_password_setting_verify_clear: {
                    EditText editText = this.view.getVerifyEditText();
                    editText.getText().clear();
                    break;
                }
                case R.id.bt_deal_password_setting: {
                    Button button = this.view.getSubmitButton();
                    // Disabled while the request is in flight. Both callbacks of either request
                    // re-enable it.
                    button.setEnabled(false);
                    // Same reset-mode test as in created and judgeButtonState.
                    if (this.mSource == -1 || this.mSource == ResultType.TRADER_PASSWORD_FROM_WITHDRAW_FORGET.getType()) {
                        // Sends the repeat field's text. It equals the set field's text, because
                        // submit is enabled only while mDataLegal holds.
                        NetModel.INSTANCE.requestDealPasswordVerify(this.view.getAgainEditText().getText().toString(), this.view.getVerifyEditText().getText().toString(), new RequestCallback(){

                            @Override
                            public void onFailed(int resultCode, String resultDesc) {
                                Button button = view.getSubmitButton();
                                button.setEnabled(true);
                                ErrorHandler.INSTANCE.handle(resultCode, resultDesc, DealPasswordSettingActivity.this, ErrorHandler.defaultMode());
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                // Reports NORMAL_SUCCESS when the source is -1, otherwise the
                                // source itself. REQUEST_CODE lets onActivityResult close this
                                // screen after the result screen.
                                DealPasswordSettingActivity.this.startActivityForResult(new Intent(DealPasswordSettingActivity.this, ResultActivity.class).putExtra(ResultActivity.extraKeys.getResultTypeKey(), mSource == -1 ? ResultType.TRADER_PASSWORD_NORMAL_SUCCESS.getType() : mSource).putExtra(ResultActivity.extraKeys.getTextUpKey(), DealPasswordSettingActivity.this.getResources().getString(R.string.deal_password_reset_success)), REQUEST_CODE);
                                Button button = view.getSubmitButton();
                                button.setEnabled(true);
                            }
                        });
                    } else {
                        NetModel.INSTANCE.requestDealPasswordSet(this.view.getAgainEditText().getText().toString(), new RequestCallback(){

                            @Override
                            public void onFailed(int resultCode, String resultDesc) {
                                Button button = view.getSubmitButton();
                                button.setEnabled(true);
                                ErrorHandler.INSTANCE.handle(resultCode, resultDesc, DealPasswordSettingActivity.this, ErrorHandler.defaultMode());
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                // Set mode forwards mSource unchanged as the result type.
                                DealPasswordSettingActivity.this.startActivityForResult(new Intent(DealPasswordSettingActivity.this, ResultActivity.class).putExtra(ResultActivity.extraKeys.getResultTypeKey(), mSource).putExtra(ResultActivity.extraKeys.getTextUpKey(), DealPasswordSettingActivity.this.getResources().getString(R.string.deal_password_set_success)), REQUEST_CODE);
                                // Records locally that the user now has a trade password, right
                                // after launching the result screen.
                                AppDataStore.INSTANCE.getUserInfo().setHasDealPassword(true);
                                Button button = view.getSubmitButton();
                                button.setEnabled(true);
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_deal_password_setting_again: {
                    // All three cases validate only when a field loses focus. Gaining focus does
                    // nothing.
                    if (hasFocus) break;
                    EditText editText = this.view.getAgainEditText();
                    if (StringsKt.isBlank(editText.getText())) {
                        Toast.makeText(this, R.string.password_can_not_empty, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Editable editable = editText.getText();
                    EditText editText3 = this.view.getSetEditText();
                    // A non-blank repeat entry that differs from the set field gets the mismatch
                    // toast. Equal entries pass silently.
                    if (!editable.toString().equals(editText3.getText().toString())) {
                        Toast.makeText(this, R.string.two_password_not_equal, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.et_deal_password_setting_set: {
                    if (hasFocus) break;
                    EditText editText = this.view.getSetEditText();
                    if (StringsKt.isBlank(editText.getText())) {
                        Toast.makeText(this, R.string.password_can_not_empty, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Six or more characters pass here. Anything shorter gets the must-be-6 toast.
                    if (editText.getText().length() >= 6) break;
                    Toast.makeText(this, R.string.password_must_be_6, Toast.LENGTH_SHORT).show();
                    break;
                }
                case R.id.et_deal_password_setting_verify: {
                    if (hasFocus) break;
                    EditText editText = this.view.getVerifyEditText();
                    if (StringsKt.isBlank(editText.getText())) {
                        Toast.makeText(this, R.string.verify_code_can_not_empty, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Any non-blank length other than six gets the rule toast.
                    if (editText.getText().length() == 6) break;
                    Toast.makeText(this, R.string.verify_code_not_in_rule, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session; onPause ends it, so the two calls stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the source is -1. In every other case the press is
        // consumed without leaving, because super is not called, so the user leaves through the
        // title back button or the result flow.
        if (this.mSource == -1) {
            this.finish();
        }
    }
}
