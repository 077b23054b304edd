/*
 * Checks the boot-up link with a trimmed parameter map: packParams strips the timestamp, session
 * id, token-sign and sign entries, and returns whatever else the map holds.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class UpdateCmd extends Cmd {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        map.remove(ApiConstant.instance.getTimestampKey());
        map.remove(ApiConstant.instance.getSessionIdKey());
        map.remove(ApiConstant.instance.getTokenSignKey());
        map.remove(ApiConstant.instance.getSignKey());
        return map;
    }

    public UpdateCmd(@NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        // The trailing question mark leaves the query empty, and no parameters are appended here.
        super(0, NetModel.instance.getBootupCheckLink() + "?", listener, errorListener);
    }
}
