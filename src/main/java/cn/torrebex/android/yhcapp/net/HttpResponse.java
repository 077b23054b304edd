/*
 * Mutable holder for one HTTP exchange's header map, body bytes, status code and error text,
 * filled through setters and read through matching getters, with no I/O or checks.
 */
package cn.torrebex.android.yhcapp.net;

import java.util.Map;

/**
 * Stores HTTP response status info.
 *
 */
public class HttpResponse {
	
	private Map<String, String> mHttpHead;
	/**
	 * Null until set; the same array reference is stored and returned, so changes by callers show
	 * through.
	 */
	private byte[] mHttpResponseBody;
	/**
	 * Stays 0 until setHttpResponseCode is called, since the constructor sets nothing.
	 */
	private int mHttpResponseCode;
	private String mHttpErrorBody;
	
	public HttpResponse() {
		
	}
	
	public void setHttpHead(Map<String, String> httpHead) {
		this.mHttpHead = httpHead;
	}
	
	public void setHttpResponseBody(byte[] httpResponseBody) {
		this.mHttpResponseBody = httpResponseBody;
	}
	
	public void setHttpResponseCode(int httpResponseCode) {
		this.mHttpResponseCode = httpResponseCode;
	}
	
	public void sethttpErrorBody(String httpErrorBody) {
		this.mHttpErrorBody = httpErrorBody;
	}
	
	public Map<String, String> getHttpHead() {
		return mHttpHead;
	}
	public byte[] getHttpResponseBody() {
		return mHttpResponseBody;
	}
	
	public int getHttpResponseCode() {
		return mHttpResponseCode;
	}
	
	public String gethttpErrorBody() {
		return mHttpErrorBody;
	}
}
