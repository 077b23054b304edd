/*
 * Builds a form request that sends an experience-cash id to the virtual-capital-use link, so
 * callers should set the id before parameters are packed.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ParamKeys;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class ExperienceCashUse extends FormRequest {

    @NotNull
    private String exprCashId = "";

    public ExperienceCashUse(@NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        super(1, NetModel.INSTANCE.getVirtualCapitalUseLink(), respondListener, errorListener);
    }

    public final void setExprCashId(@NotNull String exprCashId) {
        this.exprCashId = exprCashId;
    }

    @NotNull
    public final String getExprCashId() {
        return this.exprCashId;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        // Writes the id into the caller's map and returns that same map, keeping any existing
        // entries.
        hashMap.put(ParamKeys.Companion.getId(), this.exprCashId);
        return hashMap;
    }
}
