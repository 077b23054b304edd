/*
 * Builds the password-change request, sent to the password-edit link with 1 as the first
 * constructor argument. Callers set the old and new passwords, then packParams puts both into the
 * request map.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class ModifyPwdCmd extends Cmd {

    public ModifyPwdCmd(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        super(1, NetModel.INSTANCE.getPasswordEditLink(), listener, errorListener);
    }

    @NotNull
    private String newPwd = "";
    @NotNull
    private String oldPwd = "";


    @NotNull
    public final String getNewPwd() {
        return this.newPwd;
    }


    @NotNull
    @Override
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        map.put(ApiConstant.INSTANCE.getPasswordValue(), oldPwd);
        map.put(ApiConstant.INSTANCE.getNewPassword(), newPwd);
        return map;
    }

    public final void setNewPwd(@NotNull String newPwd) {
        this.newPwd = newPwd;
    }


    @NotNull
    public final String getOldPwd() {
        return this.oldPwd;
    }


    public final void setOldPwd(@NotNull String oldPwd) {
        this.oldPwd = oldPwd;
    }
}
