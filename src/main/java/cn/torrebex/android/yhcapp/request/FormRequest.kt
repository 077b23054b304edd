/*
 * Builds signed form requests whose JSON responses are handed to a RespondListener. For method 0
 * the constructor appends the session id, a timestamp and an MD5 signature to the URL. For other
 * methods getBody fills a shared parameter map with the session id, timestamp and signatures, lets
 * the subclass add entries through packParams, then URL-encodes the result. parseResponse unwraps
 * the data object and maps every failure to one ParseError.
 */
package cn.torrebex.android.yhcapp.request

import cn.torrebex.android.yhcapp.device.ParamKeys
import cn.torrebex.android.yhcapp.device.AppUtils
import cn.torrebex.android.yhcapp.callback.NetModel
import cn.torrebex.android.yhcapp.callback.AppDataStore
import cn.torrebex.android.yhcapp.net.NetworkResponse
import cn.torrebex.android.yhcapp.net.Request
import cn.torrebex.android.yhcapp.net.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/**
 * Form submission request.
 * GET requests (method 0) carry the session id, timestamp and signature in the query string.
 */
abstract class FormRequest(method: Int, link: String, listener: RespondListener, errorListener: Response.ErrorListener) : Request<JSONObject>(method, if (method == 0) {
    "$link&${ParamKeys.sessionIdKey()}=${NetModel.sessionId}&${ParamKeys.timestampKey()}=${AppUtils.newTimeStamp()}&${ParamKeys.signKey()}=${AppUtils.stringToMD5(AppDataStore.secureItemList[0] + AppDataStore.secureItemList[1] + AppDataStore.secureItemList[2] + AppUtils.lastTimeStamp())}"
} else link, errorListener) {

    // Reused on every getBody call, so signed entries from an earlier call are overwritten with
    // fresh values.
    private val params = HashMap<String, Any>()

    private val responseListener: RespondListener = listener

    private val errorListener: Response.ErrorListener = errorListener

    /**
     * Lets subclasses add their own parameters to the signed base parameters.
     * @return the parameters to encode into the body
     */
    abstract fun packParams(params: HashMap<String, Any>): HashMap<String, Any>

    override fun deliverResponse(response: JSONObject?) {
        // The !! makes a null response throw NullPointerException instead of reaching the
        // listener.
        responseListener.onRespond(response!!)
    }

    override fun parseResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            val s: String = response.data.toString(Charset.forName(encoding))
            val jsonObject = JSONObject(s)
            // If the body's data-key entry is a JSON object, only it is delivered; otherwise the
            // whole top-level object is.
            return Response.success(jsonObject.optJSONObject(ParamKeys.dataKey()) ?: jsonObject)
        } catch (e: UnsupportedEncodingException) {
            return Response
                    .error(ParseError(ParamKeys.parseErrorCode(), ParamKeys.parseErrorMessage()))
        } catch (e: JSONException) {
            return Response
                    .error(ParseError(ParamKeys.parseErrorCode(), ParamKeys.parseErrorMessage()))
        } catch (e: Exception) {
            return Response
                    .error(ParseError(ParamKeys.parseErrorCode(), ParamKeys.parseErrorMessage()))
        }
    }

    /**
     * Builds the signed, URL-encoded form body.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun getBody(): ByteArray {
        if (NetModel.sessionId.isNotEmpty()) {
            params[ParamKeys.sessionIdKey()] = NetModel.sessionId
        }
        // One timestamp feeds both signatures and the timestamp entry, so the server can recompute
        // them from the sent values.
        val timeStamp = System.currentTimeMillis()
        params[ParamKeys.timestampKey()] = timeStamp
        if (NetModel.token.isNotEmpty()) {
            // Differs from the plain signature only by the token placed first in the hashed
            // string.
            params[ParamKeys.tokenSignKey()] = AppUtils.stringToMD5(NetModel.token + AppDataStore.secureItemList[0] + AppDataStore.secureItemList[1] + AppDataStore.secureItemList[2] + timeStamp)
        }
        params[ParamKeys.signKey()] = AppUtils.stringToMD5(AppDataStore.secureItemList[0] + AppDataStore.secureItemList[1] + AppDataStore.secureItemList[2] + timeStamp)

        val encodedParams = StringBuffer()
        // HashMap iteration order is unspecified, so the order of pairs in the body may vary.
        val entryIterator = packParams(params).entries.iterator()
        while (entryIterator.hasNext()) {
            val (key, value) = entryIterator.next()
            encodedParams.append(key).append('=').append(
                    URLEncoder.encode(value.toString(), encoding))
            encodedParams.append('&')
        }
        // Removes the trailing separator, e.g. "a=1&b=2&" becomes "a=1&b=2".
        encodedParams.deleteCharAt(encodedParams.length - 1)
        return encodedParams.toString().toByteArray()
    }

    @Throws(UnsupportedEncodingException::class)
    override fun getPostBody(): ByteArray {
        // Delegating to body makes the older POST path send the same signed content, freshly
        // timestamped on each call.
        return body
    }

    override fun getBodyContentType(): String {
        return String.format("application/x-www-form-urlencoded; charset=%s", encoding)
    }
}
