/*
 * Maps integer reward-type codes to enum constants and back. getType gives a constant's code, and
 * companion.from scans every constant for a matching code, throwing NoSuchElementException when
 * none matches.
 */
package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * 奖励类型
 */
public enum GiftType {
    /**
     * 体验金
     */
    EXPERIENCE(0),
    /**
     * 加息
     */
    INTEREST_UP(1),
    /**
     * 加息(手动)
     */
    INTEREST_UP_DEMAND(2),
    /**
     * 现金券
     */
    CASH_VOUCHER(3),
    /**
     * 流量
     */
    FLOW(4),
    /**
     * 虚拟产品
     */
    VIRTUAL(5),
    /**
     * 实物
     */
    PHYSICAL(6),
    /**
     * 现金
     */
    CASH(7),
    /**
     * 无奖励
     */
    NONE(-1),
    ;


    /**
     * Sole Companion instance, since its constructor is private; callers reach from only through
     * this field.
     */
    public static final Companion companion = new Companion();
    private final int type;

    GiftType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public static final class Companion {
        /**
         * 按类型获取礼物枚举类
         *
         * @param findValue 类型
         * @return GiftType
         */
        @NotNull
        public final GiftType from(int findValue) {
            for (GiftType giftType : GiftType.values()) {
                if (giftType.getType() == findValue) {
                    return giftType;
                }
            }
            // Reached for any code other than 0 to 7 or -1, e.g. from(8); the message does not
            // include the code that failed.
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }
    }



}
