/*
 * Places an investment. The caller sets the target id, the amount and optionally a voucher.
 * packParams writes the id and amount under fixed keys and picks the voucher key from the voucher
 * type. The type defaults to INTEREST_UP, so a voucher id set without a type is sent as a rate
 * voucher.
 */
package cn.torrebex.android.yhcapp.request;

import cn.torrebex.android.yhcapp.callback.NetModel;
import cn.torrebex.android.yhcapp.device.ParamKeys;
import cn.torrebex.android.yhcapp.model.structures.GiftType;
import cn.torrebex.android.yhcapp.net.Response;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class Invest extends FormRequest {
    @NotNull
    private String id = "";
    /**
     * Stored as an int and left at 0 if setAmount is never called.
     */
    private int amount;
    @NotNull
    private String voucherId = "";
    /**
     * Because of this default, the rate voucher key is written even when no voucher was chosen,
     * and it carries the empty voucherId.
     */
    @NotNull
    private GiftType voucherType = GiftType.INTEREST_UP;

    public Invest(@NotNull RespondListener respondListener, @NotNull Response.ErrorListener errorListener) {
        super(1, NetModel.INSTANCE.getInvestLink(), respondListener, errorListener);
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final void setVoucherId(@NotNull String voucherId) {
        this.voucherId = voucherId;
    }

    @NotNull
    public final String getVoucherId() {
        return this.voucherId;
    }

    public final void setVoucherType(@NotNull GiftType giftType) {
        this.voucherType = giftType;
    }

    @NotNull
    public final GiftType getVoucherType() {
        return this.voucherType;
    }

    @Override
    @NotNull
    public HashMap<String, Object> packParams(@NotNull HashMap<String, Object> hashMap) {
        hashMap.put(ParamKeys.Companion.getInfoId(), this.id);
        // The int amount is autoboxed into the map.
        hashMap.put(ParamKeys.Companion.getAmountValue(), this.amount);
        // the voucher id goes under a different key depending on the voucher type
        if (this.voucherType == GiftType.CASH_VOUCHER) {
            hashMap.put(ParamKeys.Companion.getCashVoucherId(), this.voucherId);
        } else if (this.voucherType == GiftType.INTEREST_UP || this.voucherType == GiftType.INTEREST_UP_DEMAND) {
            hashMap.put(ParamKeys.Companion.getRateVoucherId(), this.voucherId);
        }
        return hashMap;
    }
}
