package cn.torrebex.android.yhcapp.model.structures

/**
 * 流量礼品的领取详情
 */
data class FlowDetail(var id: String,
                      var amount: String,
                      var phone: String,
                      var title: String,
                      var state: String,
                      var time: Long,
                      var note: String,
                      var link: String?)
