/*
 * Presenter of the account tab: it shows the user's name, masked phone and certification state,
 * lights a message red dot, and sends each menu click to its screen. Cached data from AppDataStore
 * and StorageModel is drawn first, then replaced when NetModel answers. The exit path asks for
 * confirmation, logs out and clears local login state before returning to the home page.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.view.MyFragmentView
import org.json.JSONObject
import org.mvpro.presenter.FragmentPresenterImpl

/**
 * 我的：账户信息与实名认证，邀请好友、密码管理、消息中心、常见问题、关于我们、客服电话、安全退出
 */
class MyFragment : FragmentPresenterImpl<MyFragmentView>(), View.OnClickListener {

    override fun created(savedInstance: Bundle?) {
        view.tvCallServiceNumber.setText(R.string.service_phone)
        // onRefresh draws cached info before any request answers, so cached values show while the
        // requests are pending.
        onRefresh()
    }

    fun onRefresh() {
        showUserInfo()
        NetModel.requestUserInfo(object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                AppDataStore.updateUserInfo(response)
                showUserInfo()
            }

            override fun onFailed(code: Int, errorMsg: String) {
                ErrorHandler.handleError(code, errorMsg, context)
            }
        })
        // The red dot shows only when the parsed unread count is above zero; a failed request
        // leaves the dot as it was.
        NetModel.requestMessageList(0, 10, object : RequestCallback {
            override fun onSuccess(response: JSONObject) {
                view.ivMessageCenterPoint.visibility =
                        if (AppDataStore.parseUnreadMessagesNumber(response) > 0) View.VISIBLE else View.GONE
            }

            override fun onFailed(code: Int, errorMsg: String) {
            }
        })
    }

    private fun showUserInfo() {
        val userInfo = AppDataStore.userInfo
        val phone = StorageModel.instance.savedUserPhone
        view.tvName.text = if (userInfo.isRealName) userInfo.name else resources.getString(R.string.not_certificated)
        // Only 11-character numbers are masked, with the first 3 and last 4 characters as format
        // arguments: 13812345678 gives 138 and 5678. Any other length, empty included, is shown as
        // stored.
        view.tvPhone.text = if (phone.length == 11) String.format(resources.getString(R.string.mask_phone), phone.substring(0, 3), phone.substring(7)) else phone
        view.btCertificate.visibility = if (userInfo.isRealName) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_my_certificate, R.id.tv_my_name, R.id.ib_my_summary_forward ->
                startActivity(Intent(context, RealNameCertificateActivity::class.java))
            R.id.rl_my_invite_friends, R.id.ib_my_invite_friends -> startActivity(Intent(context, InviteActivity::class.java))
            R.id.rl_my_password_manage, R.id.ib_my_password_manage -> {
                val userInfo = AppDataStore.userInfo
                // 未实名时先认证，再设置交易密码；已设置时重置交易密码
                val target = if (userInfo.isRealName) DealPasswordSettingActivity::class.java else RealNameCertificateActivity::class.java
                val intent = Intent(context, target)
                // When a deal password already exists, -1 is put under ResultActivity's source key
                // before the setting screen opens.
                if (userInfo.isRealName && userInfo.hasDealPassword) intent.putExtra(ResultActivity.getSourceKey(), -1)
                startActivity(intent)
            }
            R.id.rl_my_message_center, R.id.ib_my_message_center -> {
                // Both red dots are cleared before the message center opens; the cast requires the
                // host activity to be a MainActivity.
                view.ivMessageCenterPoint.visibility = View.GONE
                (activity as MainActivity).hideMyIconRedPoint()
                startActivity(Intent(context, MessageCenterActivity::class.java))
            }
            R.id.rl_my_normal_question, R.id.ib_my_normal_question -> startActivity(Intent(context, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_NORMAL_QUESTION))
            R.id.rl_my_about_us, R.id.ib_my_about_us -> startActivity(Intent(context, WebPageActivity::class.java)
                    .putExtra(WebPageActivity.type, WebPageActivity.TYPE_ABOUT_US))
            R.id.rl_my_call_service -> startActivity(Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + resources.getString(R.string.service_phone))))
            R.id.rl_my_safe_exit -> {
                val dialog = ResultDialog(activity, MessageType.EXIT_ALERT, object : ResultDialog.ResultListener {
                    override fun onConfirm() {
                        // A failed logout still ends in safeExit, after NetModel.disConnect(), so
                        // local sign-out happens on either outcome.
                        NetModel.requestLogout(object : RequestCallback {
                            override fun onSuccess(response: JSONObject) {
                                safeExit()
                            }

                            override fun onFailed(code: Int, errorMsg: String) {
                                NetModel.disConnect()
                                safeExit()
                            }
                        })
                    }

                    override fun onCancel() {
                    }
                })
                dialog.show()
                // EXIT_ALERT has no default text in ResultDialog, so the message is set here.
                // tvMessage exists from construction, so calling this after show() works.
                dialog.setMessage(resources.getString(R.string.safe_exit_alert))
            }
        }
    }

    /** 清除登录信息，回到首页 */
    private fun safeExit() {
        // Local login state is cleared before MainActivity is started.
        StorageModel.instance.clearLoginInfo()
        StorageModel.instance.setSessionId("")
        AppDataStore.reset()
        startActivity(Intent(context, MainActivity::class.java).putExtra(MainActivity.PAGE_TYPE, MainActivity.PAGE_HOME))
    }
}
