package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * 奖励类型
 */
@Metadata(
        k = 1,
        mv = {1, 1, 5},
        bv = {1, 0, 1},
        d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u000e\b\u0086\u0001\u0018\0 \u00102\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u0010B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000f\u00a8\u0006\u0011",
        d2 = {"Lcn/torrebex/android/yhcapp/model/structures/GiftType;",
                "", "type", "", "(Ljava/lang/String;II)V", "getType", "()I", "EXPERIENCE", "INTEREST_UP", "INTEREST_UP_DEMAND",
                "CASH_VOUCHER", "FLOW", "VIRTUAL", "PHYSICAL", "CASH", "NONE", "Companion", "app_wandoujiaRelease"}
)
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


    public static final Companion companion = new Companion(null);
    private final int type;

    GiftType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    @Metadata(
            k = 1,
            mv = {1, 1, 5},
            bv = {1, 0, 1},
            d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007",
            d2 = {"Lcn/torrebex/android/yhcapp/model/structures/GiftType$Companion;",
                    "", "()V", "from", "Lcn/torrebex/android/yhcapp/model/structures/GiftType;", "findValue", "",
                    "app_wandoujiaRelease"}
    )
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
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }



}
