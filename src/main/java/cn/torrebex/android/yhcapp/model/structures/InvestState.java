package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * 投资状态
 */
@Metadata(
        k = 1,
        mv = {1, 1, 5},
        bv = {1, 0, 1},
        d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\f\b\u0086\u0001\u0018\0 \u000e2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u000eB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\r\u00a8\u0006\u000f",
        d2 = {"Lcn/torrebex/android/yhcapp/model/structures/InvestState;",
                "", "state", "", "(Ljava/lang/String;II)V", "getState", "()I", "INVEST_FAILED", "INVEST_SUCCESS", "REPAYING",
                "CLOSING", "PAYED_OFF", "PAYED_OFF_EARLY", "FAILED", "Companion", "app_wandoujiaRelease"}
)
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


    public static final Companion companion = new Companion(null);
    private final int state;

    InvestState(int state) {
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
            d2 = {"Lcn/torrebex/android/yhcapp/model/structures/InvestState$Companion;",
                    "", "()V", "from", "Lcn/torrebex/android/yhcapp/model/structures/InvestState;", "findValue", "",
                    "app_wandoujiaRelease"}
    )
    public static final class Companion {
        /**
         * 按状态获取投资状态枚举类
         *
         * @param findValue 状态
         * @return InvestState
         */
        @NotNull
        public final InvestState from(int findValue) {
            for (InvestState investState : InvestState.values()) {
                if (investState.getState() == findValue) {
                    return investState;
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
