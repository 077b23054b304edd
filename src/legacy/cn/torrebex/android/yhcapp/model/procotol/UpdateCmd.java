/*
 * Request whose body is an empty JSON object and whose reply is decoded with the request encoding
 * and parsed into a JSONObject for the listener. Any decoding or parsing failure is returned as a
 * CmdError with code 9901 instead of being thrown.
 */
package cn.torrebex.android.yhcapp.model.procotol;

import cn.torrebex.android.yhcapp.net.NetworkError;
import cn.torrebex.android.yhcapp.net.NetworkResponse;
import cn.torrebex.android.yhcapp.net.Request;
import cn.torrebex.android.yhcapp.net.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCmd extends Request<JSONObject> {

    private RespondListener mListener = null;

    public UpdateCmd(String url, RespondListener listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        mListener = listener;
    }

    @Override
    public byte[] getBody() {
        // Stays null if encoding throws, so the request then carries no body.
        byte[] body = null;
        try {
            JSONObject jsonParams = new JSONObject();
            body = jsonParams.toString().getBytes("utf-8");
        } catch (Exception e) {
        }
        return body;
    }

    @Override
    public Response parseResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    getEncoding());
            JSONObject jsonObject = new JSONObject(jsonString);

            return Response.success(jsonObject);
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new CmdError("9901", "返回数据结构错误！"));
        } catch (Exception e) {
            return Response.error(new CmdError("9901", "返回数据结构错误！"));
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        mListener.onRespond(response);
    }

    @Override
    public byte[] getPostBody() throws NetworkError {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        // With an encoding of UTF-8 this yields application/json; charset=UTF-8.
        return String.format("application/json; charset=%s", getEncoding());
    }

}
