/*
 * Channel type enum in which each constant pairs a numeric code with a default label. fromTag
 * resolves text by constant name, label or number; valueOf(int) resolves codes; getName lets a
 * LibConfig entry override the label.
 */
package com.lanvelor.chat.lib.sdk.channel.entity;

import com.lanvelor.chat.lib.sdk.LibConfig;

/**
 * 频道类型
 */

public enum ChannelType {
    UNDEFINE(0, "未知频道"),
    SHIJIE(11, "世界聊天"),
    QUYU(12, "区域聊天"),
    GONGHUI(13, "公会"),
    BANGPAI(14, "帮派"),
    DUIWU(15, "队伍"),
    DUIWU_TEMP(16, "临时队伍"),
    GAME_ROOM(17, "游戏房间"),
    DUIWU_INVITE(18, "组队频道"),
    GAME_ROOM_TEAM(19, "游戏房间内队伍");

    private int value;
    private String name = "";

    ChannelType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Underscores are stripped from the tag and from constant names before a case-insensitive
     * match, so "duiwutemp" and "DUIWU_TEMP" both give DUIWU_TEMP; labels are also compared with
     * the stripped tag.
     */
    public static ChannelType fromTag(String tag) {
        if (tag != null) {
            String tag2 = tag.replace("_", "");
            for (ChannelType t : ChannelType.values()) {
                if (t.toString().replace("_", "").equalsIgnoreCase(tag2)
                        || t.name.equalsIgnoreCase(tag2)) {
                    return t;
                }
            }
            try {
                // Falls back to a numeric code: "17" gives GAME_ROOM, while non-numeric text such
                // as "abc" throws and yields UNDEFINE.
                int type = Integer.valueOf(tag2);
                return ChannelType.valueOf(type);
            } catch (Exception e) {
                return UNDEFINE;
            }
        }
        return UNDEFINE;
    }

    /**
     * Linear scan over the constants; an unknown code such as 20 gives UNDEFINE.
     */
    public static ChannelType valueOf(int value) {
        for (ChannelType t : ChannelType.values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UNDEFINE;
    }

    public String getName() {
        // Config key is channel_name_ plus the lowercase constant name, e.g.
        // channel_name_duiwu_temp; a null or empty config value falls back to the built-in label.
        String keyName = "channel_name_" + this.toString().toLowerCase();
        String cfg = LibConfig.getConfig(keyName, "");
        if (cfg != null && cfg.length() > 0) {
            return cfg;
        }
        return name;
    }

    public int getValue() {
        return value;
    }
}
