/*
 * Requests a page of recharge records: the constructor appends the start offset and page size to
 * the charge-list link as query parameters, and packParams adds nothing.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class RechargeRecordCmd extends Cmd {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        return map;
    }

    public RechargeRecordCmd(int start, int number, @NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        // For start 20 and number 10, the URL ends in ?<start key>=20&<number key>=10.
        super(0, NetModel.instance.getChargeListLink() + "?" + ApiConstant.instance.getStartKey() + "=" + start + "&" + ApiConstant.instance.getNumberKey() + "=" + number, listener, errorListener);
    }
}
