/*
 * Sends an ID card number and a real name to the identity link. The caller constructs the request
 * with its listeners and fills id and name through the setters. packParams then copies both under
 * their parameter keys. Both fields start as empty strings, so values left unset are still sent,
 * as empty strings. The setters must therefore run before the parameters are packed.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class RealNameCertRequest extends FormRequest {
    @NotNull
    private String id = "";
    @NotNull
    private String name = "";

    /**
     * Static because it is evaluated inside the super(...) call. The listeners are only
     * null-checked here, and the URL is the fixed identity link.
     */
    private static String buildUrl(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(errorListener, "errorListener");
        return NetModel.getIdentifyLink();
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        // Both puts are unconditional, unlike in the recharge request, so an empty id or name
        // still reaches the server as an empty value.
        map.put(ApiConstant.ParamKeys.getIdCard(), id);
        map.put(ApiConstant.ParamKeys.getRealName(), name);
        return map;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public RealNameCertRequest(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        // Passes 1 as the first argument, as the recharge request does, where the gifts request
        // passes 0.
        super(1, buildUrl(listener, errorListener), listener, errorListener);
    }
}
