package cn.torrebex.android.yhcapp.net;

public class NetworkError extends Exception {
	/** The response of this error, if available. */
	  public final Response response;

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

	  public NetworkError(String exceptionMessage, Throwable reason) {
		    super(exceptionMessage, reason);
          this.response = null;
	  }

	  public NetworkError(Throwable cause) {
		    super(cause);
          this.response = null;
	  }
}
