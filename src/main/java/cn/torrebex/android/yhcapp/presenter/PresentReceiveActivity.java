/*
 * Shows a screen for receiving a gift by entering a phone number and submitting it with the gift
 * id. created reads the launch intent's extras: it stores the gift id and, when no physical-name
 * extra is present, fills the product name, value and flow views. Each edit runs afterTextChanged,
 * which recomputes phoneValid and enables submit only while the field holds exactly 11 characters.
 * A submit click sends giftId and the typed text through NetModel. On success a dialog appears,
 * and confirming it returns RESULT_OK and closes the screen.
 */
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

public final class PresentReceiveActivity extends org.mvpro.presenter.ActivityPresenterImpl<PresentReceiveView> implements TextWatcher, View.OnClickListener {
   /**
    * True only when the phone field's length is exactly 11. It is recomputed on every edit and
    * gates the submit button.
    */
   private boolean phoneValid;
   /**
    * Starts empty and is replaced in created by the gift id extra. onClick later sends it with the
    * receive request.
    */
   private String giftId = "";
   /**
    * Intent extra names for this screen. They are read through the ExtraKeys getters rather than
    * directly.
    */
   private static String productNameKey = "product_name";
   private static String marketValueKey = "market_value";
   private static String nationalFlowKey = "national_flow";
   private static String physicalNameKey = "physical_name";
   private static String giftIdKey = "gift_id";
   /**
    * The only ExtraKeys instance created here. Launchers use it to name the extras this screen
    * reads.
    */
   public static final PresentReceiveActivity.ExtraKeys keys = new PresentReceiveActivity.ExtraKeys();

   @Override
   public void created(@Nullable Bundle savedInstance) {
      // Each view getter can return null. Every result is checked, and a NullPointerException is
      // thrown instead of continuing with a missing view.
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
      // This Kotlin runtime check throws if the intent has no gift id extra, so the screen cannot
      // start without one.
      Intrinsics.checkExpressionValueIsNotNull(giftIdExtra, "intent.getStringExtra(GIFT_ID)");
      this.giftId = giftIdExtra;
      // Without a physical-name extra, the flow fields are shown with suffixes. For example, value
      // "10" shows as "10" plus the yuan_space string, and flow "500" shows as "500MB". A missing
      // value or flow extra concatenates as the text "null" before its suffix.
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
      // A null view is ignored.
      if (v != null) {
         switch(v.getId()) {
         case R.id.ib_present_receive_clear: {
            EditText phoneText = view.getPhoneEditText();
            if (phoneText == null) {
               throw new NullPointerException();
            }

            // Clearing the field fires afterTextChanged, which hides the clear button and disables
            // submit.
            phoneText.setText("");
            break;
         }
         case R.id.bt_present_receive: {
            EditText phoneText = view.getPhoneEditText();
            if (phoneText == null) {
               throw new NullPointerException();
            }

            // Sends the stored giftId with the field's current text. The text is not checked again
            // here, because the button is enabled only when the length is 11.
            NetModel.INSTANCE.requestFlowGiftReceive(this.giftId, phoneText.getText().toString(), new RequestCallback() {
               @Override
               public void onFailed(int errCode, @NotNull String errMsg) {
                  Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
                  // Failures are passed to the shared ErrorHandler in its default mode, with this
                  // activity as context.
                  ErrorHandler.INSTANCE.handle(errCode, errMsg, PresentReceiveActivity.this, ErrorHandler.defaultMode());
               }

               @Override
               public void onSuccess(@NotNull JSONObject response) {
                  Intrinsics.checkParameterIsNotNull(response, "response");
                  // Confirming the dialog reports RESULT_OK to the caller and finishes. Cancelling
                  // does nothing, so the screen stays open.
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
                  // The success text is set on the dialog after show is called.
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
      // Only length is checked, not the characters. A 10-character entry shows the clear button
      // but leaves phoneValid false, while any 11 characters make it true.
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

         // INVISIBLE rather than GONE keeps the button's layout space while the field is empty.
         clearButton.setVisibility(View.INVISIBLE);
         this.phoneValid = false;
      }

      Button submitButton = view.getSubmitButton();
      if (submitButton == null) {
         throw new NullPointerException();
      }

      // Submit follows phoneValid on every edit, including after the field is cleared.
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
      // The analytics agent's pause and resume calls are paired with the activity lifecycle so its
      // sessions are timed.
      com.umeng.analytics.MobclickAgent.onPause(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      com.umeng.analytics.MobclickAgent.onResume(this);
   }

   /**
    * Returns the extra names that callers must use when putting values into the launching intent.
    * Its private constructor keeps other classes from creating instances.
    */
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
