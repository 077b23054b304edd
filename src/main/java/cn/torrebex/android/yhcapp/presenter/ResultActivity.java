/*
 * Shows one outcome screen after an account, payment, password or investment step, and routes the
 * user onward from it. created reads a result type, an optional source code and up to five texts
 * from the launching intent. initByType then picks a layout mode, stores title and button label
 * resource ids for that type, and writes every supplied text and chosen label into the view.
 * onClick branches first on which button was pressed and then on the stored result type, to start
 * another screen, return a result code to the caller, or both. One branch refreshes user info over
 * the network and then opens either a withdraw screen or a bind-card dialog.
 */
package cn.torrebex.android.yhcapp.presenter;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.model.structures.MessageType;
import cn.torrebex.android.yhcapp.model.structures.ResultType;
import cn.torrebex.android.yhcapp.view.ResultView;

import org.json.JSONObject;
import org.mvpro.presenter.ActivityPresenterImpl;

/**
 * to show result
 */
public final class ResultActivity extends ActivityPresenterImpl<ResultView> implements View.OnClickListener {

    /**
     * Single Companion instance that created uses to look up the intent extra keys. It returns the
     * same strings as the static getters further down, so a caller may build the launching intent
     * through either route.
     */
    public static final ResultActivity.Companion extraKeys;
    @org.jetbrains.annotations.NotNull
    private static String resultTypeKey;
    @org.jetbrains.annotations.NotNull
    private static String textUpKey;
    @org.jetbrains.annotations.NotNull
    private static String textLeftKey;
    @org.jetbrains.annotations.NotNull
    private static String textMiddleKey;
    @org.jetbrains.annotations.NotNull
    private static String textRightKey;
    @org.jetbrains.annotations.NotNull
    private static String textDownKey;
    @org.jetbrains.annotations.NotNull
    private static String sourceKey;
    /**
     * Optional texts copied from the intent in created. Each stays null when its extra is absent,
     * and initByType then leaves the matching view with the text from its layout.
     */
    private String textUp;
    private String textLeft;
    private String textMiddle;
    private String textRight;
    private String textDown;
    /**
     * String resource ids chosen per result type in initByType. 0 means unset, and only non-zero
     * ids reach setText. A single-button type sets just buttonSingleTextId, so both twin buttons
     * keep their layout labels.
     */
    private int buttonLeftTextId;
    private int buttonRightTextId;
    private int buttonSingleTextId;
    private int titleTextId;
    /**
     * Request code used with startActivityForResult for the deal password screen and matched again
     * in onActivityResult; replies carrying any other code are ignored.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Decoded result type that drives both the layout chosen in initByType and the action of every
     * button in onClick.
     */
    private ResultType mResultType;
    /**
     * Source code taken from the intent and forwarded unchanged to the deal password screen when
     * the certification-success button is pressed.
     */
    private int mSource;

    // Intent extra keys understood by this screen
    static {
        // The keys are assigned once at class load, before any getter can run, so launching code
        // and created read identical strings.
        extraKeys = new Companion();
        resultTypeKey = "result_type";
        textUpKey = "text_up";
        textLeftKey = "text_left";
        textMiddleKey = "text_middle";
        textRightKey = "text_right";
        textDownKey = "text_down";
        sourceKey = "source";
    }
    
    /**
     * Static forms of the Companion getters; each returns the same field as the Companion method
     * of the same name.
     */
    @org.jetbrains.annotations.NotNull
    public static final String getResultTypeKey() {
        return ResultActivity.resultTypeKey;
    }
    
    // Lets the anonymous network callback reach the private dialog method
    public static final void callShowNoChargeDialog(ResultActivity activity) {
        activity.showNoChargeDialog();
    }
    
    @org.jetbrains.annotations.NotNull
    public static final String getTextUpKey() {
        return ResultActivity.textUpKey;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final String getTextLeftKey() {
        return ResultActivity.textLeftKey;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final String getTextMiddleKey() {
        return ResultActivity.textMiddleKey;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final String getTextRightKey() {
        return ResultActivity.textRightKey;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final String getTextDownKey() {
        return ResultActivity.textDownKey;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final String getSourceKey() {
        return ResultActivity.sourceKey;
    }
    
    /**
     * Configures the screen for mResultType in two passes. The switch applies a layout mode and
     * stores title and button label ids. The tail then copies every non-null text and non-zero id
     * into its view. It must run after created has filled the fields from the intent, because both
     * passes read them.
     */
    private final void initByType() {
        switch(this.mResultType) {
            // For example, PASSWORD_FIND_SUCCESS keeps the twin-button layout, labels the buttons
            // home page and go to invest, and sets the password-found title.
            case PASSWORD_FIND_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.home_page;
                this.buttonRightTextId = R.string.go_to_invest;
                this.titleTextId = R.string.password_find_success;
                break;
            case REGISTER_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.home_page;
                this.buttonRightTextId = R.string.real_name_certificate;
                this.titleTextId = R.string.register_success_title;
                // Register success also starts the gesture setting screen during setup, so that
                // screen opens on top of this one before any button is pressed.
                this.startActivity((new Intent(this, GestureSettingActivity.class)));
                break;
            case RECHARGE_SUCCESS_NORMAL:
                // The recharge types use the single-text layout, which hides the upper text, so
                // their message has to arrive through the left, middle and right extras.
                this.applySingleTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.recharge_record;
                this.buttonRightTextId = R.string.go_to_invest;
                this.titleTextId = R.string.recharge_success;
                break;
            case RECHARGE_SUCCESS_FROM_PRODUCT:
                this.applySingleTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.see_other_product;
                this.buttonRightTextId = R.string.return_to_invest_product;
                this.titleTextId = R.string.recharge_success;
                break;
            case RECHARGE_FAILED:
                throw new NotImplementedError();
            case WITHDRAW_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.withdraw_record;
                this.buttonRightTextId = R.string.home_page;
                this.titleTextId = R.string.withdraw_up_success;
                break;
            case WITHDRAW_FAILED:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.home_page;
                this.buttonRightTextId = R.string.re_withdraw;
                this.titleTextId = R.string.withdraw_up_failed;
                break;
            case TRADER_PASSWORD_BEFORE_WITHDRAW:
                this.applyColoredTextAndTextMode();
                // Types that switch to the single button set only buttonSingleTextId. The twin ids
                // stay 0, so the tail never relabels the hidden twin buttons.
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.continue_withdraw;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case INVEST_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.invest_history;
                this.buttonRightTextId = R.string.home_page;
                this.titleTextId = R.string.invest_success;
                break;
            case INVEST_WITH_GIFTS_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.invest_history;
                this.buttonRightTextId = R.string.home_page;
                this.titleTextId = R.string.invest_success;
                break;
            case INVEST_FAILED:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.view_products_again;
                this.buttonRightTextId = R.string.invest_again;
                this.titleTextId = R.string.invest_failed;
                // Investment failure is the only type that replaces the header image, using the
                // failure picture; every other type keeps the image from the layout.
                ImageView imageView = this.view.getIvImage();
                if(imageView == null) {
                    throw new NullPointerException();
                }
    
                imageView.setImageResource(R.mipmap.image_failed);
                break;
            case TRADER_PASSWORD_NORMAL_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.home_page;
                this.buttonRightTextId = R.string.my_center;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case TRADER_PASSWORD_FROM_PRODUCT_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.see_other_product;
                this.buttonRightTextId = R.string.return_to_invest_product;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case NAME_CERTIFICATE_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.set_immediately;
                this.titleTextId = R.string.real_name_certificate_success;
                break;
            case TRADER_PASSWORD_FROM_EXPERIENCE_CASH_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.collect_experience_income;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case TRADER_PASSWORD_FROM_RECHARGE_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.continue_recharge;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case TRADER_PASSWORD_FROM_CASH_VOUCHER_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.collect_cash_voucher;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case TRADER_PASSWORD_AFTER_WITHDRAW:
                this.applyColoredTextAndTextMode();
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.continue_withdraw;
                this.titleTextId = R.string.deal_password_set_success;
                break;
            case TRADER_PASSWORD_FROM_WITHDRAW_FORGET:
                this.applyColoredTextAndTextMode();
                this.applySingleButtonMode();
                this.buttonSingleTextId = R.string.continue_withdraw;
                this.titleTextId = R.string.deal_password_reset_success;
                break;
            case PASSWORD_MODIFY_SUCCESS:
                this.applyColoredTextAndTextMode();
                this.applySingleColoredTextMode();
                this.buttonLeftTextId = R.string.home_page;
                this.buttonRightTextId = R.string.my_center;
                this.titleTextId = R.string.password_modify_success;
                break;
            case PASSWORD_RESET_SUCCESS:
                throw new NotImplementedError();
            case HANDLE_FAILED:
                throw new NotImplementedError();
        }
    
        // Each text is written only when its extra was supplied, so a null keeps the layout's
        // text. The view getters can return null, and a missing view stops setup with a
        // NullPointerException rather than being skipped.
        if(this.textUp != null) {
            TextView textUpView = this.view.getTvTextUp();
            if(textUpView == null) {
                throw new NullPointerException();
            }
    
            textUpView.setText(this.textUp);
        }
    
        if(this.textLeft != null) {
            // textLeft, textMiddle and textRight fill the left, centre and right views of the
            // middle row, in that order.
            TextView textLeftView = this.view.getTvTextMiddleLeft();
            if(textLeftView == null) {
                throw new NullPointerException();
            }
    
            textLeftView.setText(this.textLeft);
        }
    
        if(this.textMiddle != null) {
            TextView textMiddleView = this.view.getTvTextMiddleColored();
            if(textMiddleView == null) {
                throw new NullPointerException();
            }
    
            textMiddleView.setText(this.textMiddle);
        }
    
        if(this.textRight != null) {
            TextView textRightView = this.view.getTvTextMiddleRight();
            if(textRightView == null) {
                throw new NullPointerException();
            }
    
            textRightView.setText(this.textRight);
        }
    
        if(this.textDown != null) {
            TextView textDownView = this.view.getTvTextDown();
            if(textDownView == null) {
                throw new NullPointerException();
            }
    
            textDownView.setText(this.textDown);
        }
    
        // The resource-id overload of setText is used here. An id left at 0 skips the call and
        // keeps the label from the layout.
        if(this.buttonLeftTextId != 0) {
            Button leftButton = this.view.getBtTwinButtonLeft();
            if(leftButton == null) {
                throw new NullPointerException();
            }
    
            leftButton.setText(this.buttonLeftTextId);
        }
    
        if(this.buttonRightTextId != 0) {
            Button rightButton = this.view.getBtTwinButtonRight();
            if(rightButton == null) {
                throw new NullPointerException();
            }
    
            rightButton.setText(this.buttonRightTextId);
        }
    
        if(this.buttonSingleTextId != 0) {
            Button singleButton = this.view.getBtSingleButton();
            if(singleButton == null) {
                throw new NullPointerException();
            }
    
            singleButton.setText(this.buttonSingleTextId);
        }
    
        // The title is written last, from the id the switch chose; every type that completes the
        // switch sets one.
        if(this.titleTextId != 0) {
            TextView titleView = this.view.getTvTitle();
            if(titleView == null) {
                throw new NullPointerException();
            }
    
            titleView.setText(this.titleTextId);
        }
    
    }
    
    private final void applyColoredTextAndTextMode() {}
    
    /**
     * Hides the upper text and shows the middle row. A textUp extra is still written to its view
     * later in initByType, but it stays invisible.
     */
    private final void applySingleTextMode() {
        TextView textUpView = this.view.getTvTextUp();
        if(textUpView == null) {
            throw new NullPointerException();
        }
    
        textUpView.setVisibility(View.GONE);
        LinearLayout middleArea = this.view.getLlTextMiddleArea();
        if(middleArea == null) {
            throw new NullPointerException();
        }
    
        middleArea.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the upper gap and the middle row and does not hide the upper text, so upper and middle
     * texts can both be visible.
     */
    private final void applyTextAndColoredTextMode() {
        LinearLayout gapUp = this.view.getLlTextGapUp();
        if(gapUp == null) {
            throw new NullPointerException();
        }
    
        gapUp.setVisibility(View.VISIBLE);
        LinearLayout middleArea = this.view.getLlTextMiddleArea();
        if(middleArea == null) {
            throw new NullPointerException();
        }
    
        middleArea.setVisibility(View.VISIBLE);
    }
    
    /**
     * Like applySingleTextMode, hides the upper text and shows the middle row; it also reveals the
     * lower gap and the lower text.
     */
    private final void applyTwinButtonsMode() {
        TextView textUpView = this.view.getTvTextUp();
        if(textUpView == null) {
            throw new NullPointerException();
        }
    
        textUpView.setVisibility(View.GONE);
        LinearLayout middleArea = this.view.getLlTextMiddleArea();
        if(middleArea == null) {
            throw new NullPointerException();
        }
    
        middleArea.setVisibility(View.VISIBLE);
        LinearLayout gapDown = this.view.getLlTextGapDown();
        if(gapDown == null) {
            throw new NullPointerException();
        }
    
        gapDown.setVisibility(View.VISIBLE);
        TextView textDownView = this.view.getTvTextDown();
        if(textDownView == null) {
            throw new NullPointerException();
        }
    
        textDownView.setVisibility(View.VISIBLE);
    }
    
    private final void applySingleColoredTextMode() {}
    
    /**
     * Replaces the twin-button row with the single button. Clicks from any view other than the two
     * twin buttons reach onClick's default branch, where the single-button types are handled.
     */
    private final void applySingleButtonMode() {
        LinearLayout twinButtonsArea = this.view.getLlTwinButtonsArea();
        if(twinButtonsArea == null) {
            throw new NullPointerException();
        }
    
        twinButtonsArea.setVisibility(View.GONE);
        Button singleButton = this.view.getBtSingleButton();
        if(singleButton == null) {
            throw new NullPointerException();
        }
    
        singleButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Offers to bind a bank card when none is on file. Either choice closes this screen;
     * confirming first opens the bank card screen.
     */
    private final void showNoChargeDialog() {
        ResultDialog dialog = new ResultDialog(this, MessageType.NO_CHARGE, new ResultDialog.ResultListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(ResultActivity.this, BankcardActivity.class);
                // Bind mode is requested through BankcardActivity's own key and value, not through
                // this screen's extra keys.
                intent.putExtra(BankcardActivity.Companion.getModeKey(), BankcardActivity.Companion.getMODE_BIND());
                ResultActivity.this.startActivity(intent);
                ResultActivity.this.finish();
            }
    
            @Override
            public void onCancel() {
                ResultActivity.this.finish();
            }
        });
        // The dialog is shown first, and its message is then set from a string resource.
        dialog.show();
        String message = ResultActivity.this.getResources().getString(R.string.test_have_not_recharge_need_add_card);
        // Throws if getString returned null, so setMessage never receives a null message.
        Intrinsics.checkExpressionValueIsNotNull(message, "this@ResultActivity.reso…t_recharge_need_add_card)");
        dialog.setMessage(message);
    }
    
    /**
     * Lifecycle entry from the presenter base class. It hides the back button, reads every extra
     * from the launching intent, and then calls initByType. The order matters because initByType
     * reads the fields assigned here.
     */
    @Override
    public void created(@org.jetbrains.annotations.Nullable Bundle savedInstance) {
        ImageButton backButton = this.view.getIbBack();
        if(backButton == null) {
            throw new NullPointerException();
        }
    
        backButton.setVisibility(View.GONE);
        // A missing result type falls back to HANDLE_FAILED's code. A missing source falls back to
        // TRADER_PASSWORD_NORMAL_SUCCESS's code. Both are read with getIntExtra, so a caller must
        // store the int from getType; a value of another type also yields the fallback.
        int resultType = this.getIntent().getIntExtra(extraKeys.getResultTypeKey(), ResultType.HANDLE_FAILED.getType());
        this.mSource = this.getIntent().getIntExtra(extraKeys.getSourceKey(), ResultType.TRADER_PASSWORD_NORMAL_SUCCESS.getType());
        // Maps the int back to the enum through ResultType's companion lookup; the enum is what
        // every switch in this class tests.
        this.mResultType = ResultType.companion.from(resultType);
        this.textUp = this.getIntent().getStringExtra(extraKeys.getTextUpKey());
        this.textLeft = this.getIntent().getStringExtra(extraKeys.getTextLeftKey());
        this.textMiddle = this.getIntent().getStringExtra(extraKeys.getTextMiddleKey());
        this.textRight = this.getIntent().getStringExtra(extraKeys.getTextRightKey());
        this.textDown = this.getIntent().getStringExtra(extraKeys.getTextDownKey());
        this.initByType();
    }
    
    /**
     * Acts only on a RESULT_OK reply to REQUEST_CODE: it passes OK up to this screen's own caller
     * and closes. Cancelled or unrelated replies leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        if(this.REQUEST_CODE == requestCode) {
            if(resultCode == RESULT_OK) {
                this.setResult(resultCode);
                this.finish();
            }
        }
    
    }
    
    /**
     * Back is consumed without calling super, so the back key never closes this screen. With the
     * back button hidden in created, the user leaves through the result buttons.
     */
    @Override
    public void onBackPressed() {}
    
    /**
     * Dispatches on two levels: the clicked view's id picks the left button, the right button or
     * any other id, and mResultType then picks the action. A type with no case under the pressed
     * branch does nothing, and a null view is ignored.
     */
    @Override
    public void onClick(@org.jetbrains.annotations.Nullable View v) {
        if(v == null) {
            return;
        }
    
        switch(v.getId()) {
            case R.id.bt_result_button_left:
                switch(this.mResultType) {
                    // Register success sends the left button to the main screen's home page
                    // without finishing this screen.
                    case REGISTER_SUCCESS: {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME());
                        this.startActivity(intent);
                        break;
                    }
                    // The two recharge types mirror each other. In normal recharge the left button
                    // returns RESULT_OK and closes; from a product the right button does. The
                    // opposite button sets RESULT_CANCELED and opens the invest page without
                    // finishing, so that code reaches the caller only when this screen later
                    // finishes.
                    case RECHARGE_SUCCESS_NORMAL:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    case RECHARGE_SUCCESS_FROM_PRODUCT: {
                        this.setResult(RESULT_CANCELED);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_INVEST());
                        this.startActivity(intent);
                        break;
                    }
                    case RECHARGE_FAILED:
                        throw new NotImplementedError();
                    // Withdraw success returns RESULT_OK and closes. Withdraw failure instead
                    // opens the home page and leaves this screen open.
                    case WITHDRAW_SUCCESS:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    case WITHDRAW_FAILED:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME()));
                        break;
                    case TRADER_PASSWORD_NORMAL_SUCCESS:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME()));
                        break;
                    case TRADER_PASSWORD_FROM_PRODUCT_SUCCESS:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_INVEST()));
                        break;
                    case PASSWORD_MODIFY_SUCCESS:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME()));
                        break;
                    case PASSWORD_RESET_SUCCESS:
                        throw new NotImplementedError();
                    case PASSWORD_FIND_SUCCESS: {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME());
                        this.startActivity(intent);
                        break;
                    }
                    // Both investment success types open the investment record screen and close
                    // this one. Investment failure's left button opens the main screen's invest
                    // page instead.
                    case INVEST_SUCCESS:
                        this.startActivity(new Intent(this, InvestRecordActivity.class));
                        this.finish();
                        break;
                    case INVEST_WITH_GIFTS_SUCCESS:
                        this.startActivity(new Intent(this, InvestRecordActivity.class));
                        this.finish();
                        break;
                    case INVEST_FAILED:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_INVEST()));
                }
                break;
            case R.id.bt_result_button_right:
                switch(this.mResultType) {
                    case REGISTER_SUCCESS:
                        this.startActivity((new Intent(this, RealNameCertificateActivity.class)).putExtra(extraKeys.getSourceKey(), ResultType.TRADER_PASSWORD_NORMAL_SUCCESS));
                        break;
                    case RECHARGE_SUCCESS_NORMAL: {
                        this.setResult(RESULT_CANCELED);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_INVEST());
                        this.startActivity(intent);
                        break;
                    }
                    case RECHARGE_SUCCESS_FROM_PRODUCT:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    case RECHARGE_FAILED:
                        throw new NotImplementedError();
                    // Withdraw success's right button goes home. Withdraw failure's right button
                    // returns RESULT_CANCELED and closes, so its caller sees a different code from
                    // the RESULT_OK that withdraw success's left button sends.
                    case WITHDRAW_SUCCESS: {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME());
                        this.startActivity(intent);
                        break;
                    }
                    case WITHDRAW_FAILED:
                        this.setResult(RESULT_CANCELED);
                        this.finish();
                        break;
                    // Password success from the normal path and password modification both send
                    // the right button to the main screen's "my" page. Their left buttons go to
                    // the home page.
                    case TRADER_PASSWORD_NORMAL_SUCCESS:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_MY()));
                        break;
                    // From-product password success and investment failure both end with RESULT_OK
                    // and close, handing control back to the screen that launched this one.
                    case TRADER_PASSWORD_FROM_PRODUCT_SUCCESS:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    case PASSWORD_MODIFY_SUCCESS:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_MY()));
                        break;
                    case PASSWORD_RESET_SUCCESS:
                        throw new NotImplementedError();
                    case PASSWORD_FIND_SUCCESS:
                        this.startActivity((new Intent(this, MainActivity.class)).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_INVEST()));
                        break;
                    case INVEST_SUCCESS:
                        this.startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME()));
                        break;
                    case INVEST_WITH_GIFTS_SUCCESS:
                        this.startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.Companion.getPAGE_TYPE(), MainActivity.Companion.getPAGE_HOME()));
                        break;
                    case INVEST_FAILED:
                        this.setResult(RESULT_OK);
                        this.finish();
                }
                break;
            // Every view id other than the two twin buttons lands here. Only single-button types
            // have cases, and each sets RESULT_OK before acting.
            default:
                switch(this.mResultType) {
                    case NAME_CERTIFICATE_SUCCESS:
                        setResult(RESULT_OK);
                        // The source read in created is forwarded under this screen's own source
                        // key.
                        this.startActivityForResult((new Intent(this, DealPasswordSettingActivity.class)).putExtra(extraKeys.getSourceKey(), this.mSource), this.REQUEST_CODE);
                        this.finish();
                        break;
                    case TRADER_PASSWORD_BEFORE_WITHDRAW:
                        setResult(RESULT_OK);
                        // Before a withdrawal, fresh user info is requested. This screen stays
                        // open until the callback decides where to go, and a failure is only
                        // reported through ErrorHandler in its default mode.
                        NetModel.INSTANCE.requestUserInfo(new RequestCallback() {
                            @Override
                            public void onFailed(int errCode, @org.jetbrains.annotations.NotNull String errMsg) {
                                Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
                                ErrorHandler.INSTANCE.handle(errCode, errMsg, ResultActivity.this, ErrorHandler.defaultMode());
                            }
    
                            @Override
                            public void onSuccess(@org.jetbrains.annotations.NotNull JSONObject response) {
                                Intrinsics.checkParameterIsNotNull(response, "response");
                                // The response updates both user info and bank card data in the
                                // shared store. The card check then reads the card number from the
                                // store's user info.
                                AppDataStore.INSTANCE.updateUserInfo(response);
                                AppDataStore.INSTANCE.updateBankcard(response);
                                // isBlank treats empty or whitespace-only text as no card. For
                                // example, "" or "  " opens the bind-card dialog, while "6222"
                                // opens the withdraw screen and closes this one.
                                if(kotlin.text.StringsKt.isBlank(AppDataStore.INSTANCE.getUserInfo().getBankCardNumber())) {
                                    ResultActivity.callShowNoChargeDialog(ResultActivity.this);
                                } else {
                                    ResultActivity.this.startActivity(new Intent(ResultActivity.this, WithdrawActivity.class));
                                    ResultActivity.this.finish();
                                }
                            }
                        });
                        break;
                    case TRADER_PASSWORD_FROM_EXPERIENCE_CASH_SUCCESS:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    // Recharge password success reopens the recharge screen with its normal result
                    // type and closes this one.
                    case TRADER_PASSWORD_FROM_RECHARGE_SUCCESS:
                        this.setResult(RESULT_OK);
                        this.startActivity((new Intent(this, RechargeActivity.class)).putExtra(RechargeActivity.Companion.getResultTypeKey(), RechargeActivity.Companion.getNormalResultType()));
                        this.finish();
                        break;
                    // These remaining password types only return RESULT_OK and close, leaving the
                    // next step to the caller.
                    case TRADER_PASSWORD_FROM_CASH_VOUCHER_SUCCESS:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    case TRADER_PASSWORD_AFTER_WITHDRAW:
                        this.setResult(RESULT_OK);
                        this.finish();
                        break;
                    case TRADER_PASSWORD_FROM_WITHDRAW_FORGET:
                        this.setResult(RESULT_OK);
                        this.finish();
                }
        }
    
    }
    
    /**
     * Pauses analytics session tracking together with the framework pause. onResume resumes it, so
     * the two calls must stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    /**
     * Values that hold only until created overwrites them from the intent.
     */
    public ResultActivity() {
        this.mResultType = ResultType.HANDLE_FAILED;
        this.mSource = -1;
    }
    
    /**
     * Holds the extra key accessors. Its constructor is private, and the static initializer's
     * instance in extraKeys is the only one created in this class.
     */
    public static final class Companion {
        
        private Companion() {}
        
        @org.jetbrains.annotations.NotNull
        public final String getResultTypeKey() {
            return ResultActivity.resultTypeKey;
        }
        
        @org.jetbrains.annotations.NotNull
        public final String getTextUpKey() {
            return ResultActivity.textUpKey;
        }
        
        @org.jetbrains.annotations.NotNull
        public final String getTextLeftKey() {
            return ResultActivity.textLeftKey;
        }
        
        @org.jetbrains.annotations.NotNull
        public final String getTextMiddleKey() {
            return ResultActivity.textMiddleKey;
        }
        
        @org.jetbrains.annotations.NotNull
        public final String getTextRightKey() {
            return ResultActivity.textRightKey;
        }
        
        @org.jetbrains.annotations.NotNull
        public final String getTextDownKey() {
            return ResultActivity.textDownKey;
        }
        
        @org.jetbrains.annotations.NotNull
        public final String getSourceKey() {
            return ResultActivity.sourceKey;
        }
    }
}
