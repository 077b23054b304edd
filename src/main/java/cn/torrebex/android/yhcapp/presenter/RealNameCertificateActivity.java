/*
 * Runs the identity-verification screen, where the user enters a name and an ID-card number. The
 * source-type intent extra picks one of two modes. Guided mode submits to
 * requestModifyDealPasswordIdentify and then opens DealPasswordSettingActivity. Certificate mode
 * first shows any stored verification read-only, fetching user info from the server when the
 * status is unknown; otherwise it submits to requestRealNameCertificate and opens ResultActivity.
 * Text watchers keep the nameLegal and idLegal flags, which enable the submit button. Results from
 * either child screen come back through onActivityResult, which passes them on and closes this
 * screen.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.device.AppUtils;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.callback.StorageModel;
import cn.torrebex.android.yhcapp.model.structures.ResultType;
import cn.torrebex.android.yhcapp.view.RealNameCertificateView;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.mvpro.presenter.ActivityPresenterImpl;

/**
 * 实名认证
 */
public final class RealNameCertificateActivity extends ActivityPresenterImpl<RealNameCertificateView> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Holds -1 until created reads the intent. Both created and the submit click compare it with
     * the same two values to pick guided or certificate mode.
     */
    private int sourceType = -1;
    /**
     * Set only by the watchers from initEditTexts. When they are not attached, both flags stay
     * false and a submit click falls through to the error toast.
     */
    private boolean nameLegal;
    private boolean idLegal;
    /**
     * Used for both child screens, so onActivityResult handles them with one check.
     */
    private final int requestCode = 1;
    /**
     * Called only on the editable paths. Read-only display never attaches the watchers, so filling
     * the fields there does not touch the flags or the clear buttons.
     */
    private void initEditTexts() {
        view.getNameEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NotNull Editable s) {
                // The clear button is shown only while the field has text. INVISIBLE keeps its
                // layout space.
                if (s.length() > 0) {
                    view.getNameClearButton().setVisibility(View.VISIBLE);
                } else {
                    view.getNameClearButton().setVisibility(View.INVISIBLE);
                }
                // A name of only spaces counts as not legal. The stricter checkName test runs
                // later, on focus loss and on submit.
                nameLegal = !StringsKt.isBlank(s);
                judgeOkButton();
            }
        });
        view.getIdEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NotNull Editable s) {
                if (s.length() > 0) {
                    view.getIdClearButton().setVisibility(View.VISIBLE);
                } else {
                    view.getIdClearButton().setVisibility(View.INVISIBLE);
                }

                // Recomputed on every edit, so the button follows the current text.
                idLegal = AppUtils.INSTANCE.checkIdCard(s.toString());
                // The toast fires only at exactly 18 characters, so a partly typed number such as
                // 17 digits gets no warning.
                if (s.length() == 18 && !idLegal) {
                    Toast.makeText(RealNameCertificateActivity.this, getResources().getString(R.string.your_name_or_id_card_error_please_check), Toast.LENGTH_SHORT).show();
                }
                judgeOkButton();
            }
        });
    }

    /**
     * The button is enabled only while both flags are true.
     */
    private void judgeOkButton() {
        view.getCertificateButton().setEnabled(nameLegal && idLegal);
    }

    @Override
    public void created(@Nullable Bundle savedInstance) {
        // With no extra, the default is the TRADER_PASSWORD_NORMAL_SUCCESS type, which leads to
        // certificate mode unless that type equals -1 or the withdraw-forget type.
        sourceType = getIntent().getIntExtra(ResultActivity.extraKeys.getSourceKey(), ResultType.TRADER_PASSWORD_NORMAL_SUCCESS.getType());
        // This is guided mode. The fields stay editable and the button reads "next step".
        if (sourceType == -1 || sourceType == ResultType.TRADER_PASSWORD_FROM_WITHDRAW_FORGET.getType()) {
            //引导认证
            com.umeng.analytics.MobclickAgent.onEvent(this, ApiConstant.INSTANCE.getRealname());
            view.getTitleView().setText(getResources().getString(R.string.authentication));
            view.getGuideTextView().setVisibility(View.VISIBLE);
            view.getCertificateButton().setText(getResources().getString(R.string.next_step));
            initEditTexts();
        } else {
            view.getTitleView().setText(getResources().getString(R.string.real_name_certificate));
            // A non-empty status other than "0" is trusted as cached. An empty or "0" status makes
            // the screen ask the server first.
            if (!AppDataStore.INSTANCE.getUserInfo().getRealNameStatus().isEmpty() && !"0".equals(AppDataStore.INSTANCE.getUserInfo().getRealNameStatus())) {
                if (AppDataStore.INSTANCE.getUserInfo().isRealName()) {
                    view.getNameEdit().setText(AppDataStore.INSTANCE.getUserInfo().getName());
                    view.getIdEdit().setText(AppDataStore.INSTANCE.getUserInfo().getIdCard());
                    view.getNameEdit().setEnabled(false);
                    view.getIdEdit().setEnabled(false);
                    view.getCertificateButton().setVisibility(View.GONE);
                    view.getNameClearButton().setVisibility(View.GONE);
                    view.getIdClearButton().setVisibility(View.GONE);
                    // This early return also skips the analytics event at the end of the branch.
                    return;
                } else {
                    initEditTexts();
                }
            } else {
                // The request is asynchronous. The event below fires as soon as it is sent, and
                // the fields stay as they are until a callback runs.
                NetModel.INSTANCE.requestUserInfo(new RequestCallback() {
                    @Override
                    public void onSuccess(@NotNull JSONObject response) {
                        // The store is updated before isRealName is read, so the check uses the
                        // fresh server data.
                        AppDataStore.INSTANCE.updateUserInfo(response);
                        if (AppDataStore.INSTANCE.getUserInfo().isRealName()) {
                            view.getNameEdit().setText(AppDataStore.INSTANCE.getUserInfo().getName());
                            view.getIdEdit().setText(AppDataStore.INSTANCE.getUserInfo().getIdCard());
                            view.getNameEdit().setEnabled(false);
                            view.getIdEdit().setEnabled(false);
                            view.getCertificateButton().setVisibility(View.GONE);
                            view.getNameClearButton().setVisibility(View.GONE);
                            view.getIdClearButton().setVisibility(View.GONE);
                        } else {
                            initEditTexts();
                        }
                    }

                    @Override
                    public void onFailed(int errCode, @NotNull String errMsg) {
                        // 请求失败时使用本地存储的姓名和身份证号
                        String name = StorageModel.INSTANCE.getUserName();
                        // Locally saved values stand in for the server data only when both are
                        // present.
                        String idCard = StorageModel.INSTANCE.getUserIdCard();
                        // The literal text "null" is treated the same as an empty value.
                        if (name.length() > 0 && !"null".equals(name) && idCard.length() > 0 && !"null".equals(idCard)) {
                            view.getNameEdit().setText(name);
                            view.getIdEdit().setText(idCard);

                            view.getNameEdit().setEnabled(false);
                            view.getIdEdit().setEnabled(false);
                            view.getCertificateButton().setVisibility(View.GONE);
                            view.getNameClearButton().setVisibility(View.GONE);
                            view.getIdClearButton().setVisibility(View.GONE);
                        } else {
                            ErrorHandler.INSTANCE.handle(errCode, errMsg, RealNameCertificateActivity.this, ErrorHandler.defaultMode());
                            // After the error is handled, a 403 keeps the screen open and every
                            // other code closes it.
                            if (errCode != 403) {
                                finish();
                            }
                        }
                    }
                });


            }
            com.umeng.analytics.MobclickAgent.onEvent(this, ApiConstant.INSTANCE.getRealname());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes are ignored. A match passes the child's result code on to this
        // screen's caller.
        if (requestCode == this.requestCode) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view is ignored.
        if (v != null) {
            switch (v.getId()) {
                case R.id.ib_title_back:
                    finish();
                    break;
                case R.id.ib_real_name_certificate_name_clear:
                    // Clearing fires the watcher, if attached, which resets the flag and disables
                    // the button.
                    view.getNameEdit().setText("");
                    break;
                case R.id.ib_real_name_certificate_id_clear:
                    view.getIdEdit().setText("");
                    break;
                case R.id.bt_real_name_certificate: {
                    if (nameLegal && idLegal) {
                        // This is the same name test that focus loss runs. Failing it stops the
                        // submit before any dialog or request starts.
                        if (!AppUtils.INSTANCE.checkName(view.getNameEdit().getText().toString())) {
                            Toast.makeText(this, R.string.name_illegal, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The dialog is dismissed in every callback, on success and on failure.
                        final LoadingDialog loadingDialog = new LoadingDialog(this, R.string.certificating);
                        loadingDialog.show();
                        // This repeats the mode test from created, so the submit matches the
                        // screen set up there.
                        if (sourceType == -1 || sourceType == ResultType.TRADER_PASSWORD_FROM_WITHDRAW_FORGET.getType()) {
                            //引导实名认证
                            NetModel.INSTANCE.requestModifyDealPasswordIdentify(view.getNameEdit().getText().toString(), view.getIdEdit().getText().toString(), new RequestCallback() {
                                @Override
                                public void onSuccess(@NotNull JSONObject response) {
                                    loadingDialog.dismiss();
                                    // The source type is forwarded so the next screen knows where
                                    // the flow began.
                                    startActivityForResult(new Intent(RealNameCertificateActivity.this, DealPasswordSettingActivity.class)
                                            .putExtra(ResultActivity.extraKeys.getSourceKey(), sourceType), RealNameCertificateActivity.this.requestCode);

                                }

                                @Override
                                public void onFailed(int errCode, @NotNull String errMsg) {
                                    loadingDialog.dismiss();
                                    ErrorHandler.INSTANCE.handle(errCode, errMsg, RealNameCertificateActivity.this, ErrorHandler.defaultMode());
                                }
                            });

                        } else {
                            NetModel.INSTANCE.requestRealNameCertificate(view.getNameEdit().getText().toString(), view.getIdEdit().getText().toString(), new RequestCallback() {
                                @Override
                                public void onSuccess(@NotNull JSONObject response) {
                                    loadingDialog.dismiss();
                                    // The cached user is marked verified without a refetch, so
                                    // later visits take the read-only path in created.
                                    AppDataStore.INSTANCE.getUserInfo().setRealName(true);
                                    startActivityForResult(new Intent(RealNameCertificateActivity.this, ResultActivity.class)
                                            .putExtra(ResultActivity.extraKeys.getResultTypeKey(), ResultType.NAME_CERTIFICATE_SUCCESS.getType())
                                            .putExtra(ResultActivity.extraKeys.getTextUpKey(), getResources().getString(R.string.real_name_certificate_success_alert))
                                            .putExtra(ResultActivity.extraKeys.getSourceKey(), sourceType), requestCode);
                                }

                                @Override
                                public void onFailed(int errCode, @NotNull String errMsg) {
                                    loadingDialog.dismiss();
                                    ErrorHandler.INSTANCE.handle(errCode, errMsg, RealNameCertificateActivity.this, ErrorHandler.defaultMode());
                                }
                            });
                        }
                    } else {
                        // Reached when either flag is false, including when the watchers were
                        // never attached.
                        Toast.makeText(RealNameCertificateActivity.this, R.string.your_name_or_id_card_error_please_check, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(@Nullable View v, boolean hasFocus) {
        if (v != null) {
            // Checks run only when a field loses focus, not while it is gaining it.
            if (v.getId() == R.id.et_real_name_certificate_name && !hasFocus) {
                if (StringsKt.isBlank(view.getNameEdit().getText())) {
                    Toast.makeText(this, R.string.name_can_not_blank, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.INSTANCE.checkName(view.getNameEdit().getText().toString())) {
                    Toast.makeText(this, R.string.name_illegal, Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.et_real_name_certificate_id && !hasFocus) {
                // Anything under 18 characters, empty included, gets the length message. Only
                // longer input reaches checkIdCard.
                if (view.getIdEdit().getText().length() < 18) {
                    Toast.makeText(this, R.string.id_card_can_not_blank_and_has_18, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.INSTANCE.checkIdCard(view.getIdEdit().getText().toString())) {
                    Toast.makeText(RealNameCertificateActivity.this, R.string.your_name_or_id_card_error_please_check, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the activity lifecycle callbacks.
        com.umeng.analytics.MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This matches the pause call, so the analytics session resumes whenever the screen
        // returns.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
