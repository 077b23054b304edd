package cn.torrebex.android.yhcapp.device

import cn.torrebex.android.yhcapp.utils.Constant

/**
 * Names of the signed base parameters that every form request carries, and of the form fields some
 * requests add (wire names, the backend uses the same).
 */
class ParamKeys {
    companion object {
        fun sessionIdKey() = "sessionId"
        fun timestampKey() = "timestamp"
        fun signKey() = "sign"
        fun tokenSignKey() = "tokenSign"

        /** A response wrapping its answer in an object under this key is delivered unwrapped. */
        fun dataKey() = "data"

        /** Code and message of a response that could not be parsed. */
        fun parseErrorCode() = Constant.RESPONSE_ERROR_CODE_XML.toInt()
        fun parseErrorMessage() = Constant.RESPONSE_ERROR_XML

        // Invest
        val infoId = "productId"
        val amountValue = "amount"
        val cashVoucherId = "cashVoucherId"
        val rateVoucherId = "rateVoucherId"

        // Experience cash use, flow gift receive and gift detail: the item id
        val id = "id"
        val cellphone = "cellphone"

        // Find (reset) the login password
        val mode = "mode"
        val code = "code"
        /**
         * The reset request sends the new login password under password.
         */
        val loginPwd = "password"

        // Invest records paging
        val offset = "offset"
        val limit = "limit"
    }
}
