package com.lanvelor.chat.lib.sdk.photo.entity;

public enum PhotoUploadType {
    /**
     * 未定义
     */
    UNDEFINE(0),

    /**
     * 上传头像
     */
    ICON(1),

    /**
     * 上传图片
     */
    PHOTO(2),

    /**
     * 上传聊天图片
     */
    CHAT_IMAGE(3);


    private int value;

    /**
     * value is the numeric code; a null tag yields UNDEFINE.
     */
    private PhotoUploadType(int value) {
        this.value = value;
    }

    /**
     * 将字符串转换为枚举
     * <ul>
     *     <li>先匹配枚举name值, 不区分大小写, 忽略下划线, 否则失败</li>
     *     <li>再尝试转整数匹配枚举整数值, 否则失败</li>
     *     <li>如果失败, 则返回{@link PhotoUploadType#UNDEFINE}</li>
     * </ul>
     * @param tag
     * @return
     */
    public static PhotoUploadType fromTag(String tag) {
        if (tag != null) {
            // Name matching runs first, so "chat_image" and "chatimage" both give CHAT_IMAGE.
            tag = tag.replace("_", ""); // 去掉下划线

            // 先匹配定义的枚举值
            for (PhotoUploadType status : PhotoUploadType.values()) {
                if (status.toString().replace("_", "").equalsIgnoreCase(tag)) {
                    return status;
                }
            }

            // 匹配定义的枚举整数值
            try {
                // "3" maps to CHAT_IMAGE; an unmatched number like "9", or a parse error, yields
                // UNDEFINE.
                return PhotoUploadType.valueOf(Integer.valueOf(tag));
            } catch (Exception e) {}
        }

        return UNDEFINE;
    }

    /**
     * 将int值转换为enum值, 如果int值不匹配, 则返回{@link PhotoUploadType#UNDEFINE}
     * @param value
     * @return
     */
    public static PhotoUploadType valueOf(int value) {
        for (PhotoUploadType e : values()) {
            if (e.value == value) return e;
        }

        return UNDEFINE;
    }

    public int getValue() {
        return value;
    }
}
