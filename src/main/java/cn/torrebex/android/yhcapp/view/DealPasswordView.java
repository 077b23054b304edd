/*
 * Gathers the widgets of the deal password dialog: a close button, the withdraw amount text, six
 * digit cells, a forgot-password link and a password keyboard. created() finds them in
 * dialog_deal_password, then bindEvent() routes the close button, the link and the keyboard to
 * mPresenter, so created() must run first. Getters expose the widgets and the dialog's root view.
 */
package cn.torrebex.android.yhcapp.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.mvpro.view.ViewImpl;

import cn.torrebex.android.passwordkeyboard.PasswordKeyboardView;
import cn.torrebex.android.yhcapp.R;

public final class DealPasswordView
  extends ViewImpl
{
  @Nullable
  private ImageButton ibClose;
  @Nullable
  private TextView tvWithdrawAmount;
  /**
   * Once created() has run, this holds six cells: index 0 is tv_deal_password_1 and index 5 is
   * tv_deal_password_6.
   */
  @Nullable
  private TextView[] tvPasswords;
  @Nullable
  private TextView tvForgetPassword;
  @Nullable
  private PasswordKeyboardView pkv;
  
  @Nullable
  public final ImageButton getIbClose()
  {
    return this.ibClose;
  }
  
  public final void setIbClose(@Nullable ImageButton ibClose)
  {
    this.ibClose = ibClose;
  }
  
  public final void setTvWithdrawAmount(@Nullable TextView tvWithdrawAmount)
  {
    this.tvWithdrawAmount = tvWithdrawAmount;
  }
  
  public final void setPkv(@Nullable PasswordKeyboardView pkv)
  {
    this.pkv = pkv;
  }
  
  public final void setTvPasswords(@Nullable TextView[] tvPasswords)
  {
    this.tvPasswords = tvPasswords;
  }
  
  @Nullable
  public final TextView getTvWithdrawAmount()
  {
    return this.tvWithdrawAmount;
  }
  
  public final void setTvForgetPassword(@Nullable TextView tvForgetPassword)
  {
    this.tvForgetPassword = tvForgetPassword;
  }
  
  @Nullable
  public final TextView[] getTvPasswords()
  {
    return this.tvPasswords;
  }
  
  @Nullable
  public final TextView getTvForgetPassword()
  {
    return this.tvForgetPassword;
  }
  
  @Nullable
  public final PasswordKeyboardView getPkv()
  {
    return this.pkv;
  }
  
  /**
   * Makes the root view inherited from ViewImpl reachable from outside the class.
   */
  @NotNull
  public final View getRootView()
  {
    return this.mRootView;
  }
  
  @Override
  public void created()
  {
    this.ibClose = ((ImageButton)findViewById(R.id.ib_deal_close));
    this.tvWithdrawAmount = ((TextView)findViewById(R.id.tv_deal_password_number));
    // The array size of six matches the six cells. The loop writes indexes 0 to 5 and returns at
    // 5, so it never writes past the end.
    TextView[] passwordViews = new TextView[6];
    int i = 0;
    for (;;)
    {
      TextView passwordView;
      // Maps loop index i to the id of cell i+1; for example, i = 2 picks tv_deal_password_3. The
      // default branch is not reached, because i stays within 0 to 5.
      switch (i)
      {
      case 0: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_1);
        break;
      case 1: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_2);
        break;
      case 2: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_3);
        break;
      case 3: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_4);
        break;
      case 4: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_5);
        break;
      case 5: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_6);
        break;
      default: 
        passwordView = (TextView)findViewById(R.id.tv_deal_password_1);
        break;
      }
      passwordViews[i] = passwordView;
      // The array is stored only after all six cells are filled, so getTvPasswords() returns
      // either null or a complete array.
      if (i == 5)
      {
        this.tvPasswords = passwordViews;
        this.tvForgetPassword = ((TextView)findViewById(R.id.tv_deal_forget_password));
        this.pkv = ((PasswordKeyboardView)findViewById(R.id.pkv_deal_password));
        return;
      }
      i += 1;
    }
  }
  
  @Override
  public void bindEvent()
  {
    org.mvpro.helper.ViewHelper.bindView(this.mPresenter, this.ibClose, this.tvForgetPassword);
    // Unlike the close button and the link, the keyboard is passed to bindListener rather than
    // bindView.
    org.mvpro.helper.ViewHelper.bindListener(this.mPresenter, this.pkv);
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.dialog_deal_password;
  }
}
