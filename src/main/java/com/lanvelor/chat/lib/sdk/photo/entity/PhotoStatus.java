package com.lanvelor.chat.lib.sdk.photo.entity;

public enum PhotoStatus {
    /**
     * 未审核
     */
    UNCHECK(0),

    /**
     * 审核失败
     */
    CHECK_FAIL(-1),

    /**
     * 审核通过
     */
    CHECK_SUCC(1),

    /**
     * 删除
     */
    DELETED(-2);

    private int value;

    /**
     * value is the numeric code; codes must be unique because valueOf returns the first match.
     */
    PhotoStatus(int value) {
        this.value = value;
    }

    /**
     * 将字符串转换为枚举
     * <ul>
     *     <li>先匹配枚举name值, 不区分大小写, 忽略下划线, 否则失败</li>
     *     <li>再尝试转整数匹配枚举整数值, 否则失败</li>
     *     <li>如果失败, 则返回{@link PhotoStatus#UNCHECK}</li>
     * </ul>
     * @param tag
     * @return
     */
    public static PhotoStatus fromTag(String tag) {
        if (tag != null) {
            // Underscores are removed from both sides, so "check_fail" and "CHECKFAIL" both match
            // CHECK_FAIL.
            tag = tag.replace("_", ""); // 去掉下划线

            // 先匹配定义的枚举值
            for (PhotoStatus status : PhotoStatus.values()) {
                if (status.toString().replace("_", "").equalsIgnoreCase(tag)) {
                    return status;
                }
            }

            // 匹配定义的枚举整数值
            try {
                // "-1" gives CHECK_FAIL. An unmatched number like "5" gives UNCHECK, and text that
                // is not a number is caught and also ends as UNCHECK.
                return PhotoStatus.valueOf(Integer.valueOf(tag));
            } catch (Exception e) {}
        }

        return UNCHECK;
    }

    /**
     * 将int值转换为enum值, 如果int值不匹配, 则返回{@link PhotoStatus#UNCHECK}
     * @param value
     * @return
     */
    public static PhotoStatus valueOf(int value) {
        for (PhotoStatus e : values()) {
            if (e.value == value) return e;
        }

        return UNCHECK;
    }

    public int getValue() {
        return value;
    }
}
