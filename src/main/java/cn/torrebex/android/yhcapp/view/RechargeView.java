/*
 * Builds the recharge screen's view layer on the mvpro ViewImpl base: it keeps references to its
 * widgets, passes clicks and text edits to the presenter, and names the layout those widgets come
 * from. created() fills the fields from the layout's view ids, and bindEvent() hands those same
 * fields to ViewHelper, so it depends on created() having run first. The getters and setters
 * expose the widgets to other code.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import cn.torrebex.android.yhcapp.R;
import org.mvpro.helper.ViewHelper;
import org.mvpro.view.ViewImpl;

public final class RechargeView extends ViewImpl {
    /**
     * Every widget field stays null until created() or its setter assigns it, so any getter can
     * return null before then.
     */
    @Nullable
    private TextView tvTitle;
    @Nullable
    private ImageButton ibBack;
    @Nullable
    private TextView tvRechargeRecord;
    @Nullable
    private TextView tvAvailableCash;

    @Nullable
    private EditText etAmount;
    @Nullable
    private ImageButton ibClear;
    @Nullable
    private Button btNext;

    @Nullable
    private TextView tvBankLimit;
    @Nullable
    private TextView tvCallService;
    @Nullable
    private TextView tvOffline;

    @Nullable
    public final TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Each setter only replaces the stored reference; bindEvent() binds whatever is stored when it
     * runs, and a later created() call overwrites a value set here.
     */
    public final void setBtNext(@Nullable Button btNext) {
        this.btNext = btNext;
    }

    public final void setEtAmount(@Nullable EditText etAmount) {
        this.etAmount = etAmount;
    }

    public final void setIbBack(@Nullable ImageButton ibBack) {
        this.ibBack = ibBack;
    }

    public final void setTvTitle(@Nullable TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Nullable
    public final ImageButton getIbBack() {
        return ibBack;
    }

    public final void setIbClear(@Nullable ImageButton ibClear) {
        this.ibClear = ibClear;
    }

    public final void setTvRechargeRecord(@Nullable TextView tvRechargeRecord) {
        this.tvRechargeRecord = tvRechargeRecord;
    }

    @Nullable
    public final TextView getTvRechargeRecord() {
        return tvRechargeRecord;
    }

    public final void setTvAvailableCash(@Nullable TextView tvAvailableCash) {
        this.tvAvailableCash = tvAvailableCash;
    }

    @Nullable
    public final TextView getTvAvailableCash() {
        return tvAvailableCash;
    }

    public final void setTvBankLimit(@Nullable TextView tvBankLimit) {
        this.tvBankLimit = tvBankLimit;
    }

    @Nullable
    public final EditText getEtAmount() {
        return etAmount;
    }

    public final void setTvCallService(@Nullable TextView tvCallService) {
        this.tvCallService = tvCallService;
    }

    @Nullable
    public final ImageButton getIbClear() {
        return ibClear;
    }

    public final void setTvOffline(@Nullable TextView tvOffline) {
        this.tvOffline = tvOffline;
    }

    @Nullable
    public final Button getBtNext() {
        return btNext;
    }

    @Nullable
    public final TextView getTvBankLimit() {
        return tvBankLimit;
    }

    @Nullable
    public final TextView getTvCallService() {
        return tvCallService;
    }

    @Nullable
    public final TextView getTvOffline() {
        return tvOffline;
    }

    @Override
    public void created() {
        // Each lookup casts to the field's widget class, so a view of another class under that id
        // throws ClassCastException.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibBack = (ImageButton) findViewById(R.id.ib_title_back);
        // The recharge-record link is the view with id tv_title_login.
        tvRechargeRecord = (TextView) findViewById(R.id.tv_title_login);
        tvAvailableCash = (TextView) findViewById(R.id.tv_recharge_available_cash);

        etAmount = (EditText) findViewById(R.id.et_recharge);
        ibClear = (ImageButton) findViewById(R.id.ib_recharge_clear);
        btNext = (Button) findViewById(R.id.bt_recharge);

        tvBankLimit = (TextView) findViewById(R.id.tv_recharge_bank_limit);
        tvCallService = (TextView) findViewById(R.id.tv_recharge_call_service);
        tvOffline = (TextView) findViewById(R.id.tv_recharge_offline);
    }

    @Override
    public void bindEvent() {
        // These seven widgets get their events routed to mPresenter; tvTitle, tvAvailableCash and
        // etAmount are left out of this call.
        ViewHelper.bindView(mPresenter, ibBack, tvRechargeRecord, tvBankLimit,
                tvCallService, btNext, ibClear, tvOffline);

        // The amount field is bound separately, so the presenter sees its text changes.
        ViewHelper.bindTextWatcher(mPresenter, etAmount);
    }

    @Override
    public int getLayoutId() {
        // Names the layout resource that holds every id looked up in created().
        return R.layout.activity_recharge;
    }

}
