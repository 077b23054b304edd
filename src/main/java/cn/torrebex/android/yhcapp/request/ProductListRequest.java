/*
 * Builds the request for one page of the product list. It puts the offset and limit in the query
 * string of NetModel's product link and hands that URL and the listeners to FormRequest.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ProductListRequest extends FormRequest {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        return map;
    }

    /**
     * Checks the listeners here because nothing may run before super. For start 20 and number 10,
     * the URL ends with ?, the page offset key =20 and &, the page limit key =10.
     */
    private static String buildUrl(int start, int number, @NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(errorListener, "errorListener");
        return NetModel.getProductLink() + "?" + ApiConstant.ParamKeys.getPageOffset() + "=" + start + "&" + ApiConstant.ParamKeys.getPageLimit() + "=" + number;
    }

    public ProductListRequest(int start, int number, @NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        super(0, buildUrl(start, number, listener, errorListener), listener, errorListener);
    }
}
