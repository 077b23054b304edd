/*
 * Posts a recharge to the charge link from fields the caller sets one by one before the parameters
 * are packed. packParams always sends the mode and bank card id. Card number and phone are added
 * only in mode 0. Amount and verification code are added only when they hold something: a non-zero
 * amount and a non-blank code. The constructor passes the fixed charge URL and both listeners to
 * FormRequest with 1 as the first argument.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.device.ApiConstant;
import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.net.Response;
import java.math.BigDecimal;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class RechargeRequest extends FormRequest {
    /**
     * Selects which fields packParams sends: mode 0 adds card number and phone. The value is sent
     * as an int and is never range-checked here.
     */
    private int mode;
    @NotNull
    private String bankcardId = "";
    @NotNull
    private String bankcardNumber = "";
    @NotNull
    private String phone = "";
    /**
     * Has no null check in its setter, but packParams calls signum on it, so it must never be set
     * to null.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    @NotNull
    private String verify = "";

    /**
     * Static so it can run inside the super(...) call. The listeners are only null-checked, and
     * the URL never varies.
     */
    private static String buildUrl(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(errorListener, "errorListener");
        return NetModel.getChargeLink();
    }

    public final int getMode() {
        return mode;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        map.put(ApiConstant.ParamKeys.getMode(), mode);
        map.put(ApiConstant.ParamKeys.getBankCardId(), bankcardId);
        // card number and phone are only sent in mode 0
        if (mode == 0)
            map.put(ApiConstant.ParamKeys.getCardNumber(), bankcardNumber);
        if (mode == 0)
            map.put(ApiConstant.ParamKeys.getCellphone(), phone);
        // Uses signum rather than equals(BigDecimal.ZERO) because equals compares scale. With
        // equals, 0.00 would count as non-zero and be sent, while with signum it is left out. An
        // amount of 12.50 is put as the BigDecimal itself.
        if (this.amount.signum() != 0)
            map.put(ApiConstant.ParamKeys.getAmount(), amount);
        // isBlank also treats whitespace-only text as empty, so a code of "  " is left out just
        // like "".
        if (!StringsKt.isBlank(verify))
            map.put(ApiConstant.ParamKeys.getCode(), verify);
        return map;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setBankcardId(@NotNull String bankcardId) {
        Intrinsics.checkParameterIsNotNull(bankcardId, "<set-?>");
        this.bankcardId = bankcardId;
    }

    @NotNull
    public final String getBankcardId() {
        return bankcardId;
    }

    public final void setBankcardNumber(@NotNull String bankcardNumber) {
        Intrinsics.checkParameterIsNotNull(bankcardNumber, "<set-?>");
        this.bankcardNumber = bankcardNumber;
    }

    @NotNull
    public final String getBankcardNumber() {
        return bankcardNumber;
    }

    public final void setPhone(@NotNull String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
        this.phone = phone;
    }

    @NotNull
    public final String getPhone() {
        return phone;
    }

    public final void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public final BigDecimal getAmount() {
        return amount;
    }

    public final void setVerify(@NotNull String verify) {
        Intrinsics.checkParameterIsNotNull(verify, "<set-?>");
        this.verify = verify;
    }

    @NotNull
    public final String getVerify() {
        return verify;
    }

    public RechargeRequest(@NotNull RespondListener listener, @NotNull Response.ErrorListener errorListener) {
        super(1, buildUrl(listener, errorListener), listener, errorListener);
    }
}
