package cn.torrebex.android.yhcapp.callback

import cn.torrebex.android.yhcapp.net.NetworkError

/**
 * Result of NetModel.downloadFile: the bytes, the progress in percent, or the error.
 */
interface DownloadCallback {
    fun onSuccess(bytes: ByteArray)

    fun onProgress(bytesWritten: Int)

    fun onFailed(error: NetworkError)
}
