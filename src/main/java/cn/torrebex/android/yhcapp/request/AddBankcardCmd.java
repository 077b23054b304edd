/*
 * Builds the request that binds a bank card, sent to the bind-card link from NetModel with 1 as
 * the first constructor argument. Callers fill in the mode, card number, phone and optional code
 * through the setters. packParams then copies them into the request map under ApiConstant keys.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class AddBankcardCmd extends Cmd {

    public AddBankcardCmd(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        super(1, NetModel.INSTANCE.getBindBankCardLink(), listener, errorListener);
    }

    /**
     * Stays 0 until setMode is called, and packParams always sends it.
     */
    private int mode;
    @NotNull
    private String bankcard = "";
    @NotNull
    private String phone = "";
    /**
     * Starts empty, so unless setVerify is given text that is not just whitespace, packParams
     * leaves the code key out entirely.
     */
    @NotNull
    private String verify = "";


    public final int getMode() {
        return this.mode;
    }

    @NotNull
    @Override
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        map.put(ApiConstant.INSTANCE.getModeKey(), mode);
        map.put(ApiConstant.INSTANCE.getBankCardNo(), bankcard);
        map.put(ApiConstant.INSTANCE.getCellphone(), phone);
        // the verification code is only sent when one was entered
        if (!StringsKt.isBlank(verify)) {
            map.put(ApiConstant.INSTANCE.getCodeField(), verify);
        }
        return map;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }


    public final void setBankcard(@NotNull String bankcard) {
        this.bankcard = bankcard;
    }


    public final String getBankcard() {
        return this.bankcard;
    }


    public final void setPhone(@NotNull String phone) {
        this.phone = phone;
    }


    public final String getPhone() {
        return this.phone;
    }


    public final void setVerify(@NotNull String verify) {
        this.verify = verify;
    }


    public final String getVerify() {
        return this.verify;
    }
}
