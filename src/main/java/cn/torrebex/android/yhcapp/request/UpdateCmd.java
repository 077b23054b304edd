package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class UpdateCmd extends Cmd {
    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        map.remove(ApiConstant.instance.getTokenK());
        map.remove(ApiConstant.instance.getTokenT());
        map.remove(ApiConstant.instance.getTokenH());
        map.remove(ApiConstant.instance.getSParam());
        return map;
    }

    public UpdateCmd(@NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        super(0, NetModel.instance.getBootupCheckLink() + "?", listener, errorListener);
    }
}
