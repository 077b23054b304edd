/*
 * Request that fetches raw bytes from a URL and hands them whole to the listener, while reporting
 * progress to it on the main thread at most about twice a second.
 */
package cn.torrebex.android.yhcapp.model.procotol;

import android.os.Handler;
import android.os.Looper;

import cn.torrebex.android.yhcapp.net.NetworkError;
import cn.torrebex.android.yhcapp.net.NetworkResponse;
import cn.torrebex.android.yhcapp.net.Request;
import cn.torrebex.android.yhcapp.net.Response;

public class DownLoadCmd extends Request<byte[]> {

    private RespondListener mRspListener = null;
    /**
     * Time in milliseconds of the last progress post; starting at 0 lets the first update through.
     */
    private double mPrecentStamp = 0;

    public DownLoadCmd(String url, RespondListener listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        mRspListener = listener;

    }

    @Override
    public void deliverResponse(byte[] response) {
        mRspListener.onRespond(response);
    }

    @Override
    public void setPercent(final long current, final long total) {
        double currentStamp = System.currentTimeMillis();
        // Throttles to one post per 500 ms; the percentage is current over total times 100,
        // truncated, so 250 of 1000 bytes gives 25.
        if (currentStamp - mPrecentStamp > 500) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mRspListener.onProgress((int) (((float) current / (float) total) * 100));
                }
            });
            mPrecentStamp = currentStamp;
        }
    }

    @Override
    public Response parseResponse(NetworkResponse response) {
        // A null body becomes an error rather than an empty success.
        return response.data != null ? Response.success(response.data) :
                Response.error(new NetworkError("The download file is not found"));
    }
}
