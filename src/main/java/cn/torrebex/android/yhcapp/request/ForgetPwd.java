/*
 * Resets a login password by phone. Setters fill in the phone, mode, verification code and new
 * password. packParams always writes mode and cellphone into the form map but leaves out code and
 * password while they are empty. The same class can therefore send just a phone and mode, add a
 * code, or add a new password, depending on what the caller has set.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ParamKeys;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class ForgetPwd extends FormRequest {
    @NotNull
    private String phone = "";
    /**
     * Defaults to 0 and is sent unchanged; this class gives no meaning to particular values.
     */
    private int mode;
    @NotNull
    private String pwd = "";
    @NotNull
    private String verify = "";

    public ForgetPwd(@NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        super(1, NetModel.INSTANCE.getPasswordResetLink(), respondListener, errorListener);
    }

    public final void setPhone(@NotNull String phone) {
        this.phone = phone;
    }

    @NotNull
    public final String getPhone() {
        return this.phone;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setPwd(@NotNull String pwd) {
        this.pwd = pwd;
    }

    @NotNull
    public final String getPwd() {
        return this.pwd;
    }

    public final void setVerify(@NotNull String verify) {
        this.verify = verify;
    }

    @NotNull
    public final String getVerify() {
        return this.verify;
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        // Mode is boxed to an Integer to fit the Object-valued map, and cellphone is written even
        // when it is still empty.
        hashMap.put(ParamKeys.Companion.getMode(), Integer.valueOf(this.mode));
        hashMap.put(ParamKeys.Companion.getCellphone(), this.phone);
        // verification code and new password are only sent when set
        if (this.verify.length() > 0) {
            hashMap.put(ParamKeys.Companion.getCode(), this.verify);
        }
        // Example: with verify "123456" and pwd still "", the map gets mode, cellphone and code
        // but no login password entry.
        if (this.pwd.length() > 0) {
            hashMap.put(ParamKeys.Companion.getLoginPwd(), this.pwd);
        }
        return hashMap;
    }
}
