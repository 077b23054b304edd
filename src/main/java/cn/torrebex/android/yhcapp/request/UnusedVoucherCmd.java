/*
 * Builds a request command for the voucher-count link taken from the shared NetModel instance, and
 * adds no parameters of its own.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class UnusedVoucherCmd extends Cmd {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        // Returns the given map unchanged, so nothing is added to the request parameters.
        return map;
    }

    public UnusedVoucherCmd(@NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        super(0, NetModel.instance.getVoucherCountLink() + "?", listener, errorListener);
    }
}
