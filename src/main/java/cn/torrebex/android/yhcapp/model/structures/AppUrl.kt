package cn.torrebex.android.yhcapp.model.structures

/**
 * 本地存储目录名，以及校验更新安装包签名用的加密摘要
 */
object AppUrl {
    /**
     * updateDir matches the update folder NetModel and StorageModel use for the downloaded
     * package.
     */
    val bannerDir = "banner"
    val updateDir = "update"
    /** AES 加密的发布签名摘要；未配置时 AppUtils.checkApkSecurity 不接受任何安装包 */
    val signKey = ""
}
