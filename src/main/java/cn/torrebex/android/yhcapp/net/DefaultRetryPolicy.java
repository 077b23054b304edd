package cn.torrebex.android.yhcapp.net;

/**
 * Retry policy with a fixed timeout and a maximum number of retries.
 */
public class DefaultRetryPolicy implements RetryPolicy {
	private final int mTimeoutMs;
	private final int mMaxNumRetries;
	private int mCurrentRetryCount = 0;

	public DefaultRetryPolicy(int timeoutMs, int maxNumRetries) {
		mTimeoutMs = timeoutMs;
		mMaxNumRetries = maxNumRetries;
	}

	@Override
	public int getCurrentTimeout() {
		return mTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	/** Counts the attempt; rethrows the error once no retry is left. */
	@Override
	public void retry(NetworkError error) throws NetworkError {
		mCurrentRetryCount++;
		if (mCurrentRetryCount > mMaxNumRetries) {
			throw error;
		}
	}
}
