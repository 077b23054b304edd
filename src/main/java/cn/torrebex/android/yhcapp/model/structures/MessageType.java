/*
 * Identifies popup-message kinds by integer code. getType returns a constant's code, and
 * companion.from turns a code back into its constant, throwing NoSuchElementException for an
 * unknown code.
 */
package cn.torrebex.android.yhcapp.model.structures;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * 消息弹窗
 */
public enum MessageType {
    /**
     * Codes run 0 to 25 in declaration order, so each code equals the constant's ordinal; codes
     * must stay unique because from returns the first match.
     */
    WITHDRAW_BALANCE_SHORT(0),
    INVEST_GIFT(1),
    NO_CHARGE(2),
    TRADER_PASSWORD_ERROR(3),
    EXPERIENCE_CASH_INTEREST_ACCRUE(4),
    REAL_NAME_CERTIFICATE(5),
    ACCOUNT_BALANCE_SHORT(6),
    REAL_NAME_CERTIFICATE_ERROR(7),
    GESTURE_SETTING_SUCCESS(8),
    GESTURE_REDRAW_ERROR(9),
    EXIT_ALERT(10),
    TRADER_PASSWORD_SETTING_ALERT(11),
    CASH_RECEIVE(12),
    OLD_USER_TRADER_PASSWORD_ALERT(13),
    NETWORK_ERROR(14),
    UPDATE_SINGLE(15),
    UPDATE_TWIN(16),
    PRESENT_RECEIVE(17),
    SHARE_NO_APP(18),
    INVEST_AMOUNT_OVER_REST(19),
    EXPERIENCE_UNUSED(20),
    NOT_NEW_USER(21),
    MUST_INVEST_BEFORE_COLLECT_EXPR(22),
    DOWNLOAD_SINGLE(23),
    EXPERIENCE_RECEIVE(24),
    PRODUCT_END(25)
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
            // Linear scan over values(), which builds a new array on each call; from(25) checks
            // all 26 constants before returning PRODUCT_END.
            for (MessageType messageType : MessageType.values()) {
                if (messageType.getType() == findValue) {
                    return messageType;
                }
            }
            // Any code outside 0 to 25 ends here, e.g. from(-1).
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        private Companion() {
        }
    }
}
