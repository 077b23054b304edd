/*
 * Defines the kinds of result screen. Each kind carries a fixed int code from 0 to 21 that matches
 * its position in declaration order. Companion.from turns such a code back into its constant by
 * scanning values() in order.
 */
package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * 结果页类型
 */
public enum ResultType {
    HANDLE_FAILED(0),
    REGISTER_SUCCESS(1),
    PASSWORD_FIND_SUCCESS(2),
    PASSWORD_MODIFY_SUCCESS(3),
    PASSWORD_RESET_SUCCESS(4),
    NAME_CERTIFICATE_SUCCESS(5),
    RECHARGE_SUCCESS_NORMAL(6),
    RECHARGE_SUCCESS_FROM_PRODUCT(7),
    RECHARGE_FAILED(8),
    WITHDRAW_SUCCESS(9),
    WITHDRAW_FAILED(10),
    INVEST_SUCCESS(11),
    INVEST_WITH_GIFTS_SUCCESS(12),
    INVEST_FAILED(13),
    TRADER_PASSWORD_NORMAL_SUCCESS(14),
    TRADER_PASSWORD_FROM_PRODUCT_SUCCESS(15),
    TRADER_PASSWORD_FROM_EXPERIENCE_CASH_SUCCESS(16),
    TRADER_PASSWORD_FROM_RECHARGE_SUCCESS(17),
    TRADER_PASSWORD_FROM_CASH_VOUCHER_SUCCESS(18),
    TRADER_PASSWORD_FROM_WITHDRAW_FORGET(19),
    TRADER_PASSWORD_BEFORE_WITHDRAW(20),
    TRADER_PASSWORD_AFTER_WITHDRAW(21)
    ;


    /**
     * This is the only Companion instance, because its constructor is private. Java callers reach
     * from() through it: ResultType.companion.from(6) returns RECHARGE_SUCCESS_NORMAL.
     */
    public static final Companion companion = new Companion();
    private final int type;

    ResultType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public static final class Companion {
        /**
         * 按类型获取 ResultType 枚举类
         *
         * @param findValue 类型
         * @return ResultType
         */
        @NotNull
        public final ResultType from(int findValue) {
            // Each constant has a distinct code, so the first match is the only match.
            for (ResultType resultType : ResultType.values()) {
                if (resultType.getType() == findValue) {
                    return resultType;
                }
            }
            // Any code outside 0..21, such as -1 or 22, ends up here. Callers get a
            // NoSuchElementException instead of null, which keeps the @NotNull contract.
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }
    }
}
