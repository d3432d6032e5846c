/*
 * Maps list sort orders to ints, UNKNOWN 0, TIME 1 and ONLINE 2, with UNKNOWN as the fallback.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

public enum SortType {
    UNKNOWN(0),
    TIME(1),
    ONLINE(2);
    
    int value = 0;

    private SortType(int value) {
        this.value = value;
    }

    /**
     * Unmatched values such as 7 return UNKNOWN.
     */
    public static SortType valueOf(int value) {
        for (SortType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Matches the name ignoring case first, so "online" gives ONLINE; otherwise "2" parses to
     * ONLINE, and null or non-numeric input reaches UNKNOWN through the caught exception.
     */
    public static SortType fromTag(String type) {
        for (SortType sortType : values()) {
            if (sortType.toString().equalsIgnoreCase(type)) {
                return sortType;
            }
        }
        try {
            return valueOf(Integer.parseInt(type));
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public int getValue() {
        return this.value;
    }
}
