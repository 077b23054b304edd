/*
 * Requests one page of the investment list. The paging values are given to the constructor and
 * built into the URL, so packParams adds nothing.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ParamKeys;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class InvestRecord extends FormRequest {

    // GET request; paging values travel in the query string
    public InvestRecord(int start, int number, @NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        // Example: start 20 and number 10 append the offset key set to 20 and the limit key set to
        // 10 after the investment list link.
        super(0, NetModel.INSTANCE.getInvestListLink() + "?" + ParamKeys.Companion.getOffset() + "=" + start + "&" + ParamKeys.Companion.getLimit() + "=" + number, respondListener, errorListener);
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        return hashMap;
    }
}
