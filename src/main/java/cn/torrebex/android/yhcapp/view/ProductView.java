/*
 * Holds the widgets of the product screen for an mvpro-style view: getLayoutId() names the layout,
 * created() looks up each widget by resource id and stores it in a field, and bindEvent() hands
 * six clickable widgets to ViewHelper.bindView together with the inherited mPresenter. bindEvent()
 * reads the fields that created() fills, so created() has to run first or bindView receives null
 * references. The getters and setters let other code read or swap the stored widget references
 * without another lookup.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import cn.torrebex.android.yhcapp.R;
import org.mvpro.helper.ViewHelper;
import org.mvpro.view.ViewImpl;

public final class ProductView extends ViewImpl {
    /**
     * Every widget field is nullable because it stays null until created() assigns it, and a
     * setter or a failed lookup can also leave it null.
     */
    @Nullable
    private TextView tvTitle;
    @Nullable
    private ImageButton ibBack;
    @Nullable
    private ImageView ivAnnualBack;
    @Nullable
    private TextView tvAnnualRate;
    @Nullable
    private TextView tvAnnualRateSymbol;
    @Nullable
    private TextView tvAnnualRateText;
    @Nullable
    private TextView tvUserLimit;
    @Nullable
    private TextView tvMinInvest;
    @Nullable
    private TextView tvPeriod;
    @Nullable
    private TextView tvMaxInvest;
    @Nullable
    private TextView tvRestInvest;
    @Nullable
    private TextView tvAccrueTime;
    @Nullable
    private TextView tvRepayWay;
    @Nullable
    private TextView tvCollectTime;
    @Nullable
    private TextView tvExitAccount;
    @Nullable
    private LinearLayout llSeeMoreDetail;
    @Nullable
    private LinearLayout llInvestRecord;
    @Nullable
    private LinearLayout llGiftDetail;
    @Nullable
    private LinearLayout llProtocolRisk;
    @Nullable
    private Button btInvest;
    @Nullable
    private TextView tvExtraRate;
    @Nullable
    private ProgressBar pbProduct;
    @Nullable
    private TextView tvProgressHint;
    @Nullable
    private TextView tvTotal;
    /**
     * Unlike the other fields this one is public and has no getter or setter, so callers read and
     * write it directly; it is filled by created() but not passed to bindEvent().
     */
    @Nullable public TextView tvProductLabel;

    /**
     * Each getter returns whatever reference is stored now, so it is null if called before
     * created() or after a setter stored null.
     */
    @Nullable
    public final TextView getTvTotal() {
        return tvTotal;
    }

    @Nullable
    public final TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * A setter only replaces the stored reference; a widget set after bindEvent() has run is not
     * passed to bindView unless bindEvent() runs again, and a later call to created() overwrites
     * the value set here.
     */
    public final void setBtInvest(@Nullable Button btInvest) {
        this.btInvest = btInvest;
    }

    public final void setIbBack(@Nullable ImageButton ibBack) {
        this.ibBack = ibBack;
    }

    public final void setIvAnnualBack(@Nullable ImageView ivAnnualBack) {
        this.ivAnnualBack = ivAnnualBack;
    }

    public final void setLlSeeMoreDetail(@Nullable LinearLayout llSeeMoreDetail) {
        this.llSeeMoreDetail = llSeeMoreDetail;
    }

    public final void setPbProduct(@Nullable ProgressBar pbProduct) {
        this.pbProduct = pbProduct;
    }

    public final void setTvTitle(@Nullable TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Nullable
    public final ImageButton getIbBack() {
        return ibBack;
    }

    public final void setLlInvestRecord(@Nullable LinearLayout llInvestRecord) {
        this.llInvestRecord = llInvestRecord;
    }

    public final void setTvAnnualRate(@Nullable TextView tvAnnualRate) {
        this.tvAnnualRate = tvAnnualRate;
    }

    @Nullable
    public final ImageView getIvAnnualBack() {
        return ivAnnualBack;
    }

    public final void setLlGiftDetail(@Nullable LinearLayout llGiftDetail) {
        this.llGiftDetail = llGiftDetail;
    }

    public final void setTvAnnualRateSymbol(@Nullable TextView tvAnnualRateSymbol) {
        this.tvAnnualRateSymbol = tvAnnualRateSymbol;
    }

    @Nullable
    public final TextView getTvAnnualRate() {
        return tvAnnualRate;
    }

    public final void setLlProtocolRisk(@Nullable LinearLayout llProtocolRisk) {
        this.llProtocolRisk = llProtocolRisk;
    }

    public final void setTvAnnualRateText(@Nullable TextView tvAnnualRateText) {
        this.tvAnnualRateText = tvAnnualRateText;
    }

    @Nullable
    public final TextView getTvAnnualRateSymbol() {
        return tvAnnualRateSymbol;
    }

    public final void setTvUserLimit(@Nullable TextView tvUserLimit) {
        this.tvUserLimit = tvUserLimit;
    }

    @Nullable
    public final TextView getTvAnnualRateText() {
        return tvAnnualRateText;
    }

    public final void setTvMinInvest(@Nullable TextView tvMinInvest) {
        this.tvMinInvest = tvMinInvest;
    }

    @Nullable
    public final TextView getTvUserLimit() {
        return tvUserLimit;
    }

    public final void setTvPeriod(@Nullable TextView tvPeriod) {
        this.tvPeriod = tvPeriod;
    }

    @Nullable
    public final TextView getTvMinInvest() {
        return tvMinInvest;
    }

    public final void setTvMaxInvest(@Nullable TextView tvMaxInvest) {
        this.tvMaxInvest = tvMaxInvest;
    }

    @Nullable
    public final TextView getTvPeriod() {
        return tvPeriod;
    }

    public final void setTvRestInvest(@Nullable TextView tvRestInvest) {
        this.tvRestInvest = tvRestInvest;
    }

    @Nullable
    public final TextView getTvMaxInvest() {
        return tvMaxInvest;
    }

    public final void setTvAccrueTime(@Nullable TextView tvAccrueTime) {
        this.tvAccrueTime = tvAccrueTime;
    }

    @Nullable
    public final TextView getTvRestInvest() {
        return tvRestInvest;
    }

    public final void setTvRepayWay(@Nullable TextView tvRepayWay) {
        this.tvRepayWay = tvRepayWay;
    }

    @Nullable
    public final TextView getTvAccrueTime() {
        return tvAccrueTime;
    }

    public final void setTvCollectTime(@Nullable TextView tvCollectTime) {
        this.tvCollectTime = tvCollectTime;
    }

    @Nullable
    public final TextView getTvRepayWay() {
        return tvRepayWay;
    }

    public final void setTvExitAccount(@Nullable TextView tvExitAccount) {
        this.tvExitAccount = tvExitAccount;
    }

    @Nullable
    public final TextView getTvCollectTime() {
        return tvCollectTime;
    }

    public final void setTvExtraRate(@Nullable TextView tvExtraRate) {
        this.tvExtraRate = tvExtraRate;
    }

    @Nullable
    public final TextView getTvExitAccount() {
        return tvExitAccount;
    }

    public final void setTvProgressHint(@Nullable TextView tvProgressHint) {
        this.tvProgressHint = tvProgressHint;
    }

    /**
     * Runs the lookups in one pass and assigns all twenty-five fields, overwriting any values
     * given earlier through the setters.
     */
    @Override
    public void created() {
        // Each cast throws ClassCastException if the layout holds a view of another type under
        // that id, while a null lookup result casts cleanly and leaves the field null.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibBack = (ImageButton) findViewById(R.id.ib_title_back);
        ivAnnualBack = (ImageView) findViewById(R.id.iv_product_annual_back);
        tvAnnualRate = (TextView) findViewById(R.id.tv_product_annual_rate);
        tvAnnualRateSymbol = (TextView) findViewById(R.id.tv_product_annual_rate_symbol);
        tvAnnualRateText = (TextView) findViewById(R.id.tv_product_annual_rate_text);
        tvUserLimit = (TextView) findViewById(R.id.tv_product_limit);
        tvMinInvest = (TextView) findViewById(R.id.tv_product_min_invest);
        tvPeriod = (TextView) findViewById(R.id.tv_product_period);
        tvMaxInvest = (TextView) findViewById(R.id.tv_product_max_invest);
        tvRestInvest = (TextView) findViewById(R.id.tv_product_rest_invest);
        tvAccrueTime = (TextView) findViewById(R.id.tv_product_accrue_time);
        tvRepayWay = (TextView) findViewById(R.id.tv_product_repay_way);
        tvCollectTime = (TextView) findViewById(R.id.tv_product_collect_time);
        // The id for this field ends in exit_account_time, so the field and its accessors keep the
        // shorter exit-account name.
        tvExitAccount = (TextView) findViewById(R.id.tv_product_exit_account_time);
        llSeeMoreDetail = (LinearLayout) findViewById(R.id.ll_product_see_more_detail);
        llInvestRecord = (LinearLayout) findViewById(R.id.ll_product_invest_record);
        llGiftDetail = (LinearLayout) findViewById(R.id.ll_product_gift_detail);
        llProtocolRisk = (LinearLayout) findViewById(R.id.ll_product_protocol_risk);
        // The invest button is one of the six widgets bindEvent() passes to the presenter, along
        // with the back button and the four detail rows.
        btInvest = (Button) findViewById(R.id.bt_product);
        tvExtraRate = (TextView) findViewById(R.id.tv_product_annual_rate_extra);
        pbProduct = (ProgressBar) findViewById(R.id.pb_product);
        tvProgressHint = (TextView) findViewById(R.id.tv_product_progress_hint);
        tvTotal = (TextView) findViewById(R.id.tv_product_total);
        // This is the only lookup that writes a public field; the other twenty-four go into
        // private fields behind accessors.
        tvProductLabel = (TextView) findViewById(R.id.tv_product_label);
    }

    /**
     * Replacing the total text view has no effect on event binding, since this widget is display
     * only and is not one of those given to bindView.
     */
    public final void setTvTotal(@Nullable TextView tvTotal) {
        this.tvTotal = tvTotal;
    }

    /**
     * Depends on created() having already filled the fields it reads; it passes the references
     * current at call time, so it must run again after a setter swaps any of the six bound
     * widgets.
     */
    @Override
    public void bindEvent() {
        // Only the four detail rows, the back button and the invest button are bound here; the
        // text views, the progress bar and the annual image are never passed to bindView in this
        // class.
        ViewHelper.bindView(mPresenter, llSeeMoreDetail, llInvestRecord,
                llGiftDetail, llProtocolRisk, ibBack, btInvest);
    }

    /**
     * The layout id returned here must contain every id that created() looks up, or those fields
     * stay null.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_product;
    }

    /**
     * The four row getters return the same references that bindEvent() gave to the presenter,
     * unless a setter replaced them afterwards.
     */
    @Nullable
    public final LinearLayout getLlSeeMoreDetail() {
        return llSeeMoreDetail;
    }

    @Nullable
    public final LinearLayout getLlInvestRecord() {
        return llInvestRecord;
    }

    @Nullable
    public final LinearLayout getLlGiftDetail() {
        return llGiftDetail;
    }

    @Nullable
    public final LinearLayout getLlProtocolRisk() {
        return llProtocolRisk;
    }

    /**
     * Returns the button bound in bindEvent(), or a replacement stored later through setBtInvest.
     */
    @Nullable
    public final Button getBtInvest() {
        return btInvest;
    }

    @Nullable
    public final TextView getTvExtraRate() {
        return tvExtraRate;
    }

    /**
     * Returns the progress bar found in created(); this class only stores it and never sets its
     * progress, leaving that to whoever calls this getter.
     */
    @Nullable
    public final ProgressBar getPbProduct() {
        return pbProduct;
    }

    @Nullable
    public final TextView getTvProgressHint() {
        return tvProgressHint;
    }
}
