/*
 * Hosts the four bottom tabs (home, invest, asset, my) in one container and decides which tab is
 * shown, based on login state and results from the login and gesture screens. At startup, created
 * restores or clears the saved session, then either opens a login or gesture screen or calls
 * arrangeViews directly. arrangeViews and onActivityResult go through
 * handleAssetExperienceCashAlert, which refreshes the small red point and then calls loadPage to
 * swap fragments. Voucher requests chain into handleAssetMyGiftAlert, which keeps the home and
 * invest red points in step with counts held in AppDataStore. mFragmentManager is set only in
 * arrangeViews, so loadPage depends on arrangeViews having run first.
 */
package cn.torrebex.android.yhcapp.presenter

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.Toast
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.device.ApiConstant
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.StorageModel
import cn.torrebex.android.yhcapp.model.structures.MessageType
import cn.torrebex.android.yhcapp.view.MainView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.FragmentActivityPresenterImpl

/**
 * 应用程序主要界面，为4个Tab的切换页面
 */
class MainActivity : FragmentActivityPresenterImpl<MainView>(), View.OnClickListener {
    /**
     * Assigned only in arrangeViews; loadPage and the gifts branch of onActivityResult dereference
     * it with !!.
     */
    private var mFragmentManager: FragmentManager? = null

    /**
     * Tab to show, read from the PAGE_TYPE intent extra with PAGE_HOME as the default, in
     * arrangeViews and onNewIntent.
     */
    private var mPageType = PAGE_HOME

    /**
     * Kept across voucher responses so a second response does not open another dialog while one is
     * still on screen.
     */
    private var mNewGiftDialog: NewGiftDialog? = null

    /**
     * Request codes 5 to 10 come from the login, gesture and gift screens, while PAGE_ASSET and
     * PAGE_MY (3 and 4) come from tab clicks made while logged out. The ranges do not overlap, so
     * each branch can tell which flow returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On failure the connection and stored data are dropped before arrangeViews, so the tabs
        // are rebuilt in the logged-out state.
        if (requestCode == REQUEST_CODE_LOGIN) { // 登录返回
            if (resultCode == LoginActivity.RESULT_SUCCESS) {
                view.login()!!.visibility = View.GONE
            } else {
                view.login()!!.visibility = View.VISIBLE
                NetModel.disConnect()
                AppDataStore.reset()
            }
            arrangeViews()
            handleNewVouchersRequest()
        } else if (requestCode == REQUEST_CODE_GESTURE_LOGIN) { // 手势密码登录返回
            if (resultCode == GestureLoginActivity.RESULT_SUCCESS) {
                view.login()!!.visibility = View.GONE
            } else {
                view.login()!!.visibility = View.VISIBLE
                NetModel.disConnect()
                AppDataStore.reset()
            }
            arrangeViews()
            handleNewVouchersRequest()
        } else if (requestCode == REQUEST_CODE_GESTURE_SETTING) { // 已登录但未设置手势密码
            if (resultCode == GestureSettingActivity.RESULT_SUCCESS) {
                view.login()!!.visibility = View.GONE
            }
            arrangeViews()
            handleNewVouchersRequest()
        } else if (requestCode == REQUEST_CODE_INVITE) { // 好友邀请返回
            if (resultCode == LoginActivity.RESULT_SUCCESS) {
                view.login()!!.visibility = View.GONE
                startActivity(Intent(this, InviteActivity::class.java))
            } else {
                view.login()!!.visibility = View.VISIBLE
                NetModel.disConnect()
                AppDataStore.reset()
            }
        } else if (requestCode == REQUEST_CODE_GIFTS) { //我-礼品
            hideAssetIconRedPointBig()
            AppDataStore.newVouchersNumber = 0
            AppDataStore.myMessageCenterClicked = true
            val adFragment = mFragmentManager!!.findFragmentByTag(TAG_ASSET)
            if (adFragment != null) {
                (adFragment as AssetFragment).onGiftsChanged()
            }
        } else if (requestCode == PAGE_ASSET) { //资产中心
            handleNewVouchersRequest()
            if (resultCode == LoginActivity.RESULT_SUCCESS) {
                handleMyAlert()
                handleAssetExperienceCashAlert(PAGE_ASSET) { loadPage(PAGE_ASSET) }
                view.login()!!.visibility = View.GONE
            } else {
                view.login()!!.visibility = View.VISIBLE
                view.homeButton()!!.performClick()
            }
        } else if (requestCode == PAGE_MY) { //我
            handleNewVouchersRequest()
            if (resultCode == LoginActivity.RESULT_SUCCESS) {
                handleMyAlert()
                handleAssetExperienceCashAlert(PAGE_MY) { loadPage(PAGE_MY) }
                view.login()!!.visibility = View.GONE
            } else {
                view.login()!!.visibility = View.VISIBLE
                view.homeButton()!!.performClick()
            }
        }

    }

    /**
     * Does nothing while disconnected. On success, the response's gift flags decide whether a
     * NewGiftDialog is built, the stored request time is advanced, and the result is always passed
     * on to handleAssetMyGiftAlert.
     */
    fun handleNewVouchersRequest() {
        if (NetModel.isConnected) {
            // Read before the request is sent, so the dialog is shown only if home or my was
            // selected at that moment, even if the user switches tabs while the request runs.
            val curFragment = view.homeButton()!!.isSelected || view.myButton()!!.isSelected
            NetModel.requestNewVouchers(StorageModel.instance.newVouchersRequestTime,
                    object : RequestCallback {
                        override fun onFailed(code: Int, errMsg: String) {
                        }

                        override fun onSuccess(response: JSONObject) {
                            // The first flag means new gifts exist. The second and third flags
                            // choose which NewGiftDialog constructor arguments are used.
                            var result = AppDataStore.parseGiftFlags(response)
                            var firstRecordTime: Long

                            if (result.first) {
                                // 已有弹窗正在显示时不再新建
                                if (mNewGiftDialog == null || !mNewGiftDialog!!.isShowing) {
                                    if (result.second)
                                        mNewGiftDialog = NewGiftDialog(this@MainActivity, NewGiftDialog.PAGE_NONE, result.second)
                                    else if (result.third)
                                        mNewGiftDialog = NewGiftDialog(this@MainActivity, NewGiftDialog.TYPE_NEW_EXPERIENCE, result.second)
                                    else
                                        mNewGiftDialog = NewGiftDialog(this@MainActivity, NewGiftDialog.PAGE_NONE, result.second);


                                    // The dialog is built in every case but shown only when
                                    // curFragment is true. A built but hidden dialog is not
                                    // showing, so the next response replaces it.
                                    if (curFragment)
                                        mNewGiftDialog!!.show()
                                }
                            }
                            firstRecordTime = AppDataStore.parseFirstRecordTime(response)
                            // A zero time leaves the stored request time unchanged, so the next
                            // request reuses the previous value.
                            if (firstRecordTime != 0L) {
                                StorageModel.instance.newVouchersRequestTime = firstRecordTime
                            }
                            handleAssetMyGiftAlert(result.first)
                        }
                    })
        }
    }

    /**
     * Keeps the big home red point and the small invest red point in step with the unused-voucher
     * count. When the method finishes, the two points are never visible at the same time.
     */
    private fun handleAssetMyGiftAlert(hasNewGifts: Boolean) {
        if (NetModel.isConnected) {
            NetModel.requestUnusedVoucherCount(object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {
                }

                override fun onSuccess(response: JSONObject) {
                    val unusedVouchers = AppDataStore.parseNewVouchersTime(response)
                    // 启动时获取未使用礼品个数，首页红点显示不可用
                    if (AppDataStore.unusedVouchersNumber == 0) {
                        AppDataStore.unusedVouchersNumber = unusedVouchers
                        if (unusedVouchers > 0) {
                            view.homeRedPoint()?.visibility = View.GONE
                            view.investRedPoint()?.visibility = View.VISIBLE
                        }
                    }
                    // 当获取的时间列表中没有未使用的礼品时，首页红点不可用
                    if (hasNewGifts || (AppDataStore.hasInvestSuccess && unusedVouchers != AppDataStore.unusedVouchersNumber)) {
                        AppDataStore.hasInvestSuccess = false
                        AppDataStore.myMessageCenterClicked = false
                        if (unusedVouchers > 0) { // 新礼品红点
                            view.homeRedPoint()?.visibility = View.VISIBLE
                            view.investRedPoint()?.visibility = View.GONE
                        } else {
                            view.homeRedPoint()?.visibility = View.GONE
                        }
                        AppDataStore.newVouchersNumber = unusedVouchers
                        val adFragment = mFragmentManager!!.findFragmentByTag(TAG_ASSET)
                        if (adFragment != null) {
                            (adFragment as AssetFragment).reload()
                        }
                    }
                    // Stored after the comparison above, so the next call compares against this
                    // fetch.
                    AppDataStore.unusedVouchersNumber = unusedVouchers
                    // The label shows newVouchersNumber, which changes only inside the new-gift
                    // block or when the gifts screen returns. It can therefore differ from
                    // unusedVouchers.
                    view.homeRedPoint()?.text = AppDataStore.newVouchersNumber.toString()
                    if (!AppDataStore.myMessageCenterClicked && unusedVouchers > 0) {
                        if (view.homeRedPoint()?.visibility != View.VISIBLE) {
                            view.investRedPoint()?.visibility = View.VISIBLE
                        }
                    } // 当前没有显示首页新礼品红点
                    if (view.homeRedPoint()?.visibility == View.VISIBLE) { // 此时礼券红点也应不显示
                        view.investRedPoint()?.visibility = View.GONE
                    }
                }
            })
        }
    }

    fun hideAssetIconRedPointBig() {
        view.homeRedPoint()?.visibility = View.GONE
    }

    fun hideAssetIconRedPointSmall() {
        view.investRedPoint()?.visibility = View.GONE
    }

    fun hideMyIconRedPoint() {
        view.myRedPoint()?.visibility = View.GONE
    }

    fun showAssetIconRedPointSmall() {
        view.investRedPoint()?.visibility = View.VISIBLE
    }

    /**
     * The braceless if controls the whole request, so nothing is sent while
     * AppDataStore.isMainRunning is true. The response can only turn the my red point on; hiding
     * it is left to hideMyIconRedPoint.
     */
    fun handleMyAlert() {
        if (NetModel.isConnected) {
            if (!AppDataStore.isMainRunning)
            NetModel.requestMessageList(0, 10, object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {

                }

                override fun onSuccess(response: JSONObject) {
                    if (AppDataStore.parseNewVouchersNumber(response) > 0) {
                        view.myRedPoint()?.visibility = View.VISIBLE
                    }
                }
            })

        }
    }

    /**
     * Back always asks for confirmation. On confirm, the activity finishes, stored data is reset,
     * networking stops, and the process exits.
     */
    override fun onBackPressed() {
        val dialog = ResultDialog(
                this@MainActivity,
                MessageType.EXIT_ALERT,
                object : ResultDialog.ResultListener {
                    override fun onConfirm() {
                        this@MainActivity.finish()
                        AppDataStore.reset()
                        NetModel.stopNetwork()
                        System.exit(0)
                    }

                    override fun onCancel() {

                    }
                })
        dialog.show()
        // The message is set after show().
        dialog.setMessage(resources.getString(R.string.exit_app))
    }

    /**
     * Clicking the tab that is already selected does nothing besides logging the analytics event,
     * because each branch checks isSelected first.
     */
    override fun onClick(v: View?) {
        if (v != null) {

            when (v.id) {
                R.id.bt_main_home -> {
                    MobclickAgent.onEvent(this, ApiConstant.instance.homepage)
                    if (!NetModel.isConnected) {
                        view.login()!!.visibility = View.VISIBLE
                    } else view.login()!!.visibility = View.INVISIBLE
                    // Only the home tab shows the login bar while disconnected. The other tabs
                    // hide it.
                    if (!view.homeButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_HOME) { page -> loadPage(page) }
                    }
                }
                R.id.bt_main_invest -> {
                    MobclickAgent.onEvent(this, ApiConstant.instance.investmentpage)
                    view.login()!!.visibility = View.INVISIBLE
                    if (!view.investButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_INVEST) { page -> loadPage(page) }
                    }
                }
                R.id.bt_main_asset -> {
                    MobclickAgent.onEvent(this, ApiConstant.instance.wealthpage)
                    view.login()!!.visibility = View.INVISIBLE
                    // Asset and my need a session. While disconnected, the page constant is used
                    // as the request code, and onActivityResult loads the tab after a successful
                    // login.
                    if (!NetModel.isConnected) {
                        startLoginActivity(PAGE_ASSET)
                    } else if (!view.assetButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_ASSET) { page -> loadPage(page) }
                    }
                }
                R.id.bt_main_my -> {
                    MobclickAgent.onEvent(this, ApiConstant.instance.mypage)
                    view.login()!!.visibility = View.INVISIBLE
                    if (!NetModel.isConnected) {
                        startLoginActivity(PAGE_MY)
                    } else if (!view.myButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_MY) { page -> loadPage(page) }
                    }
                }
                // Login from the title bar uses REQUEST_CODE_LOGIN, so its result runs
                // arrangeViews instead of loading a specific tab.
                R.id.tv_title_login -> {
                    MobclickAgent.onEvent(this, ApiConstant.instance.registeredlogin)
                    startLoginActivity(REQUEST_CODE_LOGIN)
                }
            }
        }
    }

    override fun created(savedInstance: Bundle?) {
        // Reset to false in onDestroy.
        AppDataStore.assetExperienceCashClicked = true
        val time: Long = StorageModel.instance.getFirstLoginTime()
        // Whole days since the first login, using integer division. For example, 15.9 days gives
        // 15 and keeps the data; 16 days clears it, but only if no gesture pattern is saved.
        val delta = (System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24
        if (delta > 15) {
            if (StorageModel.instance.savedPattern.isBlank()) StorageModel.instance.clearLoginInfo()
        }
        NetModel.sessionId = StorageModel.instance.savedSessionId
        // A saved session needs both a session id and a phone number; otherwise everything is
        // cleared and the logged-out tabs are arranged.
        if (StorageModel.instance.savedSessionId.isNotEmpty() && StorageModel.instance.savedUserPhone.isNotEmpty()) {
            if (StorageModel.instance.savedPattern.isEmpty()) {

                if (StorageModel.instance.isGestureSettingEnabled) {
                    startGestureSettingActivity(REQUEST_CODE_GESTURE_SETTING)
                } else {
                    NetModel.requestUserInfo(object : RequestCallback {
                        override fun onFailed(code: Int, errMsg: String) {
                            ErrorHandler.handleError(code, errMsg, this@MainActivity)
                            // A 403 discards the saved session. Any other failure still marks the
                            // connection as up and keeps the saved session.
                            if (code == 403) {
                                NetModel.sessionId = ""
                                StorageModel.instance.clearLoginInfo()
                                StorageModel.instance.setSessionId("")

                            } else
                                NetModel.isConnected = true
                            arrangeViews()
                        }

                        override fun onSuccess(response: JSONObject) {
                            AppDataStore.updateUserInfo(response)
                            StorageModel.instance.setSessionId(NetModel.sessionId)
                            StorageModel.instance.userName = AppDataStore.userInfo.name
                            StorageModel.instance.userIdCard = AppDataStore.userInfo.idCard
                            // Push routing runs only after user info loads, so screens opened from
                            // a notification see the logged-in state.
                            notificationReaction(intent)
                            arrangeViews()
                        }

                    })
                }
            } else {
                // After 5 or more failed gesture attempts, the password login screen is used
                // instead.
                if (AppDataStore.gesturePatternFailedTimes < 5)
                    startGestureLoginActivity(REQUEST_CODE_GESTURE_LOGIN)
                else
                    startLoginActivity(REQUEST_CODE_LOGIN)
            }
        } else {
            StorageModel.instance.clearLoginInfo()
            AppDataStore.reset()
            NetModel.disConnect()
            arrangeViews()
        }
    }

    /**
     * Every path calls doAfter exactly once: when disconnected, when gifts were already clicked,
     * or after the request fails or succeeds. Callers can therefore rely on it to load the tab.
     */
    private fun handleAssetExperienceCashAlert(page: Int, doAfter: (pageIn: Int) -> Unit) {
        if (!NetModel.isConnected) {
            doAfter(page)
        } else if (AppDataStore.assetMyGiftsClicked) {
            doAfter(page)
        } else {
            NetModel.requestUserGift(0, 10, 1,
                    object : RequestCallback {
                        override fun onFailed(code: Int, errMsg: String) {
                            doAfter(page)
                        }

                        override fun onSuccess(response: JSONObject) {
                            var statusCode = AppDataStore.parseStatusCode(response)

                            // A positive status code shows the small invest point, and any other
                            // value hides it.
                            if (statusCode > 0) view.investRedPoint()?.visibility = View.VISIBLE
                            else view.investRedPoint()?.visibility = View.GONE
                            doAfter(page)
                        }
                    })
        }
    }

    override fun onDestroy() {
        AppDataStore.assetExperienceCashClicked = false

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // setIntent makes later arrangeViews calls read the page type from this new intent.
            setIntent(intent)
            mPageType = intent.getIntExtra(PAGE_TYPE, PAGE_HOME)
            notificationReaction(intent)
            if (!NetModel.isConnected) {
                view.login()!!.visibility = View.VISIBLE
                // While logged out, asset and my go to login first, and the tab loads in
                // onActivityResult after success.
                if (mPageType == PAGE_ASSET || mPageType == PAGE_MY) {
                    startLoginActivity(mPageType)
                } else loadPage(mPageType)
            } else {
                view.login()!!.visibility = View.INVISIBLE
                handleMyAlert()
                handleAssetExperienceCashAlert(mPageType) { loadPage(mPageType) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Matches onClick: the login bar is visible only on the home tab while disconnected.
        if (!NetModel.isConnected && view.homeButton()!!.isSelected)
            view.login()!!.visibility = View.VISIBLE
        else
            view.login()!!.visibility = View.INVISIBLE
    }

    /**
     * The request code chooses which onActivityResult branch handles the result.
     */
    private fun startLoginActivity(requestCode: Int) {
        startActivityForResult(Intent(this@MainActivity, LoginActivity::class.java), requestCode)
    }

    private fun startGestureLoginActivity(requestCode: Int) {
        startActivityForResult(Intent(this@MainActivity, GestureLoginActivity::class.java), requestCode)
    }

    private fun startGestureSettingActivity(requestCode: Int) {
        if (StorageModel.instance.isGestureSettingEnabled) {
            startActivityForResult(Intent(this@MainActivity, GestureSettingActivity::class.java), requestCode)
        } else {
            if (NetModel.isConnected) {
                handleMyAlert()
                handleAssetExperienceCashAlert(requestCode) { page -> loadPage(page) }
                Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show()
            } else startLoginActivity(requestCode)
        }
    }

    private fun arrangeViews() {
        // Sent on every arrangement, so the message service gets a broadcast after each login
        // outcome.
        sendBroadcast(Intent(this, MessageServiceReceiver::class.java).setAction(MessageIntentService.action()))
        if (NetModel.isConnected) view.login()!!.visibility = View.INVISIBLE
        else view.login()!!.visibility = View.VISIBLE
        view.rightButton()!!.visibility = View.GONE
        // Must be set before handleAssetExperienceCashAlert calls loadPage below.
        mFragmentManager = supportFragmentManager
        mPageType = intent.getIntExtra(PAGE_TYPE, PAGE_HOME)
        handleMyAlert()
        handleAssetExperienceCashAlert(mPageType) { loadPage(mPageType) }
    }

    private fun notificationReaction(intent: Intent) {
        if (intent.action != null) {
            if (intent.action.startsWith("app://")) {
                MobclickAgent.onEvent(this, ApiConstant.instance.push)
                if (intent.action.contains("promotion")) {
                    startActivity(
                            Intent(this, WebPageActivity::class.java).putExtra(
                                    WebPageActivity.type, WebPageActivity.TYPE_HOT_PROMOTION))
                } else if (intent.action.contains("msgcenter")) {
                    startActivity(Intent(this, MessageCenterActivity::class.java))
                } else if (intent.action.contains("product")) {
                    startActivity(
                            Intent(this, ProductActivity::class.java).putExtra(
                                    ProductActivity.PRODUCT_ID,
                                    intent.action.substringAfterLast("/")))
                }
            } else if (intent.action.startsWith("http://") || intent.action.startsWith("https://")) {
                MobclickAgent.onEvent(this, ApiConstant.instance.push)
                startActivity(
                        Intent(this@MainActivity, WebPageActivity::class.java).putExtra(
                                WebPageActivity.type, WebPageActivity.TYPE_FREE).putExtra(WebPageActivity.LINK, intent.action))
            }
        }
    }

    /**
     * Clears every tab selection and detaches every fragment, then adds or re-attaches only the
     * requested one. After the commit, only one tab fragment is attached. A type outside 1 to 4
     * leaves all of them detached.
     */
    private fun loadPage(type: Int) {
        view.homeButton()!!.isSelected = false
        view.investButton()!!.isSelected = false
        view.assetButton()!!.isSelected = false
        view.myButton()!!.isSelected = false
        val fm = mFragmentManager
        val ft = fm!!.beginTransaction()
        // Fragments already created are re-attached and sent onRefresh. New ones are added under
        // their tag, so findFragmentByTag finds them later.
        if (fm.fragments != null) { // 检测某个已存在的Fragment，如果有就显示，没有就添加
            for (fragment in fm.fragments) {
                ft.detach(fragment)
            }
        }
        if (type == PAGE_HOME) {
            view.title()!!.text = resources.getString(R.string.app_name)
            view.homeButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_HOME)
            if (fragment == null) {
                ft.add(R.id.fl_main, HomeFragment(), TAG_HOME)
            } else {
                (fragment as HomeFragment).onRefresh()
                ft.attach(fragment)
            }
        } else if (type == PAGE_INVEST) {
            view.title()!!.text = resources.getString(R.string.invest_list)
            view.investButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_INVEST)
            if (fragment == null) {
                ft.add(R.id.fl_main, InvestFragment(), TAG_INVEST)
            } else {
                (fragment as InvestFragment).onRefresh()
                ft.attach(fragment)
            }
        } else if (type == PAGE_ASSET) {
            view.title()!!.text = resources.getString(R.string.asset_center)
            view.assetButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_ASSET)
            if (fragment == null) {
                ft.add(R.id.fl_main, AssetFragment(), TAG_ASSET)
            } else {
                (fragment as AssetFragment).onRefresh()
                ft.attach(fragment)
            }
        } else if (type == PAGE_MY) {
            view.title()!!.text = resources.getString(R.string.my_center)
            view.myButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_MY)
            if (fragment == null) {
                ft.add(R.id.fl_main, MyFragment(), TAG_MY)
            } else {
                (fragment as MyFragment).onRefresh()
                ft.attach(fragment)
            }
        }
        // The detaches, add and attach are applied together in this single commit.
        ft.commit()
    }

    companion object Companion {
        /**
         * Intent extra key read in arrangeViews and onNewIntent.
         */
        val PAGE_TYPE = "page_type"
        /**
         * Page types 1 to 4 also serve as request codes when a logged-out user clicks the asset or
         * my tab.
         */
        val PAGE_HOME = 1
        val PAGE_INVEST = 2
        val PAGE_ASSET = 3
        val PAGE_MY = 4
        /**
         * These request codes start at 5, so they never collide with the page types.
         */
        val REQUEST_CODE_LOGIN = 5
        val REQUEST_CODE_GESTURE_LOGIN = 6
        val REQUEST_CODE_GESTURE_SETTING = 7
        val REQUEST_CODE_INVITE = 9
        val REQUEST_CODE_GIFTS = 10
        /**
         * Tags used by loadPage and findFragmentByTag to locate each tab's fragment.
         */
        val TAG_HOME = "home"
        val TAG_INVEST = "invest"
        val TAG_ASSET = "asset"
        val TAG_MY = "my"
    }

}
