/*
 * Maps integer notification type codes to enum constants, and falls back to UNDEFINE for any code
 * it does not know.
 */
package com.lanvelor.chat.lib.sdk.messageboard.entity;

/**
 * @see MessageBoardNotification#type
 */
public enum MessageBoardNotificationType {
    /** 未定义 */
    UNDEFINE(0),
    /** 留言 */
    MESSAGE(1),
    /** 留言回复 */
    REPLY(2),
    /** 留言点赞 */
    UP(3);

    private int value;
    private MessageBoardNotificationType(int value) { this.value = value; }

    /**
     * 未匹配时返回 {@link #UNDEFINE}
     */
    public static MessageBoardNotificationType valueOf(int value) {
        // Scans all four constants in order; for example valueOf(2) returns REPLY and valueOf(7)
        // returns UNDEFINE.
        for (MessageBoardNotificationType type : values()) {
            if (type.value == value) return type;
        }
        return UNDEFINE;
    }

    public int getValue() { return value; }
}
