/*
 * Receives the outcome of an update lookup: either the fetched app info or the network error that
 * stopped it.
 */
package cn.torrebex.android.yhcapp.model;

import cn.torrebex.android.yhcapp.model.structure.AppInfo;
import cn.torrebex.android.yhcapp.net.NetworkError;
import org.jetbrains.annotations.NotNull;

public interface UpdateCallBack {
    public void onSuccess(@NotNull AppInfo info);

    public void onFailed(@NotNull NetworkError error);
}
