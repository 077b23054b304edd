/*
 * Finds the present receive screen's views by id: info and product texts, a phone input with a
 * clear button, a close button and a submit button. bindEvent gives clear and submit to
 * ViewHelper.bindView, and the phone input to ViewHelper.bindTextWatcher, both with the presenter.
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
 * 领取奖品：奖品名称、市场价、全国流量，填写接收手机号
 */
class PresentReceiveView : ViewImpl() {
    var infoView: TextView? = null
    var closeButton: ImageButton? = null
    var productNameView: TextView? = null
    var marketValueView: TextView? = null
    var nationalFlowView: TextView? = null
    /**
     * Phone number input, the only field given to bindTextWatcher.
     */
    var phoneEditText: EditText? = null
    var clearButton: ImageButton? = null
    var submitButton: Button? = null

    override fun getLayoutId(): Int = R.layout.activity_present_receive

    override fun created() {
        infoView = findViewById(R.id.tv_present_receive_info)
        closeButton = findViewById(R.id.ib_present_receive_close)
        productNameView = findViewById(R.id.tv_present_receive_product_name)
        marketValueView = findViewById(R.id.tv_present_receive_market_value)
        nationalFlowView = findViewById(R.id.tv_present_receive_national_flow)
        phoneEditText = findViewById(R.id.et_present_receive_phone)
        clearButton = findViewById(R.id.ib_present_receive_clear)
        submitButton = findViewById(R.id.bt_present_receive)
    }

    /**
     * Relies on created having run first, since the three bound fields start out null.
     */
    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, clearButton, submitButton)
        ViewHelper.bindTextWatcher(mPresenter, phoneEditText)
    }
}
