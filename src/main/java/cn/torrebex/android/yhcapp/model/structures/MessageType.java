package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * 消息弹窗
 */
@Metadata(
        k = 1,
        mv = {1, 1, 5},
        bv = {1, 0, 1},
        d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u001f\b\u0086\u0001\u0018\0 !2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001!B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000fj\u0002\b\u0010j\u0002\b\u0011j\u0002\b\u0012j\u0002\b\u0013j\u0002\b\u0014j\u0002\b\u0015j\u0002\b\u0016j\u0002\b\u0017j\u0002\b\u0018j\u0002\b\u0019j\u0002\b\u001aj\u0002\b\u001bj\u0002\b\u001cj\u0002\b\u001dj\u0002\b\u001ej\u0002\b\u001fj\u0002\b \u00a8\u0006\"",
        d2 = {"Lcn/torrebex/android/yhcapp/model/structures/MessageType;",
                "", "type", "", "(Ljava/lang/String;II)V", "getType", "()I", "WITHDRAW_BALANCE_SHORT", "INVEST_GIFT",
                "NO_CHARGE", "TRADER_PASSWORD_ERROR", "EXPERIENCE_CASH_INTEREST_ACCRUE", "REAL_NAME_CERTIFICATE",
                "ACCOUNT_BALANCE_SHORT", "REAL_NAME_CERTIFICATE_ERROR", "GESTURE_SETTING_SUCCESS", "GESTURE_REDRAW_ERROR",
                "EXIT_ALERT", "TRADER_PASSWORD_SETTING_ALERT", "CASH_RECEIVE", "OLD_USER_TRADER_PASSWORD_ALERT",
                "NETWORK_ERROR", "UPDATE_SINGLE", "UPDATE_TWIN", "PRESENT_RECEIVE", "SHARE_NO_APP", "INVEST_AMOUNT_OVER_REST",
                "EXPERIENCE_UNUSED", "NOT_NEW_USER", "MUST_INVEST_BEFORE_COLLECT_EXPR", "DOWNLOAD_SINGLE", "EXPERIENCE_RECEIVE",
                "PRODUCT_END", "Companion", "app_wandoujiaRelease"}
)
public enum MessageType {
    /* 0 */WITHDRAW_BALANCE_SHORT(0),
    /* 1 */INVEST_GIFT(1),
    /* 2 */NO_CHARGE(2),
    /* 3 */TRADER_PASSWORD_ERROR(3),
    /* 4 */EXPERIENCE_CASH_INTEREST_ACCRUE(4),
    /* 5 */REAL_NAME_CERTIFICATE(5),
    /* 6 */ACCOUNT_BALANCE_SHORT(6),
    /* 7 */REAL_NAME_CERTIFICATE_ERROR(7),
    /* 8 */GESTURE_SETTING_SUCCESS(8),
    /* 9 */GESTURE_REDRAW_ERROR(9),
    /* 10 */EXIT_ALERT(10),
    /* 11 */TRADER_PASSWORD_SETTING_ALERT(11),
    /* 12 */CASH_RECEIVE(12),
    /* 13 */OLD_USER_TRADER_PASSWORD_ALERT(13),
    /* 14 */NETWORK_ERROR(14),
    /* 15 */UPDATE_SINGLE(15),
    /* 16 */UPDATE_TWIN(16),
    /* 17 */PRESENT_RECEIVE(17),
    /* 18 */SHARE_NO_APP(18),
    /* 19 */INVEST_AMOUNT_OVER_REST(19),
    /* 20 */EXPERIENCE_UNUSED(20),
    /* 21 */NOT_NEW_USER(21),
    /* 22 */MUST_INVEST_BEFORE_COLLECT_EXPR(22),
    /* 23 */DOWNLOAD_SINGLE(23),
    /* 24 */EXPERIENCE_RECEIVE(24),
    /* 25 */PRODUCT_END(25)
    ;


    public static final Companion companion = new Companion(null);
    private final int type;

    MessageType(int type) {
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
            d2 = {"Lcn/torrebex/android/yhcapp/model/structures/MessageType$Companion;",
                    "", "()V", "from", "Lcn/torrebex/android/yhcapp/model/structures/MessageType;", "findValue", "",
                    "app_wandoujiaRelease"}
    )
    public static final class Companion {
        /**
         * 按类型获取 MessageType 枚举类
         *
         * @param findValue 类型
         * @return MessageType
         */
        @NotNull
        public final MessageType from(int findValue) {
            for (MessageType messageType : MessageType.values()) {
                if (messageType.getType() == findValue) {
                    return messageType;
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
