/*
 * Holds the views of the deal password screen: two password inputs with visibility and clear
 * buttons, a reset area with a code input and a send-code button, and a submit button. created
 * looks each view up by id. bindEvent then hands the buttons to ViewHelper.bindView with the
 * presenter and makes the presenter the focus listener of all three inputs.
 */
package cn.torrebex.android.yhcapp.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 设置或重置交易密码：两次输入密码，重置时另需短信验证码
 */
class DealPasswordSettingView : ViewImpl() {
    var titleView: TextView? = null
    var backButton: ImageButton? = null
    var rightButton: ImageButton? = null
    var setEditText: EditText? = null
    var setVisibleButton: ImageButton? = null
    var setClearButton: ImageButton? = null
    var againEditText: EditText? = null
    var againVisibleButton: ImageButton? = null
    var againClearButton: ImageButton? = null
    /**
     * Kept as a field so the reset area can be reached from outside; it is not bound to any
     * listener here.
     */
    var resetLayout: RelativeLayout? = null
    var verifyEditText: EditText? = null
    var verifyClearButton: ImageButton? = null
    var verifyCodeButton: Button? = null
    var submitButton: Button? = null

    override fun getLayoutId(): Int = R.layout.activity_deal_password_setting

    override fun created() {
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.ib_title_back)
        rightButton = findViewById(R.id.ib_title_right)
        setEditText = findViewById(R.id.et_deal_password_setting_set)
        setVisibleButton = findViewById(R.id.ib_deal_password_setting_set_visible)
        setClearButton = findViewById(R.id.ib_deal_password_setting_set_clear)
        againEditText = findViewById(R.id.et_deal_password_setting_again)
        againVisibleButton = findViewById(R.id.ib_deal_password_setting_again_visible)
        againClearButton = findViewById(R.id.ib_deal_password_setting_again_clear)
        resetLayout = findViewById(R.id.rl_deal_password_setting_reset)
        verifyEditText = findViewById(R.id.et_deal_password_setting_verify)
        verifyClearButton = findViewById(R.id.ib_deal_password_setting_verify_clear)
        verifyCodeButton = findViewById(R.id.bt_deal_password_setting_verify)
        submitButton = findViewById(R.id.bt_deal_password_setting)
    }

    /**
     * Reads fields set by created, so it relies on created having run first; otherwise the
     * bindings see null views.
     */
    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, backButton, setVisibleButton, setClearButton, againVisibleButton, againClearButton,
                verifyClearButton, verifyCodeButton, submitButton)
        // The cast throws unless the presenter implements View.OnFocusChangeListener; the safe
        // calls skip inputs that were not found.
        val focusListener = mPresenter as View.OnFocusChangeListener
        setEditText?.onFocusChangeListener = focusListener
        againEditText?.onFocusChangeListener = focusListener
        verifyEditText?.onFocusChangeListener = focusListener
    }
}
