/*
 * Holds the widgets of the product investment screen and hands them to a presenter. getLayoutId
 * names the layout, created looks up seventeen widgets by resource id and stores each in a field,
 * and bindEvent passes eight of them with mPresenter to ViewHelper.bindView and the amount field
 * to ViewHelper.bindTextWatcher. The getters and setters let other code read or replace each
 * stored widget. No method here sets text or reads input itself, so content changes come from
 * outside through the getters.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;
import org.mvpro.view.ViewImpl;

import cn.torrebex.android.yhcapp.R;

public final class ProductInvestView extends ViewImpl {

    @Nullable
    private TextView tvTitle;
    @Nullable
    private ImageButton ibBack;
    @Nullable
    private TextView tvProjectName;
    @Nullable
    private TextView tvAnnualizedReturn;
    @Nullable
    private TextView tvRestInvest;
    @Nullable
    private TextView tvPredictIncome;
    /**
     * The only editable widget; bindEvent registers it through bindTextWatcher instead of
     * bindView, so the presenter receives it as a text source rather than alongside the other
     * eight views.
     */
    @Nullable
    private EditText etInvestAmount;
    @Nullable
    private TextView tvMinus;
    @Nullable
    private TextView tvAdd;
    @Nullable
    private TextView tvStartInvestAmount;
    @Nullable
    private TextView tvAvailableAmount;
    @Nullable
    private TextView tvAllInvest;
    @Nullable
    private TextView tvRecharge;
    @Nullable
    private TextView tvVoucher;
    @Nullable
    private Button btInvest;
    @Nullable
    private TextView tvProtocolRisk;
    @Nullable
    private TextView tvExtraRate;

    /**
     * Setters only overwrite the field. A widget set after bindEvent has run is not registered
     * with the presenter, because bindEvent reads the fields once at call time, and a later call
     * to created overwrites whatever a setter stored.
     */
    public final void setBtInvest(@Nullable Button btInvest) {
        this.btInvest = btInvest;
    }
    public final void setEtInvestAmount(@Nullable EditText etInvestAmount) {
        this.etInvestAmount = etInvestAmount;
    }
    public final void setIbBack(@Nullable ImageButton ibBack) {
        this.ibBack = ibBack;
    }
    public final void setTvTitle(@Nullable TextView tvTitle) {
        this.tvTitle = tvTitle;
    }
    @Nullable
    public final ImageButton getIbBack() {
        return this.ibBack;
    }

    public final void setTvProjectName(@Nullable TextView tvProjectName) {
        this.tvProjectName = tvProjectName;
    }

    @Nullable
    public final TextView getTvProjectName() {
        return tvProjectName;
    }

    public final void setTvAnnualizedReturn(@Nullable TextView tvAnnualizedReturn) {
        this.tvAnnualizedReturn = tvAnnualizedReturn;
    }

    @Nullable
    public final TextView getTvAnnualizedReturn() {
        return tvAnnualizedReturn;
    }

    public final void setTvRestInvest(@Nullable TextView tvRestInvest) {
        this.tvRestInvest = tvRestInvest;
    }

    @Nullable
    public final TextView getTvRestInvest() {
        return tvRestInvest;
    }

    public final void setTvPredictIncome(@Nullable TextView tvPredictIncome) {
        this.tvPredictIncome = tvPredictIncome;
    }

    @Nullable
    public final TextView getTvPredictIncome() {
        return tvPredictIncome;
    }

    public final void setTvMinus(@Nullable TextView tvMinus) {
        this.tvMinus = tvMinus;
    }

    @Nullable
    public final EditText getEtInvestAmount() {
        return etInvestAmount;
    }

    public final void setTvAdd(@Nullable TextView tvAdd) {
        this.tvAdd = tvAdd;
    }

    @Nullable
    public final TextView getTvMinus() {
        return tvMinus;
    }

    public final void setTvStartInvestAmount(@Nullable TextView tvStartInvestAmount) {
        this.tvStartInvestAmount = tvStartInvestAmount;
    }

    @Nullable
    public final TextView getTvAdd() {
        return tvAdd;
    }

    public final void setTvAvailableAmount(@Nullable TextView tvAvailableAmount) {
        this.tvAvailableAmount = tvAvailableAmount;
    }

    @Nullable
    public final TextView getTvStartInvestAmount() {
        return tvStartInvestAmount;
    }

    public final void setTvAllInvest(@Nullable TextView tvAllInvest) {
        this.tvAllInvest = tvAllInvest;
    }

    @Nullable
    public final TextView getTvAvailableAmount() {
        return tvAvailableAmount;
    }

    public final void setTvRecharge(@Nullable TextView tvRecharge) {
        this.tvRecharge = tvRecharge;
    }

    @Nullable
    public final TextView getTvAllInvest() {
        return tvAllInvest;
    }

    public final void setTvVoucher(@Nullable TextView tvVoucher) {
        this.tvVoucher = tvVoucher;
    }

    @Nullable
    public final TextView getTvRecharge() {
        return tvRecharge;
    }

    public final void setTvProtocolRisk(@Nullable TextView tvProtocolRisk) {
        this.tvProtocolRisk = tvProtocolRisk;
    }

    @Nullable
    public final TextView getTvVoucher() {
        return tvVoucher;
    }

    public final void setTvExtraRate(@Nullable TextView tvExtraRate) {
        this.tvExtraRate = tvExtraRate;
    }

    @Nullable
    public final Button getBtInvest() {
        return btInvest;
    }

    @Nullable
    public final TextView getTvTitle() {
        return this.tvTitle;
    }

    @Override
    public void created() {
        // Each lookup is cast to a fixed widget class, so the element under that id must be of
        // that class or a subclass, or the cast throws ClassCastException. For example, replacing
        // the Button under bt_product_invest with a plain View would fail here.
        this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.ibBack = (ImageButton) this.findViewById(R.id.ib_title_back);
        this.tvProjectName = (TextView) this.findViewById(R.id.tv_product_invest_project_name);
        this.tvAnnualizedReturn = (TextView) this.findViewById(R.id.tv_product_invest_annual_rate);
        this.tvRestInvest = (TextView) this.findViewById(R.id.tv_product_invest_rest_invest);
        this.tvPredictIncome = (TextView) this.findViewById(R.id.tv_product_invest_predict_amount);
        this.etInvestAmount = (EditText) this.findViewById(R.id.et_product_invest_amount);
        this.tvMinus = (TextView) this.findViewById(R.id.tv_product_invest_minus);
        this.tvAdd = (TextView) this.findViewById(R.id.tv_product_invest_add);
        this.tvStartInvestAmount = (TextView) this.findViewById(R.id.tv_product_invest_start_invest_amount);
        this.tvAvailableAmount = (TextView) this.findViewById(R.id.tv_product_invest_available_amount);
        this.tvAllInvest = (TextView) this.findViewById(R.id.tv_product_invest_all_invest);
        this.tvRecharge = (TextView) this.findViewById(R.id.tv_product_invest_recharge);
        this.tvVoucher = (TextView) this.findViewById(R.id.tv_product_invest_available_voucher);
        this.btInvest = (Button) this.findViewById(R.id.bt_product_invest);
        this.tvProtocolRisk = (TextView) this.findViewById(R.id.tv_product_invest_protocol_risk);
        this.tvExtraRate = (TextView) this.findViewById(R.id.tv_product_invest_rate_extra);
    }

    @Override
    public void bindEvent() {
        // Reads the fields as they are at this moment, so it registers real widgets only if
        // created has already filled them. The title, project name, annual rate, remaining amount,
        // predicted income, start amount, available amount and extra rate views are left out of
        // this call.
        org.mvpro.helper.ViewHelper.bindView(mPresenter, this.ibBack, this.btInvest, this.tvAllInvest, this.tvRecharge, this.tvMinus, this.tvAdd, this.tvVoucher, this.tvProtocolRisk);
        // The amount field is registered separately so its text changes reach the same mPresenter
        // as the widgets bound above.
        org.mvpro.helper.ViewHelper.bindTextWatcher(mPresenter, this.etInvestAmount);
    }

    @Override
    public int getLayoutId() {
        // The layout whose ids created looks up; a replacement layout must keep those ids with the
        // widget classes that created casts to.
        return R.layout.activity_product_invest;
    }

    /**
     * Like every getter here, returns the stored reference without a null check, so it yields null
     * before created runs or after a setter stores null.
     */
    @Nullable
    public final TextView getTvProtocolRisk() {
        return this.tvProtocolRisk;
    }

    @Nullable
    public final TextView getTvExtraRate() {
        return this.tvExtraRate;
    }
}
