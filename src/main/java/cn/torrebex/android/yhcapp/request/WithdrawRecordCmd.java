/*
 * Builds a form request for the cash-list link that carries the start and number values in the
 * query string, so the parameter map passes through unchanged.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class WithdrawRecordCmd extends FormRequest {

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        return hashMap;
    }

    public WithdrawRecordCmd(int start, int number, @NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        // With start 0 and number 20, the URL ends in ?<start key>=0&<number key>=20, where both
        // keys come from ApiConstant.
        super(0, NetModel.instance.getCashListLink() + "?" + ApiConstant.instance.getStartKey() + '=' + start + '&' + ApiConstant.instance.getNumberKey() + '=' + number, respondListener, errorListener);
    }
}
