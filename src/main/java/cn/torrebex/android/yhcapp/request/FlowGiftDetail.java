/*
 * Fetches the detail of one flow gift by putting its id into the request URL, so packParams adds
 * no form parameters.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ParamKeys;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class FlowGiftDetail extends FormRequest {

    // GET request; the gift id travels in the query string
    public FlowGiftDetail(@NotNull String giftId, @NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        // Example: giftId "42" yields the voucher view link followed by "?", the id key, "=" and
        // "42"; the id is appended exactly as given.
        super(0, NetModel.INSTANCE.getVoucherViewLink() + "?" + ParamKeys.Companion.getId() + "=" + giftId, respondListener, errorListener);
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        // Nothing to add, because the constructor already put the id in the URL, so the given map
        // comes back unchanged.
        return hashMap;
    }
}
