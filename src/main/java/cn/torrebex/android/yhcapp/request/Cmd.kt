package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.net.Response

/**
 * A signed form request ([FormRequest]) under the name the *Cmd requests extend.
 */
abstract class Cmd(method: Int, link: String, listener: RespondListener, errorListener: Response.ErrorListener) :
        FormRequest(method, link, listener, errorListener)
