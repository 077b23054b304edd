/*
 * Requests the session-async link. packParams adds the first three secure items from the app data
 * store as signature fields and removes the timestamp and sign entries from the map.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.AppDataStore;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class SessionGetCmd extends Cmd {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        // Indexes 0, 1 and 2 go to S1, S2 and S3 in that order. The list must hold at least three
        // items, or get fails.
        map.put(ApiConstant.instance.getSignatureS1(), AppDataStore.INSTANCE.getSecureItemList().get(0));
        map.put(ApiConstant.instance.getSignatureS2(), AppDataStore.INSTANCE.getSecureItemList().get(1));
        map.put(ApiConstant.instance.getSignatureS3(), AppDataStore.INSTANCE.getSecureItemList().get(2));
        map.remove(ApiConstant.instance.getTimestampKey());
        map.remove(ApiConstant.instance.getSignKey());
        return map;
    }

    public SessionGetCmd(@NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        super(1, NetModel.instance.getSessionAsyncLink(), listener, errorListener);
    }
}
