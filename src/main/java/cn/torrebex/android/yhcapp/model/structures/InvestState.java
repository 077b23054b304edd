/*
 * Maps integer investment-state codes to enum constants and back. getState returns a constant's
 * code, and companion.from scans every constant for a match, throwing NoSuchElementException if no
 * constant has it.
 */
package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * 投资状态
 */
public enum InvestState {
    /**
     * 投标失败
     */
    INVEST_FAILED(0),
    /**
     * 投标成功
     */
    INVEST_SUCCESS(1),
    /**
     * 收益中
     */
    REPAYING(2),
    /**
     * 逾期收益中
     */
    CLOSING(6),
    /**
     * 已还款
     */
    PAYED_OFF(3),
    /**
     * 提前回款
     */
    PAYED_OFF_EARLY(4),
    /**
     * 流标
     */
    FAILED(5),
    ;


    public static final Companion companion = new Companion();
    private final int state;

    InvestState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    public static final class Companion {
        /**
         * 按状态获取投资状态枚举类
         *
         * @param findValue 状态
         * @return InvestState
         */
        @NotNull
        public final InvestState from(int findValue) {
            // Scans in declaration order, not code order: CLOSING has code 6 but is declared
            // before PAYED_OFF (3), so from that point the position in values() and the code
            // differ.
            for (InvestState investState : InvestState.values()) {
                if (investState.getState() == findValue) {
                    return investState;
                }
            }
            // Thrown for any code outside 0 to 6, e.g. from(7).
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }
    }
}
