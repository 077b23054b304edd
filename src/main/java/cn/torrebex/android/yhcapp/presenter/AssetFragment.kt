/*
 * Shows the asset center. On creation it sets the gift alert from counters in AppDataStore. It
 * then requests the asset overview, stores it through AppDataStore.updateBalanceInfo, and formats
 * total assets, repaid interest and available balance from the stored balance. Clicks open
 * recharge, withdraw, invest records or gifts. Opening gifts marks the alert as seen and is
 * launched from the host activity, so MainActivity receives the result under REQUEST_CODE_GIFTS.
 * onGiftsChanged only recomputes the alert, without a network call.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.view.AssetFragmentView
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl
import java.text.DecimalFormat

/**
 * 资产中心：总资产、累计收益、可用余额，充值、提现、投资记录、我的礼品和体验金入口
 */
class AssetFragment : FragmentPresenterImpl<AssetFragmentView>(), View.OnClickListener {

    override fun created(savedInstance: Bundle?) {
        onRefresh()
    }

    fun onRefresh() {
        // The alert is set from cached counters first, so it shows before the answer arrives. A
        // failure goes to ErrorHandler and leaves the amounts unchanged.
        reload()
        NetModel.requestAssetOverview(object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateBalanceInfo(response)
                // Shows two decimals with thousands grouping: 1234567.5 becomes 1,234,567.50, and
                // zero becomes 0.00.
                val format = DecimalFormat("#,##0.00")
                // The labels are read from the stored balance after the update, so they show what
                // updateBalanceInfo parsed.
                val balance = AppDataStore.balance
                view.tvTotalAsset?.text = format.format(balance.assets)
                view.tvTotalIncome?.text = format.format(balance.repaidInterest)
                view.tvAvailableCash?.text = format.format(balance.amount)
            }

            override fun onFailed(code: Int, errorMsg: String) {
                ErrorHandler.handleError(code, errorMsg, context)
            }
        })
    }

    /** 新礼品个数或未使用礼品有变化时更新"我的礼品"的提醒 */
    fun reload() {
        // New gifts take priority over the dot. For example, 3 new gifts shows the text "3" and
        // hides the dot image.
        if (AppDataStore.newVouchersNumber > 0) {
            view.tvMyGiftAlert?.text = AppDataStore.newVouchersNumber.toString()
            view.tvMyGiftAlert?.visibility = View.VISIBLE
            view.ivMyGiftAlert?.visibility = View.GONE
        } else {
            view.tvMyGiftAlert?.visibility = View.GONE
            // With no new gifts, the dot shows only while unused gifts exist and gifts have not
            // yet been opened from here.
            view.ivMyGiftAlert?.visibility = if (AppDataStore.unusedVouchersNumber > 0 && !AppDataStore.assetMyGiftsClicked) View.VISIBLE else View.GONE
        }
    }

    /** 从礼品页返回 */
    fun onGiftsChanged() {
        reload()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_asset_recharge -> startActivity(Intent(context, RechargeActivity::class.java))
            R.id.bt_asset_withdraw -> startActivity(Intent(context, WithdrawActivity::class.java))
            R.id.rl_asset_invest_history, R.id.ib_asset_invest_history -> startActivity(Intent(context, InvestRecordActivity::class.java))
            R.id.rl_asset_my_gift, R.id.ib_asset_my_gift, R.id.rl_asset_experience_cash, R.id.ib_asset_experience_cash -> {
                // This is set before launching, so a reload after coming back keeps the dot
                // hidden.
                AppDataStore.assetMyGiftsClicked = true
                (activity as MainActivity).hideAssetIconRedPointSmall()
                // The result goes to the activity's onActivityResult, not to this fragment's.
                activity.startActivityForResult(Intent(context, GiftsActivity::class.java), MainActivity.REQUEST_CODE_GIFTS)
            }
        }
    }
}
