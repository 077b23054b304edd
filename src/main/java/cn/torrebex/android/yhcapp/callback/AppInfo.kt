package cn.torrebex.android.yhcapp.callback

/**
 * 应用版本信息：版本号、最低可用版本号、最低系统版本、下载地址、时间戳、渠道
 */
data class AppInfo(var versionCode: Int,
                   var minVersionCode: Int,
                   var minSdkVersion: Int,
                   var downloadUrl: String,
                   var timestamp: Long,
                   var channel: String)
