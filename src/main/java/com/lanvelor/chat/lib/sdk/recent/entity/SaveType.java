/*
 * Says whether an item is stored in the database, using integer codes 0 and 1.
 */
package com.lanvelor.chat.lib.sdk.recent.entity;

public enum SaveType {

    /** 不存数据库 */
    NOT_SAVE(0),

    /** 存数据库 */
    SAVE(1),
    ;

    private int value = 0;

    private SaveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Names match ignoring case and underscores, so "notsave" gives NOT_SAVE. A numeric tag such
     * as "0" goes through valueOf, and null or unmatched tags give SAVE.
     */
    public static SaveType fromTag(String tag) {
        if (tag != null) {
            tag = tag.replace("_", "");
            for (SaveType m : SaveType.values()) {
                if (m.toString().replace("_", "").equalsIgnoreCase(tag)) {
                    return m;
                }
            }

            try {
                return SaveType.valueOf(Integer.valueOf(tag));
            } catch (Exception e) {
            }
        }

        return SAVE;
    }

    /**
     * An unknown code such as 5 falls back to SAVE instead of failing.
     */
    public static SaveType valueOf(int value) {
        for (SaveType e : SaveType.values()) {
            if (e.value == value) return e;
        }

        return SAVE;
    }
}
