/*
 * Logs in with phone and password in two chained requests: requestSessionGet first, then
 * requestLogin inside its success callback. The input is checked locally before anything is sent.
 * A LoadingDialog stays up until either request fails or the login succeeds. On success it stores
 * the user info, session id, phone, first login time, name and ID card number, resets the gesture
 * failure counters, and finishes with RESULT_SUCCESS. Failures go through ErrorHandler and leave
 * the page open.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.device.AppUtils
import cn.torrebex.android.yhcapp.view.LoginView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 手机号和登录密码登录：先取得新会话再登录，成功后保存会话与手机号
 */
class LoginActivity : ActivityPresenterImpl<LoginView>(), View.OnClickListener {
    /**
     * Created for each login attempt and dismissed on every outcome of the two requests.
     */
    private var mLoadingDialog: LoadingDialog? = null

    override fun created(savedInstance: Bundle?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back finishes without setResult, so the caller gets the default canceled result.
            R.id.ib_title_back -> finish()
            R.id.bt_login -> login()
        }
    }

    private fun login() {
        // The phone is trimmed but the password is not, so spaces in the password count.
        val phone = view.phoneEdit!!.text.toString().trim()
        val password = view.passwordEdit!!.text.toString()
        // The phone is checked before the password; the first failing check shows its Toast and
        // stops.
        if (!AppUtils.checkPhoneNumber(phone)) {
            Toast.makeText(this, R.string.phone_illegal, Toast.LENGTH_SHORT).show()
            return
        }
        if (!AppUtils.checkPassword(password)) {
            Toast.makeText(this, R.string.login_password_illegal, Toast.LENGTH_SHORT).show()
            return
        }
        mLoadingDialog = LoadingDialog(this, R.string.logging_in).apply { show() }
        NetModel.requestSessionGet(object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                // The login request is sent only after a session has been obtained.
                NetModel.requestLogin(phone, password, object : RequestCallback {
                    override fun onSuccess(response: JSONObject) {
                        mLoadingDialog?.dismiss()
                        // This must run before userInfo.name and idCard are read below.
                        AppDataStore.updateUserInfo(response)
                        StorageModel.instance.setSessionId(NetModel.sessionId)
                        StorageModel.instance.setUserPhone(phone)
                        StorageModel.instance.setFirstLoginTime(System.currentTimeMillis())
                        StorageModel.instance.userName = AppDataStore.userInfo.name
                        StorageModel.instance.userIdCard = AppDataStore.userInfo.idCard
                        // Both the stored and the in-memory gesture failure counts return to 0, as
                        // they do when a new gesture is saved.
                        StorageModel.instance.setGestureFailedTimes(0)
                        AppDataStore.gesturePatternFailedTimes = 0
                        setResult(RESULT_SUCCESS)
                        finish()
                    }

                    override fun onFailed(code: Int, errorMsg: String) {
                        mLoadingDialog?.dismiss()
                        ErrorHandler.handleError(code, errorMsg, this@LoginActivity)
                    }
                })
            }

            override fun onFailed(code: Int, errorMsg: String) {
                mLoadingDialog?.dismiss()
                ErrorHandler.handleError(code, errorMsg, this@LoginActivity)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        const val RESULT_SUCCESS = Activity.RESULT_OK
        const val RESULT_FAILED = Activity.RESULT_CANCELED
    }
}
