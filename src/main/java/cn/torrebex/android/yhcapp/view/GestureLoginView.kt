/*
 * Looks up the gesture login screen's views by id and connects them to the presenter. The back
 * button and the other-way text go through ViewHelper.bindView, and the pattern view goes through
 * ViewHelper.bindListener.
 */
package cn.torrebex.android.yhcapp.view

import android.widget.ImageButton
import android.widget.TextView
import cn.torrebex.android.lockpattern.LockPatternView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 手势密码登录：标题、掩码手机号、手势图案和"其他方式登录"
 */
class GestureLoginView : ViewImpl() {
    var titleView: TextView? = null
    var backButton: ImageButton? = null
    var phoneView: TextView? = null
    var patternView: LockPatternView? = null
    var otherWayView: TextView? = null

    override fun created() {
        titleView = findViewById<TextView>(R.id.tv_title)
        backButton = findViewById<ImageButton>(R.id.ib_title_back)
        phoneView = findViewById<TextView>(R.id.tv_gesture_login_phone)
        patternView = findViewById<LockPatternView>(R.id.lpv_gesture_login)
        otherWayView = findViewById<TextView>(R.id.tv_gesture_login_other_way)
    }

    /**
     * The title and phone views are display only and are passed to neither helper. bindEvent needs
     * created to have filled the fields first.
     */
    override fun bindEvent() {
        ViewHelper.bindView(mPresenter, backButton, otherWayView)
        ViewHelper.bindListener(mPresenter, patternView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gesture_login
    }
}
