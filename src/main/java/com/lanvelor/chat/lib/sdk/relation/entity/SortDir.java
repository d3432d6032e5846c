/*
 * Maps sort direction to ints, DESC 0 and ASC 1, with DESC as the fallback.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

public enum SortDir {
    DESC(0),
    ASC(1);
    
    int value = 0;

    private SortDir(int value) {
        this.value = value;
    }

    /**
     * Any value other than 0 or 1 returns DESC.
     */
    public static SortDir valueOf(int value) {
        for (SortDir dir : values()) {
            if (dir.value == value) {
                return dir;
            }
        }
        return DESC;
    }

    /**
     * Matches the constant name ignoring case, then tries the text as a number; null or
     * non-numeric text such as "up" reaches DESC through the caught exception.
     */
    public static SortDir fromTag(String type) {
        for (SortDir dir : values()) {
            if (dir.toString().equalsIgnoreCase(type)) {
                return dir;
            }
        }
        try {
            return valueOf(Integer.parseInt(type));
        } catch (Exception e) {
            return DESC;
        }
    }

    public int getValue() {
        return this.value;
    }
}
