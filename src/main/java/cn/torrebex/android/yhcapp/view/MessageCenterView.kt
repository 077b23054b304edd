package cn.torrebex.android.yhcapp.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.Message
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.CommonFooter
import org.mvpro.helper.ViewHelper
import org.mvpro.view.ViewImpl
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

class MessageCenterView : ViewImpl() {

    var tvTitle: TextView? = null

    var ibBack: ImageButton? = null

    var lrvMessageList: LRecyclerView? = null

    var lraMessageList: LRecyclerViewAdapter? = null

    var emptyView: View? = null

    var footerView: CommonFooter? = null

    var footerTextView: TextView? = null

    var ivNetworkBad: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_message_center
    }

    override fun created() {

        tvTitle = findViewById(R.id.tv_title) as TextView?
        ibBack = findViewById(R.id.ib_title_back) as ImageButton?
        lrvMessageList = findViewById(R.id.lrv_message_center) as LRecyclerView?

        emptyView = findViewById(R.id.inc_message_center_empty)

        if (lrvMessageList != null) {

            lrvMessageList!!.setRefreshProgressStyle(2)
            lrvMessageList!!.setEmptyView(emptyView)

        }

        ivNetworkBad = findViewById(R.id.iv_message_center_bad_network) as ImageView?

    }

    override fun bindEvent() {

        ViewHelper.bindView(mPresenter, ibBack)
        ViewHelper.bindRefresh(mPresenter, lrvMessageList)
        ViewHelper.bindLoadMore(mPresenter, lrvMessageList)

    }

    fun setData(list: LinkedList<Message>) {

        val context = mRootView.context
        val adapter = MessageListAdapter(context, list)
        lraMessageList = LRecyclerViewAdapter(adapter)

        if (lrvMessageList != null) {

            lrvMessageList!!.layoutManager = LinearLayoutManager(mRootView.context)
            lrvMessageList!!.adapter = lraMessageList

            addFooter(mRootView.context)

        }

        ViewHelper.bindAdapter(mPresenter, lraMessageList)

    }

    fun addFooter(context: Context) {

        footerView = CommonFooter(context, R.layout.list_footer)
        footerTextView = footerView!!.findViewById(R.id.tv_footer) as TextView

        ViewHelper.bindView(mPresenter, footerView)

        val lrvAdapter = lrvMessageList!!.adapter as LRecyclerViewAdapter
        lrvAdapter.addFooterView(footerView)

    }

    class MessageListAdapter(context: Context, list: LinkedList<Message>) : RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {

        private val mContext: Context = context
        private val mList: LinkedList<Message> = list

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tvTitle: TextView = itemView.findViewById(R.id.tv_message_center_item_title) as TextView
            var tvTime: TextView = itemView.findViewById(R.id.tv_message_center_item_time) as TextView
            var tvContent: TextView = itemView.findViewById(R.id.tv_message_center_item_content) as TextView

        }

        override fun getItemCount(): Int = mList.size

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_message, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

            if (holder != null) {

                holder.tvTitle.text = mList[position].title
                holder.tvTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(mList[position].time))
                holder.tvContent.text = mList[position].content

                val conBg: Drawable = when {
                    mList[position].isRead -> mContext.resources.getDrawable(R.drawable.shape_round_small_white)
                    else -> mContext.resources.getDrawable(R.drawable.shape_round_small_darker)
                }

                conBg.setBounds(0, 0, conBg.minimumWidth, conBg.minimumHeight)
                holder.tvTitle.setCompoundDrawables(conBg, null, null, null)

            }

        }

    }

}
