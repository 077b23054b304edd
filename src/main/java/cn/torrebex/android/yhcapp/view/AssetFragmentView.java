/*
 * Binds the widgets of the asset page layout to fields so a presenter can read, fill and react to
 * them. created() looks each widget up by id and casts it, and the getters then hand those
 * references out. bindEvent() passes nine of the fields, together with the inherited mPresenter,
 * to ViewHelper.bindView. bindEvent reads the fields as they are at call time, so it has to run
 * after created() or the matching setters, or it passes nulls.
 */
package cn.torrebex.android.yhcapp.view;

import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.mvpro.view.ViewImpl;

import org.mvpro.helper.ViewHelper;
import cn.torrebex.android.yhcapp.R;

public final class AssetFragmentView extends ViewImpl {

    private @Nullable TextView tvTotalAsset;
    private @Nullable ImageButton ibTotalForward;
    private @Nullable TextView tvTotalIncome;
    private @Nullable TextView tvAvailableCash;
    private @Nullable Button btWithdraw;
    private @Nullable Button btRecharge;
    /**
     * Each row layout and its arrow button below are bound separately in bindEvent, so the same
     * presenter receives a tap on either the row or the arrow.
     */
    private @Nullable RelativeLayout rlInvestHistory;
    private @Nullable RelativeLayout rlMyGift;
    private @Nullable RelativeLayout rlExperienceCash;
    private @Nullable ImageButton ibInvestHistory;
    private @Nullable ImageButton ibMyGift;
    private @Nullable ImageButton ibExperienceCash;
    /**
     * These three alert markers get getters and setters but are left out of bindEvent, so nothing
     * registers them for clicks.
     */
    private @Nullable TextView tvMyGiftAlert;
    private @Nullable ImageView ivMyGiftAlert;
    private @Nullable ImageView ivExprAlert;

    /**
     * Returns null if called before created() has run and no setter has supplied the view.
     */
    @Nullable
    public final TextView getTvTotalAsset() {
        return this.tvTotalAsset;
    }

    /**
     * Swapping a view in after bindEvent has run does not bind the new one; bindEvent would have
     * to be called again.
     */
    public final void setBtWithdraw(@Nullable Button button) {
        this.btWithdraw = button;
    }

    public final void setIbTotalForward(@Nullable ImageButton button) {
        this.ibTotalForward = button;
    }

    public final void setIvMyGiftAlert(@Nullable ImageView imageView) {
        this.ivMyGiftAlert = imageView;
    }

    public final void setRlInvestHistory(@Nullable RelativeLayout relativeLayout) {
        this.rlInvestHistory = relativeLayout;
    }

    public final void setTvTotalAsset(@Nullable TextView textView) {
        this.tvTotalAsset = textView;
    }

    @Nullable
    public final ImageButton getIbTotalForward() {
        return this.ibTotalForward;
    }

    public final void setBtRecharge(@Nullable Button button) {
        this.btRecharge = button;
    }

    public final void setIbInvestHistory(@Nullable ImageButton button) {
        this.ibInvestHistory = button;
    }

    public final void setIvExprAlert(@Nullable ImageView imageView) {
        this.ivExprAlert = imageView;
    }

    public final void setRlMyGift(@Nullable RelativeLayout relativeLayout) {
        this.rlMyGift = relativeLayout;
    }

    public final void setTvTotalIncome(@Nullable TextView textView) {
        this.tvTotalIncome = textView;
    }

    @Nullable
    public final TextView getTvTotalIncome() {
        return this.tvTotalIncome;
    }

    public final void setIbMyGift(@Nullable ImageButton button) {
        this.ibMyGift = button;
    }

    public final void setRlExperienceCash(@Nullable RelativeLayout relativeLayout) {
        this.rlExperienceCash = relativeLayout;
    }

    public final void setTvAvailableCash(@Nullable TextView textView) {
        this.tvAvailableCash = textView;
    }

    @Nullable
    public final TextView getTvAvailableCash() {
        return this.tvAvailableCash;
    }

    public final void setIbExperienceCash(@Nullable ImageButton button) {
        this.ibExperienceCash = button;
    }

    public final void setTvMyGiftAlert(@Nullable TextView textView) {
        this.tvMyGiftAlert = textView;
    }

    @Nullable
    public final Button getBtWithdraw() {
        return this.btWithdraw;
    }

    @Nullable
    public final Button getBtRecharge() {
        return this.btRecharge;
    }

    @Nullable
    public final RelativeLayout getRlInvestHistory() {
        return this.rlInvestHistory;
    }

    @Nullable
    public final RelativeLayout getRlMyGift() {
        return this.rlMyGift;
    }

    @Nullable
    public final RelativeLayout getRlExperienceCash() {
        return this.rlExperienceCash;
    }

    @Nullable
    public final ImageButton getIbInvestHistory() {
        return this.ibInvestHistory;
    }

    @Nullable
    public final ImageButton getIbMyGift() {
        return this.ibMyGift;
    }

    @Nullable
    public final ImageButton getIbExperienceCash() {
        return this.ibExperienceCash;
    }

    @Nullable
    public final TextView getTvMyGiftAlert() {
        return this.tvMyGiftAlert;
    }

    @Nullable
    public final ImageView getIvMyGiftAlert() {
        return this.ivMyGiftAlert;
    }

    @Nullable
    public final ImageView getIvExprAlert() {
        return this.ivExprAlert;
    }

    @Override
    public void created() {
        // Each cast fails with a ClassCastException if a view with this id is not of the cast
        // type, while a null lookup result passes through the cast and leaves the field null.
        this.tvTotalAsset = (TextView) findViewById(R.id.tv_asset_statistics_total_number);
        this.ibTotalForward = (ImageButton) findViewById(R.id.ib_asset_statistics_total_forward);
        this.tvTotalIncome = (TextView) findViewById(R.id.tv_asset_statistics_total_income_number);
        this.tvAvailableCash = (TextView) findViewById(R.id.tv_asset_statistics_available_cash_number);
        this.btWithdraw = (Button) findViewById(R.id.bt_asset_withdraw);
        this.btRecharge = (Button) findViewById(R.id.bt_asset_recharge);
        this.rlInvestHistory = (RelativeLayout) findViewById(R.id.rl_asset_invest_history);
        this.rlMyGift = (RelativeLayout) findViewById(R.id.rl_asset_my_gift);
        this.rlExperienceCash = (RelativeLayout) findViewById(R.id.rl_asset_experience_cash);
        this.ibInvestHistory = (ImageButton) findViewById(R.id.ib_asset_invest_history);
        this.ibMyGift = (ImageButton) findViewById(R.id.ib_asset_my_gift);
        this.ibExperienceCash = (ImageButton) findViewById(R.id.ib_asset_experience_cash);
        // The gift alert has both a text and an image marker, while the experience-cash alert has
        // only the image one.
        this.tvMyGiftAlert = (TextView) findViewById(R.id.tv_asset_my_gift_point);
        this.ivMyGiftAlert = (ImageView) findViewById(R.id.iv_asset_my_gift_point);
        this.ivExprAlert = (ImageView) findViewById(R.id.iv_asset_expr_point);
    }

    // Registers the shared click handler on all clickable views of the page
    @Override
    public void bindEvent() {
        // The four text fields and the three alert markers are not passed here; every other widget
        // field is.
        ViewHelper.bindView(mPresenter, this.ibTotalForward, this.btWithdraw, this.btRecharge, this.rlInvestHistory,
            this.rlMyGift, this.rlExperienceCash, this.ibInvestHistory, this.ibMyGift, this.ibExperienceCash);
    }

    @Override
    public int getLayoutId() {
        // Every id looked up in created() is expected to belong to this layout, because the
        // lookups are made against the view built from it.
        return R.layout.fragment_asset;
    }

}
