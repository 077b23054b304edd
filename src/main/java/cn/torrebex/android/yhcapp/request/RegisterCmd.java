/*
 * Holds registration input in mutable fields that the caller sets, and packParams copies them into
 * the parameter map for the register link. Mode and inviter are always written. packParams reads
 * the fields each time it runs, so the setters must be called before the parameters are packed.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response.ErrorListener;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class RegisterCmd extends Cmd {
    /**
     * Defaults to 0 and is sent as 0 if it is never set.
     */
    private int mode;
    @NotNull
    private String inviter = "";
    @NotNull
    private String phone = "";
    @NotNull
    private String pswd = "";
    @NotNull
    private String verify = "";

    public RegisterCmd(@NotNull RespondListener listener, @NotNull ErrorListener errorListener) {
        super(1, NetModel.instance.getRegisterLink(), listener, errorListener);
    }

    @NotNull
    public final String getInviter() {
        return this.inviter;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        // These are put calls, so they replace any entries with the same key already in the map.
        map.put(ApiConstant.instance.getModeKey(), this.mode);
        map.put(ApiConstant.instance.getInviter(), this.inviter);
        // the remaining fields are sent only when set
        if (this.phone.length() > 0) {
            map.put(ApiConstant.instance.getCellphone(), this.phone);
        }
        if (this.pswd.length() > 0) {
            map.put(ApiConstant.instance.getPassword(), this.pswd);
        }
        if (this.verify.length() > 0) {
            map.put(ApiConstant.instance.getCode(), this.verify);
        }
        return map;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setInviter(@NotNull String inviter) {
        this.inviter = inviter;
    }

    @NotNull
    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(@NotNull String phone) {
        this.phone = phone;
    }

    @NotNull
    public final String getPswd() {
        return this.pswd;
    }

    public final void setPswd(@NotNull String pswd) {
        this.pswd = pswd;
    }

    @NotNull
    public final String getVerify() {
        return this.verify;
    }

    public final void setVerify(@NotNull String verify) {
        this.verify = verify;
    }

    public final int getMode() {
        return this.mode;
    }
}
