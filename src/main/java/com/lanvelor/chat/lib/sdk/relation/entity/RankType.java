/*
 * Lists ranking periods and scopes, each with a numeric value, a tag and a display name; both
 * lookups return UNDEFINE instead of failing.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

public enum RankType {
    UNDEFINE(0, "rank", "排行"),
    DAY(1, "dayrank", "日排行"),
    WEEK(2, "weekrank", "周排行"),
    MONTH(3, "monthrank", "月排行"),
    TOTAL(4, "totalrank", "总排行"),
    AREA(5, "arearank", "地区排行"),
    HISTORY(6, "historyrank", "历史排行");
    
    int value = 0;
    String tag = "";
    String name = "";

    private RankType(int value, String tag, String name) {
        this.value = value;
        this.tag = tag;
        this.name = name;
    }

    /**
     * Linear search by value, so an unknown number such as 9 yields UNDEFINE.
     */
    public static RankType valueOf(int i) {
        for (RankType rankType : values()) {
            if (rankType.value == i) {
                return rankType;
            }
        }
        return UNDEFINE;
    }

    /**
     * Underscores are removed first, then constant name, tag and display name are compared
     * ignoring case: "day_rank" becomes "dayrank" and matches DAY's tag.
     */
    public static RankType fromTag(String type) {
        if (type != null) {
            String stripped = type.replace("_", "");
            for (RankType rankType : values()) {
                if (rankType.toString().replace("_", "").equalsIgnoreCase(stripped) || rankType.tag.equalsIgnoreCase(stripped) || rankType.name.equalsIgnoreCase(stripped)) {
                    return rankType;
                }
            }
            // A numeric string such as "3" resolves through valueOf to MONTH; text that is not a
            // number ends at UNDEFINE.
            try {
                return valueOf(Integer.parseInt(stripped));
            } catch (Exception e) {
            }
        }
        return UNDEFINE;
    }

    public int getValue() {
        return this.value;
    }

    public String getTag() {
        return this.tag;
    }
}
