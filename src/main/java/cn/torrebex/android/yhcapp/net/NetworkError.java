package cn.torrebex.android.yhcapp.net;

public class NetworkError extends Exception {
	/** The response of this error, if available. */
	  public final Response response;
	  /** The error body the server sent, when there was one. */
	  public byte[] resultBody;

	  public NetworkError() {
          this.response = null;
      }

	  public NetworkError(Response response) {
		    this.response = response;
	  }

	  public NetworkError(String exceptionMessage) {
		    super(exceptionMessage);
          this.response = null;
	  }

	  /** An HTTP error: the status code as message and the body the server sent. */
	  public NetworkError(String statusCode, String errorBody) {
		    this(statusCode);
		    this.resultBody = errorBody == null ? null : errorBody.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	  }

	  public NetworkError(String exceptionMessage, Throwable reason) {
		    super(exceptionMessage, reason);
          this.response = null;
	  }

	  public NetworkError(Throwable cause) {
		    super(cause);
          this.response = null;
	  }
}
