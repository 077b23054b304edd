/*
 * Collects a new gesture pattern in two rounds through the LockPatternView callbacks; only
 * onPatternDetected acts. mFirstPattern holds the first accepted drawing, which is also marked on
 * the thumbnail grid. A second drawing equal to it is stored as a digit string and resets the
 * failure counters. A different one discards the first and starts over, and a drawing under
 * MIN_CELLS is rejected. Saving and skipping both end in finishWithSession, which asks the server
 * for user info first when NetModel is not connected.
 */
package cn.torrebex.android.yhcapp.presenter

import android.app.Activity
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
import cn.torrebex.android.yhcapp.view.GestureSettingView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.mvpro.presenter.ActivityPresenterImpl

/**
 * 设置手势密码：绘制两次相同的图案(至少 4 个点)后保存；可跳过，跳过后不再提示设置
 */
class GestureSettingActivity : ActivityPresenterImpl<GestureSettingView>(), View.OnClickListener, OnPatternListener {
    /**
     * null while waiting for the first drawing, and set back to null after a mismatch.
     */
    private var mFirstPattern: List<Cell>? = null

    override fun created(savedInstance: Bundle?) {
        view.tvAlert.setText(R.string.gesture_setting_draw)
    }

    override fun onPatternStart() {
    }

    override fun onPatternCleared() {
    }

    override fun onPatternCellAdded(pattern: MutableList<Cell>?) {
    }

    override fun onPatternDetected(pattern: MutableList<Cell>?) {
        val first = mFirstPattern
        // The length check comes first, so a short drawing in round two keeps the first pattern.
        if (pattern == null || pattern.size < MIN_CELLS) {
            view.tvAlert.setText(R.string.gesture_setting_too_short)
            redraw()
        } else if (first == null) {
            // The first round clears the grid at once, without the red flash that redraw gives.
            mFirstPattern = ArrayList(pattern)
            for (cell in pattern) {
                view.ivThumbs[cell.row][cell.column].setImageResource(R.drawable.shape_round_big_darker)
            }
            view.tvAlert.setText(R.string.gesture_setting_draw_again)
            view.lpvGesture.clearPattern()
        } else if (first == pattern) {
            StorageModel.instance.setPattern(LockPatternView.patternToString(pattern))
            StorageModel.instance.setGestureFailedTimes(0)
            AppDataStore.gesturePatternFailedTimes = 0
            Toast.makeText(this, R.string.gesture_setting_success, Toast.LENGTH_SHORT).show()
            finishWithSession()
        } else {
            // A mismatch restarts from round one, and every thumbnail returns to the small image.
            mFirstPattern = null
            for (row in view.ivThumbs) {
                for (thumb in row) thumb.setImageResource(R.drawable.shape_round_small_darker)
            }
            view.tvAlert.setText(R.string.gesture_setting_not_same)
            redraw()
        }
    }

    private fun redraw() {
        view.lpvGesture.setDisplayMode(LockPatternView.DisplayMode.Wrong)
        // The pattern shows red for 500 ms and is then cleared. The Handler posts to the looper of
        // the calling thread, here the touch-handling UI thread.
        Handler().postDelayed({ view.lpvGesture.clearPattern() }, 500)
    }

    /** 设置完成：会话尚未确认时(应用启动时进入本页)先向服务器确认 */
    private fun finishWithSession() {
        // When connected, the activity finishes with success at once.
        if (NetModel.isConnected) {
            setResult(RESULT_SUCCESS)
            finish()
        } else {
            // On failure the error is shown and the result is RESULT_FAILED, but the pattern saved
            // before this call stays stored.
            NetModel.requestUserInfo(object : RequestCallback {
                override fun onSuccess(response: JSONObject) {
                    AppDataStore.updateUserInfo(response)
                    setResult(RESULT_SUCCESS)
                    finish()
                }

                override fun onFailed(code: Int, errorMsg: String) {
                    ErrorHandler.handleError(code, errorMsg, this@GestureSettingActivity)
                    setResult(RESULT_FAILED)
                    finish()
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back returns RESULT_FAILED and saves nothing.
            R.id.ib_title_back -> {
                setResult(RESULT_FAILED)
                finish()
            }
            R.id.tv_title_login -> {
                // Skipping turns the gesture setting off and then ends like a save, so the result
                // can still be RESULT_SUCCESS.
                StorageModel.instance.setGestureSettingEnabled(false)
                finishWithSession()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The onPause and onResume calls to the analytics agent are paired so it can time the
        // page.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        const val RESULT_SUCCESS = Activity.RESULT_OK
        const val RESULT_FAILED = Activity.RESULT_CANCELED
        private const val MIN_CELLS = 4
    }
}
