/*
 * Finds the login screen's title, back button, phone and password inputs and login button by id.
 * Only back and login are handed to ViewHelper.bindView; the two inputs are left for callers to
 * read through the public fields.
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
 * 登录：手机号和登录密码
 */
class LoginView : ViewImpl() {
    var titleView: TextView? = null
    var backButton: ImageButton? = null
    var phoneEdit: EditText? = null
    var passwordEdit: EditText? = null
    var loginButton: Button? = null

    override fun created() {
        titleView = findViewById<TextView>(R.id.tv_title)
        backButton = findViewById<ImageButton>(R.id.ib_title_back)
        phoneEdit = findViewById<EditText>(R.id.et_login_phone)
        passwordEdit = findViewById<EditText>(R.id.et_login_password)
        loginButton = findViewById<Button>(R.id.bt_login)
    }

    /**
     * Depends on created having filled backButton and loginButton.
     */
    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, backButton, loginButton)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }
}
