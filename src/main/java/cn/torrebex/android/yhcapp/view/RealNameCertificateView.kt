/*
 * Holds the views of the name and id card form used for real-name certification: a guide text, two
 * inputs each with a clear button, and a submit button. created finds them by id. bindEvent passes
 * back, both clear buttons and submit to ViewHelper.bindView, and sets the presenter as focus
 * listener of both inputs.
 */
package cn.torrebex.android.yhcapp.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 实名认证（或重置交易密码前的身份认证）：姓名与身份证号
 */
class RealNameCertificateView : ViewImpl() {
    var titleView: TextView? = null
    var backButton: ImageButton? = null
    var guideTextView: TextView? = null
    var nameEdit: EditText? = null
    var nameClearButton: ImageButton? = null
    var idEdit: EditText? = null
    var idClearButton: ImageButton? = null
    var certificateButton: Button? = null

    override fun getLayoutId(): Int = R.layout.activity_real_name_certificate

    override fun created() {
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.ib_title_back)
        guideTextView = findViewById(R.id.tv_real_name_certificate_guide)
        nameEdit = findViewById(R.id.et_real_name_certificate_name)
        nameClearButton = findViewById(R.id.ib_real_name_certificate_name_clear)
        idEdit = findViewById(R.id.et_real_name_certificate_id)
        idClearButton = findViewById(R.id.ib_real_name_certificate_id_clear)
        certificateButton = findViewById(R.id.bt_real_name_certificate)
    }

    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, backButton, nameClearButton, idClearButton, certificateButton)
        // The cast throws unless the presenter implements View.OnFocusChangeListener; a null input
        // is skipped by the safe call.
        val focusListener = mPresenter as View.OnFocusChangeListener
        nameEdit?.onFocusChangeListener = focusListener
        idEdit?.onFocusChangeListener = focusListener
    }
}
