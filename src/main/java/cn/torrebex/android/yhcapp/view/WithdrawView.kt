/*
 * Holds the withdrawal screen's widgets from R.layout.activity_withdraw: the destination bank
 * card, the available balance, an amount field with a clear button, the fee text and the withdraw
 * button. created stores each widget in a public nullable field. bindEvent passes the back,
 * record, clear and withdraw views to ViewHelper.bindView, and registers the amount field through
 * ViewHelper.bindTextWatcher, both with mPresenter.
 */
package cn.torrebex.android.yhcapp.view

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 提现：到账银行卡、可用余额、提现金额与手续费
 */
class WithdrawView : ViewImpl() {
    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var tvWithdrawRecord: TextView? = null
    var tvBankcard: TextView? = null
    var tvAvailableCash: TextView? = null
    var etAmount: EditText? = null
    var ibClear: ImageButton? = null
    var tvFee: TextView? = null
    var btWithdraw: Button? = null

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        ibBack = findViewById(R.id.ib_title_back)
        // tvWithdrawRecord is the view with the title bar id tv_title_login, not an id specific to
        // withdrawal.
        tvWithdrawRecord = findViewById(R.id.tv_title_login)
        tvBankcard = findViewById(R.id.tv_withdraw_bankcard)
        tvAvailableCash = findViewById(R.id.tv_withdraw_available_cash)
        etAmount = findViewById(R.id.et_withdraw)
        ibClear = findViewById(R.id.ib_withdraw_clear)
        tvFee = findViewById(R.id.tv_withdraw_fee)
        btWithdraw = findViewById(R.id.bt_withdraw)
    }

    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, ibBack, tvWithdrawRecord, ibClear, btWithdraw)
        ViewHelper.bindTextWatcher(mPresenter, etAmount)
    }
}
