/*
 * Maps integer product-state codes to enum constants and back. getState gives a constant's code,
 * and companion.from looks a code up, throwing NoSuchElementException when no constant carries it.
 */
package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * 产品状态
 */
public enum ProductState {
    /**
     * 未审核
     */
    UNCHECKED(0),
    /**
     * 审核通过
     */
    CHECKED(1),
    /**
     * 项目正在投资中
     */
    INVESTING(2),
    /**
     * 项目已满标
     */
    FULL(3),
    /**
     * 回款中
     */
    REPAYING(4),
    /**
     * 逾期回款中
     */
    CLOSING(5),
    /**
     * 已完成还款
     */
    PAYED_OFF(6),
    /**
     * CLOSING_2 and PAYED_OFF_2 have codes 7 and 8 of their own, so from(7) returns CLOSING_2, not
     * CLOSING.
     */
    CLOSING_2(7),
    PAYED_OFF_2(8),
    /**
     * 项目已关闭
     */
    CLOSED(9),
    /**
     * 项目流标
     */
    FAILED(10)
    ;


    public static final Companion companion = new Companion();
    private final int state;

    ProductState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    public static final class Companion {
        /**
         * 按状态获取产品状态枚举类
         *
         * @param findValue 状态
         * @return ProductState
         */
        @NotNull
        public final ProductState from(int findValue) {
            // Every code here is unique, so the scan order does not change which constant is
            // returned.
            for (ProductState productState : ProductState.values()) {
                if (productState.getState() == findValue) {
                    return productState;
                }
            }
            // Reached for codes outside 0 to 10, e.g. from(-1) or from(11).
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }
    }
}
