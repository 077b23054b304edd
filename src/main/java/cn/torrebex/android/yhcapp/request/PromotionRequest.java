/*
 * Builds the banners request, sending only the mode as a query parameter on NetModel's banners
 * link and passing that URL and both listeners to FormRequest.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class PromotionRequest extends FormRequest {

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        return map;
    }

    /**
     * Mode comes last in the signature but is the only value in the URL; for mode 1 the URL is the
     * link plus ?, the mode key and =1.
     */
    private static String buildUrl(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener, int mode) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(errorListener, "errorListener");
        return NetModel.getBannersGetLink() + "?" + ApiConstant.ParamKeys.getMode() + "=" + mode;
    }

    public PromotionRequest(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener, int mode) {
        super(0, buildUrl(listener, errorListener, mode), listener, errorListener);
    }
}
