/*
 * Unlocks a returning user by comparing a drawn gesture with the pattern held in StorageModel. A
 * match resets the stored failure count and requests user info from NetModel, then finishes with
 * RESULT_SUCCESS or RESULT_FAILED depending on the reply. A mismatch shows the wrong state, then
 * after a delay clears it, bumps a failure counter in AppDataStore and, from five failures on,
 * opens LoginActivity. Password login can also be chosen directly, and onActivityResult turns its
 * outcome into this screen's result.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import cn.torrebex.android.lockpattern.LockPatternView
import cn.torrebex.android.lockpattern.LockPatternView.Cell
import cn.torrebex.android.lockpattern.LockPatternView.OnPatternListener
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.view.GestureLoginView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

class GestureLoginActivity : ActivityPresenterImpl<GestureLoginView>(),
    View.OnClickListener,
    OnPatternListener {
    private val REQUEST_CODE: Int = 1

    /**
     * Read once when the activity object is built, so a pattern saved later is not seen by this
     * instance.
     */
    private val savedPattern: MutableList<Cell> = LockPatternView.stringToPattern(StorageModel.instance.savedPattern)

    /**
     * The phone is masked by keeping characters 0–2 and everything from index 7, so "13812345678"
     * shows "138" and "5678"; a number shorter than seven characters makes substring throw.
     */
    override fun created(savedInstance: Bundle?) {
        MobclickAgent.onEvent(this, ApiConstant.instance.gesturestologin)
        view.titleView!!.text = resources.getString(R.string.gesture_login_title)

        // 获取已设置的用户手机号
        var phoneNumber: String = StorageModel.instance.savedUserPhone

        // 用*号掩盖手机号的中间四位数字，列出之
        view.phoneView!!.text = String.format(resources.getString(R.string.mask_phone), phoneNumber.substring(0, 3), phoneNumber.substring(7))
    }

    override fun onPatternStart() {
    }

    override fun onPatternDetected(pattern: MutableList<Cell>?) {
        // List equality compares cells in order, so the same cells drawn in a different sequence
        // do not match, and a null pattern never matches.
        if (savedPattern == pattern) {
            // 手势密码正确，请求服务器并写入返回的用户信息
            StorageModel.instance.setGestureFailedTimes(0)
            NetModel.instance.requestUserInfo(object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {
                    ErrorHandler.handleError(code, errMsg, this@GestureLoginActivity)

                    // A 403 wipes the session and stored login and reports failure; any other
                    // error marks the connection as up and still reports success.
                    if (code == 403) {
                        NetModel.instance.sessionId = ""
                        StorageModel.instance.clearLoginInfo()
                        StorageModel.instance.setSessionId("")

                        setResult(RESULT_FAILED)
                    } else {
                        NetModel.instance.isConnected = true
                        setResult(RESULT_SUCCESS)
                    }

                    this@GestureLoginActivity.finish()
                }

                override fun onSuccess(response: JSONObject) {
                    AppDataStore.updateUserInfo(response)
                    StorageModel.instance.userName = AppDataStore.userInfo.name
                    StorageModel.instance.userIdCard = AppDataStore.userInfo.idCard
                    // Status "0" disconnects instead of persisting the session id, yet the result
                    // is success in both branches.
                    if (AppDataStore.userInfo.status == "0") {
                        NetModel.instance.disConnect()
                    } else {
                        StorageModel.instance.setSessionId(NetModel.instance.sessionId)
                    }
                    setResult(RESULT_SUCCESS)
                    this@GestureLoginActivity.finish()
                }
            })
        } else {
            // 手势密码错误，提示重新解锁
            view.patternView!!.setDisplayMode(LockPatternView.DisplayMode.Wrong)
            // The 500 ms delay keeps the wrong-pattern display visible before it is cleared; the
            // counter is raised inside the delay, so the toast shows the new count, e.g. 3 on the
            // third miss.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    this@GestureLoginActivity.view.patternView!!.clearPattern()
                    AppDataStore.gesturePatternFailedTimes++
                    Toast.makeText(this@GestureLoginActivity,
                        String.format(this@GestureLoginActivity.resources.getString(R.string.gesture_login_failed), AppDataStore.gesturePatternFailedTimes),
                        Toast.LENGTH_SHORT).show()

                    // The counter is never reset in this class, so every miss from the fifth
                    // onward opens LoginActivity again.
                    if (AppDataStore.gesturePatternFailedTimes >= 5) {
                        this@GestureLoginActivity.startActivityForResult(Intent(this@GestureLoginActivity, LoginActivity::class.java)
                            , this@GestureLoginActivity.REQUEST_CODE)
                    }
                }
            }, 500)
        }
    }

    override fun onPatternCellAdded(pattern: MutableList<Cell>?) {
    }

    override fun onPatternCleared() {
    }

    /**
     * Backing out counts as a failed unlock for the caller.
     */
    override fun onBackPressed() {
        setResult(RESULT_FAILED)
        finish()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when(v.id) {
                R.id.tv_gesture_login_other_way -> {
                    MobclickAgent.onEvent(this, ApiConstant.instance.otherlogin)
                    this.startActivityForResult(Intent(this, LoginActivity::class.java), this.REQUEST_CODE)
                    // 本页面在onActivityResult中根据登录页面的结果关闭
                }

                R.id.ib_title_back -> {
                    setResult(RESULT_FAILED)
                    this.finish()
                }
            }
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With fewer than five failures, a failed login leaves this screen open for another
        // gesture attempt. Otherwise, e.g. after five failures and a failed login, RESULT_FAILED
        // is forwarded and the screen closes.
        if (AppDataStore.gesturePatternFailedTimes >= 5 || resultCode != LoginActivity.RESULT_FAILED) {
            if (requestCode == this.REQUEST_CODE) {
                if (resultCode == LoginActivity.RESULT_SUCCESS) {
                    setResult(RESULT_SUCCESS)
                } else {
                    setResult(RESULT_FAILED)
                }
                this.finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the analytics session covers only the time this screen is
        // visible.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        /**
         * Codes returned to whichever activity started this one.
         */
        val RESULT_SUCCESS: Int = 0x00000000
        val RESULT_FAILED: Int = 0x00000001
    }
}
