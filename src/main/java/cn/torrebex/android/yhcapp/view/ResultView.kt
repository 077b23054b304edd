/*
 * Holds the widgets of the result screen inflated from R.layout.activity_result: an image, an
 * upper text, a three-part middle line with a coloured centre, a lower text, and either a pair of
 * buttons or a single button. created looks each widget up by its id and stores it in a public
 * nullable field, and nothing else in this class writes to the widgets. bindEvent then passes the
 * three buttons, together with mPresenter, to ViewHelper.bindView. It reads fields that created
 * fills, so it needs created to have run first.
 */
package cn.torrebex.android.yhcapp.view

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl

/**
 * 结果页：图标、上方文字、中间三段文字（中段着色）、下方文字，两个按钮或一个按钮
 */
class ResultView : ViewImpl() {
    /**
     * Each widget field stays null until created runs.
     */
    var tvTitle: TextView? = null
    var ibBack: ImageButton? = null
    var ivImage: ImageView? = null
    var tvTextUp: TextView? = null
    var llTextGapUp: LinearLayout? = null
    var llTextMiddleArea: LinearLayout? = null
    var tvTextMiddleLeft: TextView? = null
    var tvTextMiddleColored: TextView? = null
    var tvTextMiddleRight: TextView? = null
    var llTextGapDown: LinearLayout? = null
    var tvTextDown: TextView? = null
    var llTwinButtonsArea: LinearLayout? = null
    var btTwinButtonLeft: Button? = null
    var btTwinButtonRight: Button? = null
    var btSingleButton: Button? = null

    override fun getLayoutId(): Int = R.layout.activity_result

    override fun created() {
        tvTitle = findViewById(R.id.tv_title)
        // The title bar ids tv_title and ib_title_back are also looked up by WebPageView and
        // WithdrawView.
        ibBack = findViewById(R.id.ib_title_back)
        ivImage = findViewById(R.id.iv_result_image)
        tvTextUp = findViewById(R.id.tv_result_text_up)
        llTextGapUp = findViewById(R.id.ll_result_text_gap_up)
        llTextMiddleArea = findViewById(R.id.ll_result_text_middle_area)
        tvTextMiddleLeft = findViewById(R.id.tv_result_text_middle_left)
        tvTextMiddleColored = findViewById(R.id.tv_result_text_middle_colored)
        tvTextMiddleRight = findViewById(R.id.tv_result_text_middle_right)
        llTextGapDown = findViewById(R.id.ll_result_text_gap_down)
        tvTextDown = findViewById(R.id.tv_result_text_down)
        llTwinButtonsArea = findViewById(R.id.ll_result_twin_buttons_area)
        btTwinButtonLeft = findViewById(R.id.bt_result_button_left)
        btTwinButtonRight = findViewById(R.id.bt_result_button_right)
        btSingleButton = findViewById(R.id.bt_result_button_single)
    }

    override fun bindEvent() {
        // ibBack is found in created but is not among the views passed here; only the two twin
        // buttons and the single button are.
        ViewHelper.bindView(mPresenter, btTwinButtonLeft, btTwinButtonRight, btSingleButton)
    }
}
