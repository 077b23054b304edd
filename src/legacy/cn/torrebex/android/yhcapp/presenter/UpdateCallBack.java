/*
 * Callback contract for an update check: delivers the new AppInfo or a network failure.
 */
package cn.torrebex.android.yhcapp.presenter;

import cn.torrebex.android.yhcapp.model.structure.AppInfo;
import cn.torrebex.android.yhcapp.net.NetworkError;

public interface UpdateCallBack {
    void onSuccess(AppInfo newAppInfo);
    void onFailed(NetworkError error);
}
