/*
 * Holds the user's profile as mutable properties. The three status strings in the body start empty
 * and take no part in equals, hashCode, toString or copy.
 */
package cn.torrebex.android.yhcapp.model.structures

/**
 * 用户信息
 *
 * @param name 真实姓名
 * @param isRealName 已实名认证
 * @param hasDealPassword 已设置交易密码
 */
data class UserInfo(var userId: String,
                    var name: String,
                    var idCard: String,
                    var phone: String,
                    var bankCardNumber: String,
                    var bankPhone: String,
                    var isRealName: Boolean,
                    var hasDealPassword: Boolean,
                    var isIdentityChecked: Boolean) {
    var status = ""
    var newUserFlag = ""
    var realNameStatus = ""
}
