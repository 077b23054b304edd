package cn.torrebex.android.yhcapp.net;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
	private final Response.Listener<String> mListener;

	/**
	 * Creates a new request with the given method.
	 * 
	 * @param method
	 *            the request method to use
	 * @param url
	 *            URL to fetch the string at
	 * @param errorListener
	 *            Error listener
	 * @param listener
	 *            Listener to receive the String response
	 */
	public StringRequest(int method, String url,
			Response.ErrorListener errorListener, Response.Listener<String> listener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	/**
	 * Creates a new GET request.
	 * 
	 * @param url
	 *            URL to fetch the string at
	 * @param errorListener
	 *            Error listener
	 * @param listener
	 *            Listener to receive the String response
	 */
	public StringRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		this(0, url, errorListener, listener);
	}

	@Override
	public void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	@Override
	public Response parseResponse(NetworkResponse response) {
		String parsed;
		byte[] data = null;
		try {
			data =  response.data;
			parsed = new String(data, "UTF-8");
		} catch (Exception e) {
			if(data != null){
				parsed = new String(data);
			}else{
				parsed = "";
			}
		}
		return Response.success(parsed);
	}
}
