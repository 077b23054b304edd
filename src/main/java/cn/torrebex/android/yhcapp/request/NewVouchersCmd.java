/*
 * Builds the vouchers list request. Its only parameter, a time, goes into the URL query rather
 * than the map, so packParams passes the map through untouched.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class NewVouchersCmd extends Cmd {

    /**
     * For example, a time of 1500 gives the vouchers link followed by ?, the time key, = and 1500.
     */
    public NewVouchersCmd(long time, @NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        // a time of 0 leaves the query value empty
        super(0, NetModel.INSTANCE.getVouchersLink() + ("?" + ApiConstant.INSTANCE.getTime() + "=" + (time == 0 ? "" : Long.valueOf(time))), listener, errorListener);
    }

    @NotNull
    @Override
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        return map;
    }

}
