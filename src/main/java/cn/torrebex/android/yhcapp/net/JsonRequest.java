package cn.torrebex.android.yhcapp.net;

import org.json.JSONObject;

/**
 * A request for retrieving a JSON response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 *
 */
public class JsonRequest extends Request<JSONObject> {
	private final Response.Listener<JSONObject> mListener;
	private final String mRequestBody;
    /**
     *
     * @param url URL to fetch the JSON at.
     * @param jsonRequest A {@link JSONObject} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener not null.
     * @param errorListener not null.
     */
	public JsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
		// 0 = GET, 1 = POST
		this(jsonRequest == null ? 0 : 1, url, jsonRequest,
				listener, errorListener);
	}

	public JsonRequest(int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		// The body is serialized once here, so changes made to jsonRequest after construction are
		// not sent.
		mRequestBody = (jsonRequest == null) ? null : jsonRequest.toString();
	}

	@Override
	public void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	@Override
	public Response parseResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					getEncoding());
			return Response.success(new JSONObject(jsonString));
		} catch (Exception e) {
			// Undecodable or invalid JSON becomes an error Response, so no parse exception reaches
			// the network thread.
			return Response.error(new NetworkError(e));
		}
	}

    @Override
    public byte[] getPostBody() throws NetworkError {
        // Returns the same bytes as getBody, so a method of -1 in NetworkImpl chooses POST exactly
        // when a JSON body exists.
        return getBody();
    }

    @Override
	public String getBodyContentType() {
		return String.format("application/json; charset=%s", getEncoding());
	}

	@Override
	public byte[] getBody() throws NetworkError {
		try {
			// An unsupported encoding yields null, the same as having no body.
			if (mRequestBody != null) {
				return mRequestBody.getBytes(getEncoding());
			}
		} catch (Exception uee) {
			// Encoding not supported.
		}
		// No body or unsupported encoding.
        return null;
	}
}
