/*
 * Runs network work for the app through a single shared instance that owns two request queues. The
 * first queue is created and started on construction and carries update checks, whose JSON reply
 * is parsed into an AppInfo. The second queue is created on the first download and fetches raw
 * bytes, which are written to the "update" subfolder of a hidden directory on external storage.
 * Each request reports back only through its callback. After every download reply or error, the
 * download queue is stopped and dropped when getSequenceNumber reads zero, and clean stops both
 * queues and clears the shared instance.
 */
package cn.torrebex.android.yhcapp.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import cn.torrebex.android.yhcapp.model.procotol.DownLoadCmd;
import cn.torrebex.android.yhcapp.model.procotol.RespondListener;
import cn.torrebex.android.yhcapp.model.procotol.UpdateCmd;
import cn.torrebex.android.yhcapp.model.structure.AppInfo;
import cn.torrebex.android.yhcapp.net.NetworkError;
import cn.torrebex.android.yhcapp.net.RequestQueue;
import cn.torrebex.android.yhcapp.net.Response;
import cn.torrebex.android.yhcapp.presenter.DownLoadCallBack;
import cn.torrebex.android.yhcapp.presenter.UpdateCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetModel {

    /**
     * The shared instance, set by getNetModel and cleared by clean.
     */
    private static NetModel sNetModel = null;
    private RequestQueue mRequestQueue = null;
    /**
     * Created lazily by requestDownLoad and set back to null once its sequence number reads zero
     * after a reply or error.
     */
    private RequestQueue mDownLoadRequestQueue = null;
    private Context mContext = null;

    /**
     * Downloads land in its "update" subfolder, the same path StorageModel builds from the same
     * root.
     */
    private String mInternalPath = null;

    /**
     * On a fresh object both null checks pass, so the update queue is always started here and the
     * given context is kept.
     */
    private NetModel(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue();
            mRequestQueue.start();
        }
        if (mContext == null) {
            mContext = context;
        }
        mInternalPath = Environment.getExternalStorageDirectory() + File.separator + ".TorreBexDownLoad";
    }

    /**
     * Synchronized so that two threads cannot each build an instance; only the first caller's
     * context is kept and later contexts are ignored.
     */
    public synchronized static NetModel getNetModel(Context context) {
        if (sNetModel == null) {
            sNetModel = new NetModel(context);
        }
        return sNetModel;
    }

    public void requestUpdate(String url, final UpdateCallBack callBack) {
        mRequestQueue.add(new UpdateCmd(url, new RespondListener() {
            @Override
            public void onRespond(Object respond) {
                // The timestamp records when the reply was parsed; it is not taken from the
                // server.
                AppInfo appInfo = new AppInfo();
                JSONObject updateJsonObject = (JSONObject) respond;
                // If any of the five keys is missing or has the wrong type, JSONException sends
                // the whole reply to onFailed, so no partly filled AppInfo reaches the caller.
                try {
                    appInfo.androidVersion = updateJsonObject.getInt("androidVersion");
                    appInfo.androidMinVersion = updateJsonObject.getInt("androidMinVersion");
                    appInfo.apiVersion = updateJsonObject.getInt("apiVersion");
                    appInfo.apiMinVersion = updateJsonObject.getInt("apiMinVersion");
                    appInfo.androidAppUrl = updateJsonObject.getString("androidAppUrl");
                    appInfo.timestamp = System.currentTimeMillis();
                    callBack.onSuccess(appInfo);
                } catch (JSONException e) {
                    callBack.onFailed(new NetworkError("返回数据结构错误！"));
                }
            }

            @Override
            public void onProgress(int precent) {
                // 本次请求不需要监听该方法
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkError error) {
                callBack.onFailed(error);
            }
        }));
    }

    public void requestDownLoad(String url, final String fileName, final DownLoadCallBack callBack) {
        // The queue is torn down when idle after each reply, so a later download builds and starts
        // a new one here.
        if (mDownLoadRequestQueue == null) {
            mDownLoadRequestQueue = new RequestQueue();
            mDownLoadRequestQueue.start();
        }

        mDownLoadRequestQueue.add(new DownLoadCmd(url, new RespondListener() {

            @Override
            public void onRespond(Object respond) {
                // Before Android M no runtime check is made. From M on, missing write permission
                // is reported as onSuccess(null) rather than onFailed, so a null file means
                // nothing was saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        callBack.onSuccess(null);
                        // This teardown repeats the one at the end of the method, because the
                        // early return would otherwise skip it.
                        if (mDownLoadRequestQueue.getSequenceNumber() == 0) {
                            mDownLoadRequestQueue.stop();
                            mDownLoadRequestQueue = null;
                        }
                        return;
                    }
                }
                FileOutputStream fos = null;
                File updateFile = new File(mInternalPath + "/update" + File.separator + fileName);
                // Only the parent folders are created here; an existing file is truncated and
                // overwritten by the stream below.
                if (!updateFile.exists()) {
                    updateFile.getParentFile().mkdirs();
                }
                try {
                    fos = new FileOutputStream(updateFile);
                    // If the response is not a byte array, the cast throws and is handled as a
                    // failure like any write error.
                    fos.write((byte[]) respond);
                } catch (Exception e) {
                    callBack.onFailed(new NetworkError("返回数据错误!"));
                    // Setting the file to null stops onSuccess from also firing after onFailed.
                    updateFile = null;
                } finally {
                    if (fos != null) {
                        try {
                            // A failure to close is ignored, so the download is still reported as
                            // a success.
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
                if (updateFile != null) callBack.onSuccess(updateFile);
                // The queue is kept while its sequence number is non-zero, and stopped and dropped
                // once it reaches zero.
                if (mDownLoadRequestQueue.getSequenceNumber() == 0) {
                    mDownLoadRequestQueue.stop();
                    mDownLoadRequestQueue = null;
                }
            }

            @Override
            public void onProgress(int precent) {
                callBack.onProgress(precent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkError error) {
                // The incoming error is replaced by a fixed message, so callers see the same text
                // whatever went wrong.
                callBack.onFailed(new NetworkError("返回数据错误!"));
                if (mDownLoadRequestQueue.getSequenceNumber() == 0) {
                    mDownLoadRequestQueue.stop();
                    mDownLoadRequestQueue = null;
                }
            }
        }));
    }

    /**
     * Stops the queues but leaves both fields set.
     */
    public void stopNetWork() {
        if (mDownLoadRequestQueue != null) {
            mDownLoadRequestQueue.stop();
        }

        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Also clears the shared instance, so the next getNetModel call builds new queues instead of
     * reusing the stopped ones.
     */
    public void clean() {
        stopNetWork();
        sNetModel = null;
    }
}
