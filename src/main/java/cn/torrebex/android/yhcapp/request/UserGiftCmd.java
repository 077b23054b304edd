/*
 * Builds a paged request to the voucher link, with mode, start and number all written into the URL
 * query while packParams adds nothing.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class UserGiftCmd extends FormRequest {

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        return hashMap;
    }

    public UserGiftCmd(int mode, int start, int number, @NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        // For mode 1, start 0 and number 20 the query becomes mode key=1&start key=0&number
        // key=20, each key taken from ApiConstant.
        super(0, NetModel.instance.getVoucherLink() + "?" + ApiConstant.instance.getModeKey() + '=' + mode + '&' + ApiConstant.instance.getStartKey() + '=' + start + '&' + ApiConstant.instance.getNumberKey() + '=' + number, respondListener, errorListener);
    }
}
