package cn.torrebex.android.yhcapp.net;

/**
 * Encapsulates a parsed response for delivery.
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Response<T> {

  /**
   * Callback interface for delivering parsed responses.
   */
  public interface Listener<T> {
    /** Called when a response is received. */
    public void onResponse(T response);
  }

  /** Callback interface for delivering error responses. */
  public interface ErrorListener {
    /**
     * Callback method that an error has been occurred with the
     * provided error code and optional user-readable message.
     */
    public void onErrorResponse(NetworkError error);
  }

  public static <T> Response<T> success(T result) {
    return new Response(result);
  }

  /**
   * Returns a failed response containing the given error code and an optional
   * localized message displayed to the user.
   */
  public static <T> Response<T> error(NetworkError error) {
    return new Response(error);
  }

  /** Parsed response, or null in the case of error. */
  public final T result;

  /** Details of the error that occurred if operation was not successful. */
  public final NetworkError error;

  /** True if this response was a soft-expired one and a second one MAY be coming. */
  public boolean intermediate = false;

  /** Returns whether this response is considered successful. */
  public boolean isSuccess() {
    return error == null;
  }

  private Response(T result) {
    this.result = result;
    this.error = null;
  }

  private Response(NetworkError error) {
    this.result = null;
    this.error = error;
  }
}
