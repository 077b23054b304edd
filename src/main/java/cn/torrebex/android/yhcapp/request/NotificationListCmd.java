/*
 * Builds the message list request in the same way as the vouchers request: the time goes into the
 * URL query and packParams adds nothing.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class NotificationListCmd extends Cmd {

    public NotificationListCmd(long time, @NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        // A nonzero time is appended as its decimal value, while 0 ends the URL right after the =
        // sign.
        super(0, NetModel.INSTANCE.getMessageListLink() + ("?" + ApiConstant.INSTANCE.getTime() + "=" + (time != 0 ? Long.valueOf(time) : "")), listener, errorListener);

    }

    @NotNull
    @Override
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        return map;
    }
}
