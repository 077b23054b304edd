package cn.torrebex.android.yhcapp.net;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A request dispatch queue served by one {@link NetworkImpl} thread.
 */
public class RequestQueue {
	/** The requests waiting to be performed. */
	private final BlockingQueue<Request> mQueue = new LinkedBlockingQueue<Request>();
	/** The requests added and not yet finished. */
	private final Set<Request> mCurrentRequests = new HashSet<Request>();
	private NetworkImpl mNetwork;

	/** Starts the dispatcher thread. */
	public void start() {
		stop();
		mNetwork = new NetworkImpl(mQueue);
		mNetwork.start();
	}

	/** Stops the dispatcher thread and cancels the requests not yet finished. */
	public void stop() {
		if (mNetwork != null) {
			mNetwork.quit();
			mNetwork = null;
		}
		synchronized (mCurrentRequests) {
			for (Request request : mCurrentRequests) {
				request.cancel();
			}
			mCurrentRequests.clear();
		}
		mQueue.clear();
	}

	/** Adds a request to the dispatch queue. */
	public <T> Request<T> add(Request<T> request) {
		request.setRequestQueue(this);
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		mQueue.add(request);
		return request;
	}

	/** The number of requests added and not yet finished. */
	public int getSequenceNumber() {
		synchronized (mCurrentRequests) {
			return mCurrentRequests.size();
		}
	}

	void finish(Request request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
	}
}
