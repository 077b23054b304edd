/*
 * Callback contract for a file download: delivers the finished file, a network failure or
 * progress.
 */
package cn.torrebex.android.yhcapp.presenter;

import cn.torrebex.android.yhcapp.net.NetworkError;

import java.io.File;

public interface DownLoadCallBack {
    void onSuccess(File updateFile);
    void onFailed(NetworkError error);
    void onProgress(int progress);
}
