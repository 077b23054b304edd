package cn.torrebex.android.yhcapp.callback

import android.os.AsyncTask
import cn.torrebex.android.yhcapp.request.RespondListener
import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object NetModel {
    class DealPasswordSetErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
        override fun onErrorResponse(error: NetworkError) {
            val errorPair = parseNetworkError(error)
            val body = error.resultBody
            val resultStr = if (body == null) errorPair.second else String(body)
            callback.onFailed(errorPair.first, resultStr)
        }
    }

    class ExperienceCashReceiveRespondListener(private val callback: RequestCallback) : RespondListener {
        override fun onRespond(respond: Any) {
            callback.onSuccess(respond as JSONObject)
        }

        override fun onProgress(progress: Int) {}
    }

    class EnsureRechargeRespondListener(private val callback: RequestCallback) : RespondListener {
        override fun onProgress(progress: Int) {}

        override fun onRespond(respond: Any) {
            callback.onSuccess(respond as JSONObject)
        }
    }

    class EnsureRechargeErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
        override fun onErrorResponse(error: NetworkError) {
            val errorPair = parseNetworkError(error)
            val body = error.resultBody
            val resultStr = if (body == null) errorPair.second else String(body)
            callback.onFailed(errorPair.first, resultStr)
        }
    }

    class ExperienceCashListRespondListener(private val callback: RequestCallback) : RespondListener {
        override fun onRespond(respond: Any) {
            callback.onSuccess(respond as JSONObject)
        }

        override fun onProgress(progress: Int) {}
    }

    class ExperienceCashListErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
        override fun onErrorResponse(error: NetworkError) {
            val errorPair = parseNetworkError(error)
            val body = error.resultBody
            val resultStr = if (body == null) errorPair.second else String(body)
            callback.onFailed(errorPair.first, resultStr)
        }
    }

    class DownloadTask(private val callback: DownloadCallback) : AsyncTask<String, Int, ByteArray?>() {
        override fun doInBackground(vararg params: String?): ByteArray? {
            return doDownload(*params)
        }

        override fun onProgressUpdate(vararg values: Int?) {
            reportProgress(*values)
        }

        override fun onPreExecute() {}

        override fun onPostExecute(result: ByteArray?) {
            deliverResult(result)
        }

        override fun onCancelled() {}

        override fun onCancelled(result: ByteArray?) {}

        private fun deliverResult(result: ByteArray?) {
            if (null == result) {
                callback.onFailed(NetworkError())
            } else {
                callback.onSuccess(result)
            }
        }

        private fun reportProgress(vararg values: Int?) {
            if (null != values[0]) {
                callback.onProgress(values[0]!!)
            }
        }

        private fun doDownload(vararg urls: String?): ByteArray? {
            var inputStream: InputStream? = null
            var outputStream: ByteArrayOutputStream? = null
            var result: ByteArray? = null

            try {
                val url = URL(urls[0])
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                inputStream = connection.inputStream
                val contentLength = connection.contentLength
                outputStream = ByteArrayOutputStream()

                val bytes = ByteArray(1024)
                var temp = inputStream.read(bytes)
                var receivedLength = 0f
                while (temp != -1) {
                    outputStream.write(bytes, 0, temp)
                    receivedLength += temp
                    val progress = (100f * receivedLength / contentLength).toInt()
                    publishProgress(progress)
                    temp = inputStream.read(bytes)
                }
                publishProgress(100)
                result = outputStream.toByteArray()
            } catch (e: Exception) {
                callback.onFailed(NetworkError())
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                    }
                }

                if (null != outputStream) {
                    try {
                        outputStream.close()
                    } catch (e: Exception) {
                    }
                }
            }
            return result
        }
    }
}
