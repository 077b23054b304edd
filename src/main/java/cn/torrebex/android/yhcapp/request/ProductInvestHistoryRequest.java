/*
 * Builds the request for one product's investment history page. It appends the item id, offset and
 * limit as query parameters to NetModel's product invest link, then passes the finished URL and
 * both listeners to the FormRequest constructor.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ProductInvestHistoryRequest extends FormRequest {

    /**
     * Runs the null checks here because Java allows no statements before super; the listeners are
     * only checked, not used. For id 42, start 0 and number 10, the result is the link followed by
     * ?, then the ParamKeys item-id key =42, &offset key =0 and &limit key =10.
     */
    private static String buildUrl(@NotNull String id, int start, int number, @NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(errorListener, "errorListener");
        return NetModel.getProductInvestLink() + "?" + ApiConstant.ParamKeys.getItemId() + "=" + id + "&" + ApiConstant.ParamKeys.getListOffset() + "=" + start + "&" + ApiConstant.ParamKeys.getListLimit() + "=" + number;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        return map;
    }

    public ProductInvestHistoryRequest(@NotNull String id, int start, int number, @NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        super(0, buildUrl(id, start, number, listener, errorListener), listener, errorListener);
    }
}
