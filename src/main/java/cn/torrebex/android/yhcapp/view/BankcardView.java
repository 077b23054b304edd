/*
 * Holds references to the widgets of the bank card screen so a presenter can read and change them.
 * created() looks up each widget in the activity_bankcard layout by id and stores it in a field.
 * bindEvent() then passes the clickable controls and the card number field to mPresenter. Because
 * of this, created() must run before bindEvent(), or those calls receive null references. The
 * getters and setters let other code read or replace any stored widget.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import org.mvpro.view.ViewImpl;

import cn.torrebex.android.yhcapp.R;

public final class BankcardView
  extends ViewImpl
{
  /**
   * Each widget field below stays null until created() assigns it. That is why all of them are
   * marked nullable, and callers of the getters must handle null.
   */
  @Nullable
  private TextView tvTitle;
  @Nullable
  private ImageButton ibBack;
  @Nullable
  private LinearLayout llRechargeAmount;
  @Nullable
  private TextView tvRechargeAmount;
  @Nullable
  private TextView tvName;
  @Nullable
  private TextView tvIdCard;
  /**
   * Of the three input fields, only this one is given a text watcher in bindEvent(). The phone and
   * verify code fields are reachable only through their getters.
   */
  @Nullable
  private EditText etBankcard;
  @Nullable
  private EditText etPhone;
  @Nullable
  private EditText etVerify;
  @Nullable
  private ImageButton ibBankcardClear;
  @Nullable
  private ImageButton ibPhoneClear;
  @Nullable
  private ImageButton ibVerifyClear;
  @Nullable
  private Button btVerifyGet;
  @Nullable
  private TextView tvBankLimitAlert;
  @Nullable
  private Button btOk;
  @Nullable
  private LinearLayout llFastPayProtocol;
  @Nullable
  private TextView tvFastPayProtocol;
  
  @Nullable
  public final TextView getTvTitle()
  {
    return this.tvTitle;
  }
  
  /**
   * Replacing a widget after bindEvent() has run leaves the new widget unbound, because
   * bindEvent() passes only the references held at the moment it is called.
   */
  public final void setBtVerifyGet(@Nullable Button btVerifyGet)
  {
    this.btVerifyGet = btVerifyGet;
  }
  
  public final void setEtBankcard(@Nullable EditText etBankcard)
  {
    this.etBankcard = etBankcard;
  }
  
  public final void setIbBack(@Nullable ImageButton ibBack)
  {
    this.ibBack = ibBack;
  }
  
  public final void setLlRechargeAmount(@Nullable LinearLayout llRechargeAmount)
  {
    this.llRechargeAmount = llRechargeAmount;
  }
  
  public final void setTvTitle(@Nullable TextView tvTitle)
  {
    this.tvTitle = tvTitle;
  }
  
  @Nullable
  public final ImageButton getIbBack()
  {
    return this.ibBack;
  }
  
  public final void setBtOk(@Nullable Button btOk)
  {
    this.btOk = btOk;
  }
  
  public final void setEtPhone(@Nullable EditText etPhone)
  {
    this.etPhone = etPhone;
  }
  
  public final void setIbBankcardClear(@Nullable ImageButton ibBankcardClear)
  {
    this.ibBankcardClear = ibBankcardClear;
  }
  
  public final void setLlFastPayProtocol(@Nullable LinearLayout llFastPayProtocol)
  {
    this.llFastPayProtocol = llFastPayProtocol;
  }
  
  public final void setTvRechargeAmount(@Nullable TextView tvRechargeAmount)
  {
    this.tvRechargeAmount = tvRechargeAmount;
  }
  
  @Nullable
  public final LinearLayout getLlRechargeAmount()
  {
    return this.llRechargeAmount;
  }
  
  public final void setEtVerify(@Nullable EditText etVerify)
  {
    this.etVerify = etVerify;
  }
  
  public final void setIbPhoneClear(@Nullable ImageButton ibPhoneClear)
  {
    this.ibPhoneClear = ibPhoneClear;
  }
  
  public final void setTvName(@Nullable TextView tvName)
  {
    this.tvName = tvName;
  }
  
  @Nullable
  public final TextView getTvRechargeAmount()
  {
    return this.tvRechargeAmount;
  }
  
  public final void setIbVerifyClear(@Nullable ImageButton ibVerifyClear)
  {
    this.ibVerifyClear = ibVerifyClear;
  }
  
  public final void setTvIdCard(@Nullable TextView tvIdCard)
  {
    this.tvIdCard = tvIdCard;
  }
  
  @Nullable
  public final TextView getTvName()
  {
    return this.tvName;
  }
  
  public final void setTvBankLimitAlert(@Nullable TextView tvBankLimitAlert)
  {
    this.tvBankLimitAlert = tvBankLimitAlert;
  }
  
  @Nullable
  public final TextView getTvIdCard()
  {
    return this.tvIdCard;
  }
  
  public final void setTvFastPayProtocol(@Nullable TextView tvFastPayProtocol)
  {
    this.tvFastPayProtocol = tvFastPayProtocol;
  }
  
  @Nullable
  public final EditText getEtBankcard()
  {
    return this.etBankcard;
  }
  
  @Nullable
  public final EditText getEtPhone()
  {
    return this.etPhone;
  }
  
  @Nullable
  public final EditText getEtVerify()
  {
    return this.etVerify;
  }
  
  @Nullable
  public final ImageButton getIbBankcardClear()
  {
    return this.ibBankcardClear;
  }
  
  @Nullable
  public final ImageButton getIbPhoneClear()
  {
    return this.ibPhoneClear;
  }
  
  @Nullable
  public final ImageButton getIbVerifyClear()
  {
    return this.ibVerifyClear;
  }
  
  @Nullable
  public final Button getBtVerifyGet()
  {
    return this.btVerifyGet;
  }
  
  @Nullable
  public final TextView getTvBankLimitAlert()
  {
    return this.tvBankLimitAlert;
  }
  
  @Nullable
  public final Button getBtOk()
  {
    return this.btOk;
  }
  
  @Override
  public void created()
  {
    // Each cast must match the widget class that activity_bankcard declares for that id; otherwise
    // a ClassCastException is thrown while the screen is being created.
    this.tvTitle = ((TextView)findViewById(R.id.tv_title));
    this.ibBack = ((ImageButton)findViewById(R.id.ib_title_back));
    // The recharge amount row and the name and id card texts are not passed to bindEvent(). They
    // are only stored so other code can show or fill them.
    this.llRechargeAmount = ((LinearLayout)findViewById(R.id.ll_bankcard_recharge_amount));
    this.tvRechargeAmount = ((TextView)findViewById(R.id.tv_bankcard_recharge_amount));
    this.tvName = ((TextView)findViewById(R.id.tv_bankcard_name));
    this.tvIdCard = ((TextView)findViewById(R.id.tv_bankcard_id_card));
    this.etBankcard = ((EditText)findViewById(R.id.et_bankcard_card_number));
    this.etPhone = ((EditText)findViewById(R.id.et_bankcard_phone));
    this.etVerify = ((EditText)findViewById(R.id.et_bankcard_verify_code));
    this.ibBankcardClear = ((ImageButton)findViewById(R.id.ib_bankcard_card_number_clear));
    this.ibPhoneClear = ((ImageButton)findViewById(R.id.ib_bankcard_phone_clear));
    this.ibVerifyClear = ((ImageButton)findViewById(R.id.ib_bankcard_verify_code_clear));
    this.btVerifyGet = ((Button)findViewById(R.id.bt_bankcard_get_verify));
    this.tvBankLimitAlert = ((TextView)findViewById(R.id.tv_bankcard_limit_alert));
    this.btOk = ((Button)findViewById(R.id.bt_bankcard_ok));
    this.llFastPayProtocol = ((LinearLayout)findViewById(R.id.ll_bankcard_protocol));
    this.tvFastPayProtocol = ((TextView)findViewById(R.id.tv_bankcard_fast_pay_protocol));
  }
  
  @Override
  public void bindEvent()
  {
    // Binds the back button, the three clear buttons, both buttons and the protocol text. The
    // protocol row llFastPayProtocol and the plain display texts are left out of this binding.
    org.mvpro.helper.ViewHelper.bindView(this.mPresenter, this.ibBack, this.ibBankcardClear, this.ibPhoneClear, this.ibVerifyClear, this.btVerifyGet, this.btOk, this.tvFastPayProtocol);
    // Only the card number field gets a text watcher, so this binding raises no text-change
    // callback for edits to the phone or verify code fields.
    org.mvpro.helper.ViewHelper.bindTextWatcher(this.mPresenter, this.etBankcard);
  }
  
  @Override
  public int getLayoutId()
  {
    // created() looks up ids from this layout, so any id renamed or removed there must also be
    // changed in created().
    return R.layout.activity_bankcard;
  }
  
  @Nullable
  public final LinearLayout getLlFastPayProtocol()
  {
    return this.llFastPayProtocol;
  }
  
  @Nullable
  public final TextView getTvFastPayProtocol()
  {
    return this.tvFastPayProtocol;
  }
}
