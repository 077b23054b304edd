/*
 * Builds a request to the cash-voucher-receive link that sends one voucher id through the
 * parameter map rather than the URL. The id starts empty, so callers set it with setId before the
 * map is packed.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class CashVoucherReceiveCmd extends FormRequest {

    @NotNull
    private String id;

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        // Stored under the voucher item key; if setId was never called, the value sent is the
        // empty string set in the constructor.
        hashMap.put(ApiConstant.instance.getVoucherItemKey(), this.id);
        return hashMap;
    }

    public CashVoucherReceiveCmd(@NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        super(1, NetModel.instance.getCashVoucherReceiveLink(), respondListener, errorListener);
        this.id = "";
    }
}
