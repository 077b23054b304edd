/*
 * Lets the user pick a voucher for a product. On creation it reads a product id, an amount and an
 * optional preselected gift id from the launching intent, asks the network model for that
 * product's gifts, shows them, and highlights the preselected one. Tapping an eligible item
 * finishes with RESULT_OK: it carries the gift id and type, or carries no data when the tapped
 * item is already the selected one. Tapping the view with id rl_voucher_select cancels. Callers
 * and this class share the intent keys through the single ExtraKeys instance.
 */
package cn.torrebex.android.yhcapp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.torrebex.android.yhcapp.R;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.model.structures.Gift;
import cn.torrebex.android.yhcapp.view.VoucherSelectView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.mvpro.presenter.ActivityPresenterImpl;

/**
 * The presenter responsible for selecting vouchers.
 */
public final class VoucherSelectActivity
  extends ActivityPresenterImpl<VoucherSelectView>
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Starts empty in the constructor and is replaced by the parsed response. Item click positions
   * index into it, so it must stay in step with the list the adapter shows.
   */
  private ArrayList<Gift> mGiftList;
  public static final VoucherSelectActivity.ExtraKeys extraKeys;
  private static String PRODUCT_ID;
  private static String AMOUNT;
  private static String GIFT_ID;
  private static String GIFT_TYPE;
  
  public final ArrayList<Gift> getMGiftList()
  {
    return this.mGiftList;
  }
  
  public final void setMGiftList(ArrayList<Gift> giftList)
  {
    this.mGiftList = giftList;
  }
  
  @Override
  public void onClick(View v)
  {
    if (v != null && v.getId() == R.id.rl_voucher_select) {
      setResult(RESULT_CANCELED);
      finish();
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Only gifts whose status is 1 can be chosen. Clicks on any other item are ignored and the
    // screen stays open.
    if (view != null && this.mGiftList.get(position).getStatus() == 1)
    {
      // Tapping the item that is already selected returns OK with no intent, so the caller
      // receives no gift extras.
      if (this.view.getAdapter().getSelectedPosition() == position) {
        setResult(RESULT_OK, null);
      } else {
        setResult(RESULT_OK, new Intent().putExtra(extraKeys.getGIFT_ID(), this.mGiftList.get(position).getGiftId()).putExtra(extraKeys.getGIFT_TYPE(), this.mGiftList.get(position).getType().getType()));
      }
      finish();
    }
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  @Override
  public void created(Bundle savedInstance)
  {
    String productId = getIntent().getStringExtra(extraKeys.getPRODUCT_ID());
    // The amount defaults to 0 when the intent has no amount extra.
    int amount = getIntent().getIntExtra(extraKeys.getAMOUNT(), 0);
    final String giftId = getIntent().getStringExtra(extraKeys.getGIFT_ID());
    NetModel netModel = NetModel.instance;
    RequestCallback callback = new RequestCallback()
    {
      @Override
      public void onFailed(int errorCode, String errMsg)
      {
        ErrorHandler.INSTANCE.handle(errorCode, errMsg, VoucherSelectActivity.this, ErrorHandler.defaultMode());
      }
      
      @Override
      public void onSuccess(JSONObject response)
      {
        VoucherSelectActivity.this.setMGiftList(AppDataStore.INSTANCE.parseGifts(response));
        VoucherSelectActivity.this.view.setGiftList(VoucherSelectActivity.this.getMGiftList());
        // Without a preselected id, the adapter's selection is left untouched.
        if (giftId != null)
        {
          // Find the position of the preselected gift, -1 if it is not in the list
          int i = 0;
          Iterator<Gift> iterator = VoucherSelectActivity.this.getMGiftList().iterator();
          // Example: with gifts A, B and C and a giftId matching B, the loop passes A (i becomes
          // 1) and breaks on B, leaving i at 1. If no gift matches, the iterator runs out and i is
          // set to -1.
          for (;;)
          {
            if (!iterator.hasNext()) {
              i = -1;
              break;
            }
            if (giftId.equals(iterator.next().getGiftId())) {
              break;
            }
            i += 1;
          }
          VoucherSelectActivity.this.view.getAdapter().setSelectedPosition(i);
          // Invalidating the data set redraws the list so the new selected position is shown.
          VoucherSelectActivity.this.view.getAdapter().notifyDataSetInvalidated();
        }
      }
    };
    netModel.requestProductGifts(productId, amount, callback);
  }
  
  /**
   * Holds no state of its own. Each getter returns one of the outer class's static key strings,
   * which the static initializer sets.
   */
  public static final class ExtraKeys
  {
    private ExtraKeys() {}
    
    public final String getAMOUNT()
    {
      return VoucherSelectActivity.AMOUNT;
    }
    
    public final String getGIFT_ID()
    {
      return VoucherSelectActivity.GIFT_ID;
    }
    
    public final String getGIFT_TYPE()
    {
      return VoucherSelectActivity.GIFT_TYPE;
    }
    
    public final String getPRODUCT_ID()
    {
      return VoucherSelectActivity.PRODUCT_ID;
    }
  }
  
  /**
   * Runs once when the class loads, so the keys are set before any getter can be called.
   */
  static
  {
    extraKeys = new ExtraKeys();
    PRODUCT_ID = "product_id";
    AMOUNT = "amount";
    GIFT_ID = "gift_id";
    GIFT_TYPE = "gift_type";
  }
  
  public VoucherSelectActivity()
  {
    this.mGiftList = new ArrayList<>();
  }
}
