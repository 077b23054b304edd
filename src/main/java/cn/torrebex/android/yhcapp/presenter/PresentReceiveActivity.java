package cn.torrebex.android.yhcapp.presenter;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.model.structures.MessageType;
import cn.torrebex.android.yhcapp.view.PresentReceiveView;

import org.json.JSONObject;

@kotlin.Metadata(k = 1, mv = {1, 1, 5}, bv = {1, 0, 1}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\r\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u001e2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u00032\u00020\u0004:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016J*\u0010\u000e\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0013\u001a\u00020\u0011H\u0016J\u0012\u0010\u0014\u001a\u00020\u000b2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\u0012\u0010\u0017\u001a\u00020\u000b2\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0016J\b\u0010\u001a\u001a\u00020\u000bH\u0014J\b\u0010\u001b\u001a\u00020\u000bH\u0014J*\u0010\u001c\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u001d\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0011H\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcn/torrebex/android/yhcapp/presenter/PresentReceiveActivity;",
        "Lorg/mvpro/presenter/ActivityPresenterImpl;", "Lcn/torrebex/android/yhcapp/view/PresentReceiveView;",
        "Landroid/view/View$OnClickListener;", "Landroid/text/TextWatcher;", "()V", "mGiftId", "", "mIsButtonOk", "",
        "afterTextChanged", "", "s", "Landroid/text/Editable;", "beforeTextChanged", "", "start", "", "count", "after",
        "created", "savedInstance", "Landroid/os/Bundle;", "onClick", "v", "Landroid/view/View;", "onPause", "onResume",
        "onTextChanged", "before", "Companion", "app_wandoujiaRelease"})
public final class PresentReceiveActivity extends org.mvpro.presenter.ActivityPresenterImpl<PresentReceiveView> implements TextWatcher, View.OnClickListener {
   private boolean phoneValid;
   private String giftId = "";
   private static String productNameKey = "product_name";
   private static String marketValueKey = "market_value";
   private static String nationalFlowKey = "national_flow";
   private static String physicalNameKey = "physical_name";
   private static String giftIdKey = "gift_id";
   public static final PresentReceiveActivity.ExtraKeys keys = new PresentReceiveActivity.ExtraKeys();

   @Override
   public void created(@Nullable Bundle savedInstance) {
      TextView infoView = view.getInfoView();
      if (infoView == null) {
         throw new NullPointerException();
      }

      infoView.setText(this.getResources().getString(R.string.present_receive_info_fill));
      ImageButton closeButton = view.getCloseButton();
      if (closeButton == null) {
         throw new NullPointerException();
      }

      closeButton.setVisibility(View.GONE);
      String giftIdExtra = this.getIntent().getStringExtra(keys.getGiftIdKey());
      Intrinsics.checkExpressionValueIsNotNull(giftIdExtra, "intent.getStringExtra(GIFT_ID)");
      this.giftId = giftIdExtra;
      if (this.getIntent().getStringExtra(keys.getPhysicalNameKey()) == null) {
         String productName = this.getIntent().getStringExtra(keys.getProductNameKey());
         String marketValue = this.getIntent().getStringExtra(keys.getMarketValueKey()) + this.getResources().getString(R.string.yuan_space);
         String nationalFlow = this.getIntent().getStringExtra(keys.getNationalFlowKey()) + "MB";
         TextView productNameView = view.getProductNameView();
         if (productNameView == null) {
            throw new NullPointerException();
         }

         productNameView.setText(productName);
         TextView marketValueView = view.getMarketValueView();
         if (marketValueView == null) {
            throw new NullPointerException();
         }

         marketValueView.setText(marketValue);
         TextView nationalFlowView = view.getNationalFlowView();
         if (nationalFlowView == null) {
            throw new NullPointerException();
         }

         nationalFlowView.setText(nationalFlow);
      } else {
         this.getIntent().getStringExtra(keys.getPhysicalNameKey());
      }

   }

   @Override
   public void onClick(@Nullable View v) {
      if (v != null) {
         switch(v.getId()) {
         case R.id.ib_present_receive_clear: {
            EditText phoneText = view.getPhoneEditText();
            if (phoneText == null) {
               throw new NullPointerException();
            }

            phoneText.setText("");
            break;
         }
         case R.id.bt_present_receive: {
            EditText phoneText = view.getPhoneEditText();
            if (phoneText == null) {
               throw new NullPointerException();
            }

            NetModel.INSTANCE.requestFlowGiftReceive(this.giftId, phoneText.getText().toString(), new RequestCallback() {
               @Override
               public void onFailed(int errCode, @NotNull String errMsg) {
                  Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
                  ErrorHandler.INSTANCE.handle(errCode, errMsg, PresentReceiveActivity.this, ErrorHandler.defaultMode());
               }

               @Override
               public void onSuccess(@NotNull JSONObject response) {
                  Intrinsics.checkParameterIsNotNull(response, "response");
                  ResultDialog dialog = new ResultDialog(PresentReceiveActivity.this, MessageType.PRESENT_RECEIVE, new ResultDialog.ResultListener() {
                     @Override
                     public void onConfirm() {
                        PresentReceiveActivity.this.setResult(RESULT_OK);
                        PresentReceiveActivity.this.finish();
                     }

                     @Override
                     public void onCancel() {
                     }
                  });
                  dialog.show();
                  String message = PresentReceiveActivity.this.getResources().getString(R.string.present_receive_success);
                  Intrinsics.checkExpressionValueIsNotNull(message, "this@PresentReceiveActiv\u2026.present_receive_success)");
                  dialog.setMessage(message);
               }
            });
            break;
         }
         default:
            break;
         }
      }

   }

   @Override
   public void afterTextChanged(@NotNull Editable s) {
      Intrinsics.checkParameterIsNotNull(s, "s");
      if (s.length() > 0) {
         ImageButton clearButton = view.getClearButton();
         if (clearButton == null) {
            throw new NullPointerException();
         }

         clearButton.setVisibility(View.VISIBLE);
         this.phoneValid = s.length() == 11;
      } else {
         ImageButton clearButton = view.getClearButton();
         if (clearButton == null) {
            throw new NullPointerException();
         }

         clearButton.setVisibility(View.INVISIBLE);
         this.phoneValid = false;
      }

      Button submitButton = view.getSubmitButton();
      if (submitButton == null) {
         throw new NullPointerException();
      }

      submitButton.setEnabled(this.phoneValid);
   }

   @Override
   public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
   }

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

   @kotlin.Metadata(k = 1, mv = {1, 1, 5}, bv = {1, 0, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u000b\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0014\u0010\t\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006R\u0014\u0010\u000b\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0014\u0010\r\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006\u00a8\u0006\u000f", d2 = {"Lcn/torrebex/android/yhcapp/presenter/PresentReceiveActivity$Companion;",
           "", "()V", "GIFT_ID", "", "getGIFT_ID", "()Ljava/lang/String;", "MARKET_VALUE", "getMARKET_VALUE",
           "NATIONAL_FLOW", "getNATIONAL_FLOW", "PHYSICAL_NAME", "getPHYSICAL_NAME", "PRODUCT_NAME", "getPRODUCT_NAME",
           "app_wandoujiaRelease"})
   public static final class ExtraKeys {
      private ExtraKeys() {
      }

      @NotNull
      public final String getProductNameKey() {
         return PresentReceiveActivity.productNameKey;
      }

      @NotNull
      public final String getMarketValueKey() {
         return PresentReceiveActivity.marketValueKey;
      }

      @NotNull
      public final String getNationalFlowKey() {
         return PresentReceiveActivity.nationalFlowKey;
      }

      @NotNull
      public final String getPhysicalNameKey() {
         return PresentReceiveActivity.physicalNameKey;
      }

      @NotNull
      public final String getGiftIdKey() {
         return PresentReceiveActivity.giftIdKey;
      }
   }
}
