package cn.torrebex.android.yhcapp.net;

/**
 * Base class of every network request: method, url, error listener, encoding, timeout and retry policy.
 * {@link NetworkImpl} performs it and delivers the parsed response on the UI thread.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> {
	/** Default encoding of the POST or PUT parameters and of the response. */
	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
	/** Default connect and read timeout in milliseconds. */
	private static final int DEFAULT_TIMEOUT_MS = 15000;

	/** -1 = GET or POST, 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE */
	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private final RetryPolicy mRetryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0);
	private RequestQueue mRequestQueue;
	private volatile boolean mCanceled = false;

	public Request(int method, String url, Response.ErrorListener errorListener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = errorListener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getEncoding() {
		return DEFAULT_PARAMS_ENCODING;
	}

	public int getTimeoutMs() {
		return mRetryPolicy.getCurrentTimeout();
	}

	public RetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	/** Associates this request with the queue that serves it, so that {@link #finish} can leave it. */
	void setRequestQueue(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/** Marks this request as canceled: its response will not be delivered. */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/** Called when this request is done (delivered or discarded); the tag says why. */
	public void finish(String tag) {
		if (mRequestQueue != null) {
			mRequestQueue.finish(this);
		}
	}

	/** Delivers an error to the error listener unless the request was canceled meanwhile. */
	public void deliverError(NetworkError error) {
		if (!mCanceled && mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}

	/**
	 * Download progress of the response body (GET responses over 1000 bytes). Requests that report
	 * progress to their listener override it.
	 */
	public void setPercent(long current, long total) {
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getEncoding();
	}

	/** The raw body of a POST or PUT request, or null when there is none. */
	public byte[] getBody() throws NetworkError {
		return null;
	}

	/** The body that decides POST over GET for method -1. */
	public byte[] getPostBody() throws NetworkError {
		return getBody();
	}

	/** Parses the raw network response on the worker thread. */
	public abstract Response<?> parseResponse(NetworkResponse response);

	/** Delivers the parsed response to its listener on the UI thread. */
	public abstract void deliverResponse(T response);
}
