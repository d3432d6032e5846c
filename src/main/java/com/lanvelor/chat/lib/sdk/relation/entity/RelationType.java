/*
 * Relation actions and states with signed values, where each undo is the negation of its action,
 * e.g. FOLLOW 3 and UNFOLLOW -3. UNDEFINE is 0, and FANS 6 has no negative pair.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

public enum RelationType {
    UNDEFINE(0, "undefine", "未定义"),
    FRIEND(1, "friend", "好友"),
    UNFRIEND(-1, "unfriend", "取消好友"),
    UP(2, "up", "点赞"),
    UNUP(-2, "unup", "取消点赞"),
    FOLLOW(3, "follow", "关注"),
    UNFOLLOW(-3, "unfollow", "取消关注"),
    BLACK(4, "black", "拉黑"),
    UNBLACK(-4, "unblack", "取消拉黑"),
    ENEMY(5, "enemy", "设为对手"),
    UNENEMY(-5, "unenemy", "取消对手"),
    FANS(6, "fans", "粉丝");
    
    private String desc;
    private String tag;
    private int value;

    private RelationType(int value, String tag, String desc) {
        this.value = value;
        this.tag = tag;
        this.desc = desc;
    }

    /**
     * Scans for a matching value, so valueOf(-4) gives UNBLACK and any other number gives
     * UNDEFINE; this overload sits beside the enum's built-in valueOf(String).
     */
    public static RelationType valueOf(int type) {
        for (RelationType ft : values()) {
            if (ft.value == type) {
                return ft;
            }
        }
        return UNDEFINE;
    }

    /**
     * Strips underscores, then compares tag, constant name and description ignoring case, so
     * "UN_FOLLOW" yields UNFOLLOW; null skips straight to UNDEFINE.
     */
    public static RelationType fromTag(String type) {
        if (type != null) {
            String stripped = type.replace("_", "");
            for (RelationType ft : values()) {
                if (ft.tag.equalsIgnoreCase(stripped) || ft.toString().replace("_", "").equalsIgnoreCase(stripped) || ft.desc.equalsIgnoreCase(stripped)) {
                    return ft;
                }
            }
            // A signed numeric string such as "-2" resolves to UNUP, and a failed parse falls
            // through to UNDEFINE.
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

    public String getDesc() {
        return this.desc;
    }
}
