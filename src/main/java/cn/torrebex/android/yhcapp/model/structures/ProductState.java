package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * 产品状态
 */
@Metadata(
        k = 1,
        mv = {1, 1, 5},
        bv = {1, 0, 1},
        d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u0010\b\u0086\u0001\u0018\0 \u00122\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u0012B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000fj\u0002\b\u0010j\u0002\b\u0011\u00a8\u0006\u0013",
        d2 = {"Lcn/torrebex/android/yhcapp/model/structures/ProductState;",
                "", "state", "", "(Ljava/lang/String;II)V", "getState", "()I", "UNCHECKED", "CHECKED", "INVESTING", "FULL",
                "REPAYING", "CLOSING", "PAYED_OFF", "CLOSING_2", "PAYED_OFF_2", "CLOSED", "FAILED", "Companion",
                "app_wandoujiaRelease"}
)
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
    /* 7 */CLOSING_2(7),
    /* 8 */PAYED_OFF_2(8),
    /**
     * 项目已关闭
     */
    CLOSED(9),
    /**
     * 项目流标
     */
    FAILED(10)
    ;


    public static final Companion companion = new Companion(null);
    private final int state;

    ProductState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    @Metadata(
            k = 1,
            mv = {1, 1, 5},
            bv = {1, 0, 1},
            d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007",
            d2 = {"Lcn/torrebex/android/yhcapp/model/structures/ProductState$Companion;",
                    "", "()V", "from", "Lcn/torrebex/android/yhcapp/model/structures/ProductState;", "findValue", "",
                    "app_wandoujiaRelease"}
    )
    public static final class Companion {
        /**
         * 按状态获取产品状态枚举类
         *
         * @param findValue 状态
         * @return ProductState
         */
        @NotNull
        public final ProductState from(int findValue) {
            for (ProductState productState : ProductState.values()) {
                if (productState.getState() == findValue) {
                    return productState;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
