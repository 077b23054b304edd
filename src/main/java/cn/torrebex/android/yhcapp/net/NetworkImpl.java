package cn.torrebex.android.yhcapp.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * A network request. This class handles the http connection.
 */
public class NetworkImpl {
	private static final String HEADER_KEEP_ALIVE = "Keep-Alive";
	private static final String HEADER_CHARSET = "Charset";
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	private static final String HEADER_CONNECTION = "Connection";
	private static final String HEADER_SET_COOKIE = "set-cookie";
	private static final String HEADER_COOKIE = "Cookie";
	/** The queue of requests to service. */
	private final BlockingQueue<Request> mQueue;
	/** Used for telling us to die. */
	private volatile boolean mQuit = false;
	private Thread mThread;
	private String mCookieStore = null;

	private HttpURLConnection connect = null;

	public NetworkImpl(BlockingQueue<Request> queue) {

		mQueue = queue;

	}

	/**
	 * Starts the dispatch threads running.
	 */
	public void start() {
		mThread = new Thread() {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

				Request request = null;
				while (true) {
					try {
						request = mQueue.take();

						if (request.isCanceled()) {
							request.finish("network-discard-cancelled");
							continue;
						}

						NetworkResponse networkResponse = performRequest(request);
						Response response = request
								.parseResponse(networkResponse);
						// After quit, the response is dropped rather than delivered.
						if (!mQuit) {
							mResponsePoster.execute(new ResponseDeliveryRunnable(
									request, response));
						} else {
							if (connect != null) {
								connect.disconnect();
								connect = null;
							}
						}

					} catch (InterruptedException e) {
						// An interrupt without quit is ignored, and the loop takes the next
						// request.
						if (mQuit) {
							if (connect != null) 
								connect.disconnect();
							connect = null;
							return;
						}
					} catch (NetworkError networkError) {
						// Failures are delivered as errors on the main thread unless quitting, and
						// the loop then continues.
						if (!mQuit) {
							Response<?> response = Response.error(networkError);
							mResponsePoster.execute(new ResponseDeliveryRunnable(
									request, response));
						}

					}
				}
			}
		};
		mThread.start();
	}

	/**
	 * Deliver the response back to where the request was called,
	 * This class delivers the text of the response in the UI thread.
	 */
	private class ResponseDeliveryRunnable implements Runnable {
		private final Request mRequest;
		private final Response mResponse;

		public ResponseDeliveryRunnable(Request request, Response response) {
			mRequest = request;
			mResponse = response;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			if (mResponse.isSuccess()) {
				mRequest.deliverResponse(mResponse.result);
			} else {
				mRequest.deliverError(mResponse.error);
			}
			mRequest.finish("done");
		}
	}

	/**
	 * The executor to execute on UI Thread. Postponed runnables.
	 */
	private final static Executor mResponsePoster = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			// Delivery and finish always run on the main thread, in posting order.
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	};

	/**
	 * Retries the request with the specified retry policy.
	 * 
	 * @param request
	 *            The request to use.
	 * @param error
	 *            The error encountered.
	 * @throws NetworkError
	 *             Our own version of VolleyError
	 */
	private static void attemptRetryOnException(Request<?> request,
			NetworkError error) throws NetworkError {
		RetryPolicy retryPolicy = request.getRetryPolicy();
		try {
			// retry returns normally to allow another attempt and throws to stop.
			retryPolicy.retry(error);
		} catch (NetworkError e) {
			throw e;
		}
	}

	/**
	 * Do a real request.
	 * @param request
	 *            Request to process. Used for the retry policy and the request
	 *            method etc.
	 * 
	 * @return An {@link NetworkResponse} with data and headers.
	 * @throws NetworkError
	 *             if another error occurs beyond normal connect problems.
	 */
	@SuppressWarnings("resource")
	public NetworkResponse performRequest(Request request)
			throws NetworkError {
		HttpResponse httpResponse;

		int statusCode = 0;
		byte[] responseContents = null;
		Map<String, String> responseHeaders = new HashMap<String, String>();

		try {
			HttpURLConnection httpConnect = this
					.createHttpConnect(request);
			httpResponse = this.execute(httpConnect, request);
			// Disconnected only after the body and status are read. connect still refers to it,
			// and the next createHttpConnect disconnects it again.
			httpConnect.disconnect();
			responseHeaders = httpResponse.getHttpHead();
			statusCode = httpResponse.getHttpResponseCode();

			if (httpResponse.getHttpResponseBody() != null)
				responseContents = httpResponse.getHttpResponseBody();
			else
				responseContents = new byte[0];

			// 2xx statuses fall through to build the NetworkResponse.
			if (statusCode >= 200 && statusCode <= 299) {

			} else {
				if (responseContents == null) {
					throw new NetworkError(
							String.valueOf(httpResponse.getHttpResponseCode())
									+ httpResponse.gethttpErrorBody());
				}
				switch (statusCode) {
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					attemptRetryOnException(request, new NetworkError(
							String.valueOf(statusCode), httpResponse.gethttpErrorBody()));
					// retry throws once the policy gives up; otherwise the whole request is
					// repeated recursively, so only the policy bounds the depth.
					return performRequest(request);
				default:
					throw new NetworkError(
							String.valueOf(httpResponse.getHttpResponseCode())
									, httpResponse.gethttpErrorBody());
				}
			}

		} catch (NetworkError e) {
			if (connect != null) {
				connect.disconnect();
			}
			connect = null;
			throw e;
		} catch (IOException e) {
			if (connect != null) {
				connect.disconnect();
			}
			connect = null;
			throw new NetworkError(e);
		} catch (Exception e) {
			if (connect != null) {
				connect.disconnect();
			}
			connect = null;
			throw new NetworkError(e);
		}

		return new NetworkResponse(statusCode, responseContents, responseHeaders);
	}

	private HttpURLConnection createHttpConnect(Request request)
			throws Exception {

		// The cookie is replayed only to the exact URL string of the previous request. It is
		// dropped when there was no previous connection, including after any failure, which sets
		// connect to null, or when the URL differs.
		if (connect == null) {
			mCookieStore = null;
		} else if (!connect.getURL().toString().equals(request.getUrl())) {
			connect.disconnect();
			mCookieStore = null;
		} else if (connect.getURL().toString().equals(request.getUrl())) {
			connect.disconnect();
		}

		connect = (HttpURLConnection) new URL(request.getUrl())
				.openConnection();

		// Content-Type is sent for every method, GET included.
		connect.setRequestProperty(HEADER_CHARSET, request.getEncoding());
		connect.setRequestProperty(HEADER_CONTENT_TYPE,
				request.getBodyContentType());
		connect.setRequestProperty(HEADER_CONNECTION, HEADER_KEEP_ALIVE);
		connect.setConnectTimeout(request.getTimeoutMs());
		connect.setReadTimeout(request.getTimeoutMs());
		connect.setInstanceFollowRedirects(true);
		// -1 = GET or POST, 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
		switch (request.getMethod()) {
			case -1:// 可能是get也可能是post,根据是否有body体来判断
				if (request.getPostBody() != null) {
					// Prepare output. There is no need to set
					// Content-Length explicitly,
					// since this is handled by HttpURLConnection using the size
					// of the prepared
					// output stream.
					connect.setRequestMethod("POST");
					connect.setUseCaches(false);
					connect.setDoOutput(true);
				} else {
					connect.setRequestMethod("GET");
				}
				break;
			case 0:
				connect.setRequestMethod("GET");
				break;
			case 3:
				connect.setRequestMethod("DELETE");
				break;
			case 1:
				connect.setRequestMethod("POST");
				connect.setUseCaches(false);
				connect.setDoOutput(true);
				break;
			case 2:
				connect.setRequestMethod("PUT");
				connect.setUseCaches(false);
				connect.setDoOutput(true);
				break;
			default:
				throw new IllegalStateException("Unknown request method.");
		}

		return connect;
	}

	private HttpResponse execute(HttpURLConnection connection, Request request)
			throws NetworkError {
		HttpResponse httpResponse = new HttpResponse();
		String cookie = null;
		if (mCookieStore != null && mCookieStore.length() > 0) {
			connection.setRequestProperty(HEADER_COOKIE, mCookieStore);
		}

		try {
			switch (request.getMethod()) {
				case -1:
					if (request.getPostBody() != null) {
						putRequestIfNonEmptyBody(connection, request);
						httpResponse
								.setHttpResponseBody(getResponseIfNonEmptyBody(
										connection, request));
					} else {
						connection.connect();
	
						httpResponse
								.setHttpResponseBody(getResponseIfNonEmptyBody(
										connection, request));
					}
	
					break;
	
				case 0:
					connection.connect();
					httpResponse
							.setHttpResponseBody(getResponseIfNonEmptyBody(
									connection, request));
					break;
	
				// DELETE never reads the body, so the caller gets an empty body and only the
				// status code matters.
				case 3:
					connection.connect();
					break;
	
				case 1:
					putRequestIfNonEmptyBody(connection, request);
					httpResponse
							.setHttpResponseBody(getResponseIfNonEmptyBody(
									connection, request));
					break;
	
				case 2:
					putRequestIfNonEmptyBody(connection, request);
					httpResponse
							.setHttpResponseBody(getResponseIfNonEmptyBody(
									connection, request));
					break;
			}
			cookie = getCookie(connection);
	
			// A response without Set-Cookie keeps the previous cookie rather than clearing it.
			if (cookie != null && cookie.length() > 0) {
				mCookieStore = cookie;
			}

		} catch (IOException e) {
			// HttpURLConnection throws when the body of an error status is read. The text is kept,
			// and the status code is still read below instead of failing here.
			httpResponse.sethttpErrorBody(e.toString());
		}
		try {
			httpResponse.setHttpResponseCode(connection.getResponseCode());
		} catch (IOException e) {
			httpResponse.sethttpErrorBody(e.toString());
		}
		
		httpResponse.setHttpHead(convertHeaders(connection));

		// Any code other than 200, other 2xx codes included, reads the error stream. It is null
		// when there was no error, and getStreamString then returns null.
		if (httpResponse.getHttpResponseCode() != HttpURLConnection.HTTP_OK
				&& httpResponse.getHttpResponseCode() != 0) {
			httpResponse
					.sethttpErrorBody(getStreamString(connection
							.getErrorStream()));
		}
	
		return httpResponse;

	}

	private String getCookie(HttpURLConnection http) {
		int i = 1;
		String key;
		String cookie = "";
		String cookieVal;

		// Index 0 is the status line, whose key is null, so starting at 0 would end the loop at
		// once. Scanning stops at the first missing key.
		while ((key = http.getHeaderFieldKey(i)) != null) {
			if (key.equalsIgnoreCase(HEADER_SET_COOKIE)) {
				cookieVal = http.getHeaderField(i);
				// Keep only the name=value part
				int end = cookieVal.indexOf(";");
				if (end >= 0) {
					cookieVal = cookieVal.substring(0, end);
				}
				// Example: "a=1; Path=/" and "b=2" give "a=1;b=2;".
				cookie = cookie + cookieVal + ";";
			}
			i++;
		}

		return cookie;

	}

	/**
	 * Prepare to operate with data streams of server headers and then get a
	 * response from server.
	 * 
	 * @param connection
	 * @param request
	 * @throws NetworkError
	 * @throws IOException
	 */

	private static void putRequestIfNonEmptyBody(HttpURLConnection connection,
			Request request) throws NetworkError, IOException {
		byte[] body = request.getBody();
		OutputStream outputStream = connection.getOutputStream();
		DataOutputStream out = new DataOutputStream(outputStream);
		// The output stream is opened even for a null body, so the request goes out with an empty
		// body.
		if (body != null) {
			try {
				out.write(body);
				out.flush();
			} catch (Throwable e) {
				out.close();
				outputStream.close();
				throw e;
			}
		}
		out.close();
		outputStream.close();
	}

	/**
	 * Get a response if not empty.
	 * 
	 * @param connection
	 * @param request
	 * @return
	 * @throws NetworkError
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	private static byte[] getResponseIfNonEmptyBody(
			HttpURLConnection connection, Request request) throws NetworkError,
			IOException {
		long total = 0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		int len;
		int allLen = connection.getContentLength();
		InputStream inputStream = connection.getInputStream();
		byte[] buffer = new byte[1024];

		try {
			while ((len = inputStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
				// Report download progress for larger GET responses
				if (request.getMethod() == 0 && allLen > 1000) {
					total += len;
					request.setPercent(total, allLen);
				}
			}
			return bytes.toByteArray();
		} finally {
			bytes.close();
			inputStream.close();
		}
	}

	/**
	 * Converts the response header fields into a map with one string value per
	 * header name.
	 * 
	 * @param connection
	 *            the connection to read the headers from
	 * @return the headers
	 */
	private static Map<String, String> convertHeaders(HttpURLConnection connection) {
		Map<String, String> result = new HashMap<String, String>();
		
		for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
			// Repeated values are joined with commas, and the status line appears under a null
			// key.
			result.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
		}

		return result;
	}

	/**
	 * Converting an InputStream to String
	 * 
	 * @param is
	 *            The InputStream needs to be converted
	 * @return String the content from InputStream
	 */
	public static String getStreamString(InputStream is) {
		String tempOneLine = null;
		String tempResult = null;
		BufferedReader tBufferedReader = null;
		if (is == null) {
			return null;
		}
		try {
			StringBuilder tStringBuffer;
			
			tBufferedReader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			tStringBuffer = new StringBuilder();
			// readLine drops line breaks, so a multi-line error body comes back joined on one
			// line. Any read failure gives null.
			while ((tempOneLine = tBufferedReader.readLine()) != null) {
				tStringBuffer.append(tempOneLine);
			}
			tBufferedReader.close();
			tempResult = tStringBuffer.toString();
			
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return tempResult;
	}

	/**
	 * Forces this dispatcher to quit immediately. If any requests are still in
	 * the queue, they are not guaranteed to be processed.
	 */
	public synchronized void quit() {
		// Set before interrupting so the worker sees mQuit when InterruptedException arrives.
		mQuit = true;
		if (mThread != null) {
			mThread.interrupt();
		}
	}

	public void deleteCookie() {
		mCookieStore = null;
	}
}
