/*
 * Sends a request to the ping link with no fields of its own. packParams only drops the token-sign
 * entry from the map it receives and returns that same map.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class SessionAsyncCmd extends Cmd {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        // Removing a key that is absent does nothing.
        map.remove(ApiConstant.instance.getTokenSignKey());
        return map;
    }

    public SessionAsyncCmd(@NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        super(1, NetModel.instance.getPingLink(), listener, errorListener);
    }
}
