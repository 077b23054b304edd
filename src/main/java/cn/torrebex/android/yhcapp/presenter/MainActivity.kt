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
import com.a.a.c
import org.json.JSONObject
import org.mvpro.presenter.FragmentActivityPresenterImpl

/**
 * 应用程序主要界面，为4个Tab的切换页面
 */
class MainActivity : FragmentActivityPresenterImpl<MainView>(), View.OnClickListener {
    private var mFragmentManager: FragmentManager? = null

    private var mPageType = PAGE_HOME

    private var mNewGiftDialog: NewGiftDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_LOGIN) { // 登录返回
            if (resultCode == LoginActivity.resultSuccess) {
                w.login()!!.visibility = View.GONE
            } else {
                w.login()!!.visibility = View.VISIBLE
                NetModel.disConnect()
                AppDataStore.reset()
            }
            arrangeViews()
            handleNewVouchersRequest()
        } else if (requestCode == REQUEST_CODE_GESTURE_LOGIN) { // 手势密码登录返回
            if (resultCode == GestureLoginActivity.resultSuccess) {
                w.login()!!.visibility = View.GONE
            } else {
                w.login()!!.visibility = View.VISIBLE
                NetModel.disConnect()
                AppDataStore.reset()
            }
            arrangeViews()
            handleNewVouchersRequest()
        } else if (requestCode == REQUEST_CODE_GESTURE_SETTING) { // 已登录但未设置手势密码
            if (resultCode == GestureSettingActivity.resultSuccess) {
                w.login()!!.visibility = View.GONE
            }
            arrangeViews()
            handleNewVouchersRequest()
        } else if (requestCode == REQUEST_CODE_INVITE) { // 好友邀请返回
            if (resultCode == LoginActivity.resultSuccess) {
                w.login()!!.visibility = View.GONE
                startActivity(Intent(this, InviteActivity::class.java))
            } else {
                w.login()!!.visibility = View.VISIBLE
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
            if (resultCode == LoginActivity.resultSuccess) {
                handleMyAlert()
                handleAssetExperienceCashAlert(PAGE_ASSET) { loadPage(PAGE_ASSET) }
                w.login()!!.visibility = View.GONE
            } else {
                w.login()!!.visibility = View.VISIBLE
                Runnable { w.homeButton()!!.performClick() }
            }
        } else if (requestCode == PAGE_MY) { //我
            handleNewVouchersRequest()
            if (resultCode == LoginActivity.resultSuccess) {
                handleMyAlert()
                handleAssetExperienceCashAlert(PAGE_MY) { loadPage(PAGE_MY) }
                w.login()!!.visibility = View.GONE
            } else {
                w.login()!!.visibility = View.VISIBLE
                Runnable { w.homeButton()!!.performClick() }
            }
        }

    }

    fun handleNewVouchersRequest() {
        if (NetModel.isConnected) {
            val curFragment = w.homeButton()!!.isSelected || w.myButton()!!.isSelected
            NetModel.requestNewProducts(StorageModel.newVouchersRequestTime,
                    object : RequestCallback {
                        override fun onFailed(code: Int, errMsg: String) {
                        }

                        override fun onSuccess(response: JSONObject) {
                            var result = AppDataStore.parseGiftFlags(response)
                            var isFirstRecord: Long

                            if (result.first) {
                                // 已有弹窗正在显示时不再新建
                                if (mNewGiftDialog == null || !mNewGiftDialog!!.isShowing) {
                                    if (result.second)
                                        mNewGiftDialog = NewGiftDialog(this@MainActivity, NewGiftDialog.PAGE_NONE, result.second)
                                    else if (result.third)
                                        mNewGiftDialog = NewGiftDialog(this@MainActivity, NewGiftDialog.TYPE_NEW_EXPERIENCE, result.second)
                                    else
                                        mNewGiftDialog = NewGiftDialog(this@MainActivity, NewGiftDialog.PAGE_NONE, result.second);


                                    if (curFragment)
                                        mNewGiftDialog!!.show()
                                }
                            }
                            isFirstRecord = AppDataStore.parseFirstRecordTime(response)
                            if (isFirstRecord != 0L) {
                                StorageModel.newVouchersRequestTime = isFirstRecord
                            }
                            handleAssetMyGiftAlert(result.first)
                        }
                    })
        }
    }

    private fun handleAssetMyGiftAlert(hasNewGifts: Boolean) {
        if (NetModel.isConnected) {
            NetModel.requestDealPasswordReset(object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {
                }

                override fun onSuccess(response: JSONObject) {
                    val unusedVouchers = AppDataStore.parseNewVouchersTime(response)
                    // 启动时获取未使用礼品个数，首页红点显示不可用
                    if (AppDataStore.unusedVouchersNumber == 0) {
                        AppDataStore.unusedVouchersNumber = unusedVouchers
                        if (unusedVouchers > 0) {
                            w.homeRedPoint()?.visibility = View.GONE
                            w.investRedPoint()?.visibility = View.VISIBLE
                        }
                    }
                    // 当获取的时间列表中没有未使用的礼品时，首页红点不可用
                    if (hasNewGifts || (AppDataStore.hasInvestSuccess && unusedVouchers != AppDataStore.unusedVouchersNumber)) {
                        AppDataStore.hasInvestSuccess = false
                        AppDataStore.myMessageCenterClicked = false
                        if (unusedVouchers > 0) { // 新礼品红点
                            w.homeRedPoint()?.visibility = View.VISIBLE
                            w.investRedPoint()?.visibility = View.GONE
                        } else {
                            w.homeRedPoint()?.visibility = View.GONE
                        }
                        AppDataStore.newVouchersNumber = unusedVouchers
                        val adFragment = mFragmentManager!!.findFragmentByTag(TAG_ASSET)
                        if (adFragment != null) {
                            (adFragment as AssetFragment).reload()
                        }
                    }
                    AppDataStore.unusedVouchersNumber = unusedVouchers
                    w.homeRedPoint()?.text = AppDataStore.newVouchersNumber.toString()
                    if (!AppDataStore.myMessageCenterClicked && unusedVouchers > 0) {
                        if (w.homeRedPoint()?.visibility != View.VISIBLE) {
                            w.investRedPoint()?.visibility = View.VISIBLE
                        }
                    } // 当前没有显示首页新礼品红点
                    if (w.homeRedPoint()?.visibility == View.VISIBLE) { // 此时礼券红点也应不显示
                        w.investRedPoint()?.visibility = View.GONE
                    }
                }
            })
        }
    }

    fun hideAssetIconRedPointBig() {
        w.homeRedPoint()?.visibility = View.GONE
    }

    fun hideAssetIconRedPointSmall() {
        w.investRedPoint()?.visibility = View.GONE
    }

    fun hideMyIconRedPoint() {
        w.myRedPoint()?.visibility = View.GONE
    }

    fun showAssetIconRedPointSmall() {
        w.investRedPoint()?.visibility = View.VISIBLE
    }

    fun handleMyAlert() {
        if (NetModel.isConnected) {
            if (!AppDataStore.isMainRunning())
            NetModel.requestNotificationList(0, 10, object : RequestCallback {
                override fun onFailed(code: Int, errMsg: String) {

                }

                override fun onSuccess(response: JSONObject) {
                    if (AppDataStore.parseNewVouchersNumber(response) > 0) {
                        w.myRedPoint()?.visibility = View.VISIBLE
                    }
                }
            })

        }
    }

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
        dialog.setMessage(resources.getString(R.string.exit_app))
    }

    override fun onClick(v: View?) {
        if (v != null) {

            when (v.id) {
                R.id.bt_main_home -> {
                    c.c(this, ApiConstant.instance.homepage)
                    if (!NetModel.isConnected) {
                        w.login()!!.visibility = View.VISIBLE
                    } else w.login()!!.visibility = View.INVISIBLE
                    if (!w.homeButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_HOME) { doAfter -> loadPage(doAfter) }
                    }
                }
                R.id.bt_main_invest -> {
                    c.c(this, ApiConstant.instance.investmentpage)
                    w.login()!!.visibility = View.INVISIBLE
                    if (!w.investButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_INVEST) { doAfter -> loadPage(doAfter) }
                    }
                }
                R.id.bt_main_asset -> {
                    c.c(this, ApiConstant.instance.wealthpage)
                    w.login()!!.visibility = View.INVISIBLE
                    if (!NetModel.isConnected) {
                        startLoginActivity(PAGE_ASSET)
                    } else if (!w.assetButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_ASSET) { doAfter -> loadPage(doAfter) }
                    }
                }
                R.id.bt_main_my -> {
                    c.c(this, ApiConstant.instance.mypage)
                    w.login()!!.visibility = View.INVISIBLE
                    if (!NetModel.isConnected) {
                        startLoginActivity(PAGE_MY)
                    } else if (!w.myButton()!!.isSelected) {
                        handleMyAlert()
                        handleAssetExperienceCashAlert(PAGE_MY) { doAfter -> loadPage(doAfter) }
                    }
                }
                R.id.tv_title_login -> {
                    c.c(this, ApiConstant.instance.registeredlogin)
                    startLoginActivity(REQUEST_CODE_LOGIN)
                }
            }
        }
    }

    override fun created(savedInstance: Bundle?) {
        AppDataStore.assetExperienceCashClicked = true
        val time: Long = StorageModel.getFirstLoginTime()
        val delta = (System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24
        if (delta > 15) {
            if (StorageModel.savedPattern.isBlank()) StorageModel.clearLoginInfo()
        }
        NetModel.sessionId = StorageModel.savedSessionId
        if (StorageModel.savedSessionId.isNotEmpty() && StorageModel.savedUserPhone.isNotEmpty()) {
            if (StorageModel.savedPattern.isEmpty()) {

                if (StorageModel.isGestureSettingEnabled) {
                    startGestureSettingActivity(REQUEST_CODE_GESTURE_SETTING)
                } else {
                    NetModel.requestProductGifts(object : RequestCallback {
                        override fun onFailed(code: Int, errMsg: String) {
                            ErrorHandler.handleError(code, errMsg, this@MainActivity)
                            if (code == 403) {
                                NetModel.sessionId = ""
                                StorageModel.clearLoginInfo()
                                StorageModel.sessionId = ""

                            } else
                                NetModel.isConnected = true
                            arrangeViews()
                        }

                        override fun onSuccess(response: JSONObject) {
                            AppDataStore.updateUserInfo(response)
                            StorageModel.sessionId = NetModel.sessionId
                            StorageModel.userName = AppDataStore.getUserInfo().name
                            StorageModel.userIdCard = AppDataStore.getUserInfo().idCard
                            notificationReaction(intent)
                            arrangeViews()
                        }

                    })
                }
            } else {
                if (AppDataStore.gesturePatternFailedTimes < 5)
                    startGestureLoginActivity(REQUEST_CODE_GESTURE_LOGIN)
                else
                    startLoginActivity(REQUEST_CODE_LOGIN)
            }
        } else {
            StorageModel.clearLoginInfo()
            AppDataStore.reset()
            NetModel.disConnect()
            arrangeViews()
        }
    }

    private fun handleAssetExperienceCashAlert(page: Int, doAfter: (pageIn: Int) -> Unit) {
        if (!NetModel.isConnected) {
            doAfter(page)
        } else if (AppDataStore.assetMyGiftsClicked) {
            doAfter(page)
        } else {
            NetModel.requestAvailableProduct(0, 10, 1,
                    object : RequestCallback {
                        override fun onFailed(code: Int, errMsg: String) {
                            doAfter(page)
                        }

                        override fun onSuccess(response: JSONObject) {
                            var statusCode = AppDataStore.parseStatusCode(response)

                            if (statusCode > 0) w.investRedPoint()?.visibility = View.VISIBLE
                            else w.investRedPoint()?.visibility = View.GONE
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
            setIntent(intent)
            mPageType = intent.getIntExtra(PAGE_TYPE, PAGE_HOME)
            notificationReaction(intent)
            if (!NetModel.isConnected) {
                w.login()!!.visibility = View.VISIBLE
                if (mPageType == PAGE_ASSET || mPageType == PAGE_MY) {
                    startLoginActivity(mPageType)
                } else loadPage(mPageType)
            } else {
                w.login()!!.visibility = View.INVISIBLE
                handleMyAlert()
                handleAssetExperienceCashAlert(mPageType) { loadPage(mPageType) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        c.a(this)
    }

    override fun onResume() {
        super.onResume()
        c.b(this)
        if (!NetModel.isConnected && w.homeButton()!!.isSelected)
            w.login()!!.visibility = View.VISIBLE
        else
            w.login()!!.visibility = View.INVISIBLE
    }

    private fun startLoginActivity(requestCode: Int) {
        startActivityForResult(Intent(this@MainActivity, LoginActivity::class.java), requestCode)
    }

    private fun startGestureLoginActivity(requestCode: Int) {
        startActivityForResult(Intent(this@MainActivity, GestureLoginActivity::class.java), requestCode)
    }

    private fun startGestureSettingActivity(requestCode: Int) {
        if (StorageModel.isGestureSettingEnabled) {
            startActivityForResult(Intent(this@MainActivity, GestureSettingActivity::class.java), requestCode)
        } else {
            if (NetModel.isConnected) {
                handleMyAlert()
                handleAssetExperienceCashAlert(requestCode) { doAfter -> loadPage(doAfter) }
                Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show()
            } else startLoginActivity(requestCode)
        }
    }

    private fun arrangeViews() {
        sendBroadcast(Intent(this, MessageServiceReceiver::class.java).setAction(MessageIntentService.action()))
        if (NetModel.isConnected) w.login()!!.visibility = View.INVISIBLE
        else w.login()!!.visibility = View.VISIBLE
        w.imageButton()!!.visibility = View.GONE
        mFragmentManager = supportFragmentManager
        mPageType = intent.getIntExtra(PAGE_TYPE, PAGE_HOME)
        handleMyAlert()
        handleAssetExperienceCashAlert(mPageType) { loadPage(mPageType) }
    }

    private fun notificationReaction(intent: Intent) {
        if (intent.action != null) {
            if (intent.action.startsWith("app://")) {
                c.c(this, ApiConstant.instance.push)
                if (intent.action.contains("promotion")) {
                    startActivity(
                            Intent(this, WebPageActivity::class.java).putExtra(
                                    WebPageActivity.type(), WebPageActivity.TYPE_HOT_PROMOTION))
                } else if (intent.action.contains("msgcenter")) {
                    startActivity(Intent(this, MessageCenterActivity::class.java))
                } else if (intent.action.contains("product")) {
                    startActivity(
                            Intent(this, ProductActivity::class.java).putExtra(
                                    ProductActivity.productIdKey(),
                                    intent.action.substringAfter("/")))
                }
            } else if (intent.action.startsWith("http://") || intent.action.startsWith("https://")) {
                c.c(this, ApiConstant.instance.push)
                startActivity(
                        Intent(this@MainActivity, WebPageActivity::class.java).putExtra(
                                WebPageActivity.type(), WebPageActivity.TYPE_FREE))
            }
        }
    }

    private fun loadPage(type: Int) {
        w.homeButton()!!.isSelected = false
        w.investButton()!!.isSelected = false
        w.assetButton()!!.isSelected = false
        w.myButton()!!.isSelected = false
        val fm = mFragmentManager
        val ft = fm!!.beginTransaction()
        if (fm.fragments != null) { // 检测某个已存在的Fragment，如果有就显示，没有就添加
            for (fragment in fm.fragments) {
                ft.detach(fragment)
            }
        }
        if (type == PAGE_HOME) {
            w.title()!!.text = resources.getString(R.string.app_name)
            w.homeButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_HOME)
            if (fragment == null) {
                ft.add(R.id.fl_main, HomeFragment(), TAG_HOME)
            } else {
                (fragment as HomeFragment).onRefresh()
                ft.attach(fragment)
            }
        } else if (type == PAGE_INVEST) {
            w.title()!!.text = resources.getString(R.string.invest_list)
            w.investButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_INVEST)
            if (fragment == null) {
                ft.add(R.id.fl_main, InvestFragment(), TAG_INVEST)
            } else {
                (fragment as InvestFragment).onRefresh()
                ft.attach(fragment)
            }
        } else if (type == PAGE_ASSET) {
            w.title()!!.text = resources.getString(R.string.asset_center)
            w.assetButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_ASSET)
            if (fragment == null) {
                ft.add(R.id.fl_main, AssetFragment(), TAG_ASSET)
            } else {
                (fragment as AssetFragment).onRefresh()
                ft.attach(fragment)
            }
        } else if (type == PAGE_MY) {
            w.title()!!.text = resources.getString(R.string.my_center)
            w.myButton()!!.isSelected = true
            val fragment = fm.findFragmentByTag(TAG_MY)
            if (fragment == null) {
                ft.add(R.id.fl_main, MyFragment(), TAG_MY)
            } else {
                (fragment as MyFragment).onRefresh()
                ft.attach(fragment)
            }
        }
        ft.commit()
    }

    companion object Companion {
        val PAGE_TYPE = "page_type"
        val PAGE_HOME = 1
        val PAGE_INVEST = 2
        val PAGE_ASSET = 3
        val PAGE_MY = 4
        val REQUEST_CODE_LOGIN = 5
        val REQUEST_CODE_GESTURE_LOGIN = 6
        val REQUEST_CODE_GESTURE_SETTING = 7
        val REQUEST_CODE_INVITE = 9
        val REQUEST_CODE_GIFTS = 10
        val TAG_HOME = "home"
        val TAG_INVEST = "invest"
        val TAG_ASSET = "asset"
        val TAG_MY = "my"
    }

}
