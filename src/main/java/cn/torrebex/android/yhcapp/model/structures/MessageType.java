package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * 消息弹窗
 */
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


    public static final Companion companion = new Companion();
    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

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
    }
}
