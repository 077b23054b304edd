/*
 * Claims a flow gift. The caller builds the request with its listeners, then sets the gift id and
 * phone through the setters. packParams copies both into the form map under the id and cellphone
 * keys.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ParamKeys;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class FlowGiftReceive extends FormRequest {

    /**
     * Both fields start empty, so a request packed before its setters are called carries empty
     * strings under the id and cellphone keys.
     */
    @NotNull
    private String giftId = "";
    @NotNull
    private String phone = "";

    public FlowGiftReceive(@NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        // Method code 1 with a fixed link and no query string, unlike the detail request; the gift
        // id and phone reach the request only through packParams.
        super(1, NetModel.INSTANCE.getVoucherUseLink(), respondListener, errorListener);
    }

    public final void setGiftId(@NotNull String giftId) {
        this.giftId = giftId;
    }

    @NotNull
    public final String getGiftId() {
        return this.giftId;
    }

    public final void setPhone(@NotNull String phone) {
        this.phone = phone;
    }

    @NotNull
    public final String getPhone() {
        return this.phone;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        // Both entries are always written, whatever their values, and the same map instance is
        // returned.
        hashMap.put(ParamKeys.Companion.getId(), this.giftId);
        hashMap.put(ParamKeys.Companion.getCellphone(), this.phone);
        return hashMap;
    }
}
