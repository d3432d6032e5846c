/*
 * MinChannel extended with a push's state code (STATE_CREATE 1 through STATE_SET_QUIET 7), the
 * initiator's id and name, and the affected members as MinUser entries.
 */
package com.lanvelor.chat.lib.sdk.channel.entity;

import com.lanvelor.chat.lib.sdk.login.entity.MinUser;

import java.util.List;

public class ChannelChange extends MinChannel {
    public static int STATE_CREATE = 1; // 创建
    public static int STATE_INVITE = 2; // 邀请进群
    public static int STATE_KICK = 3;   // 被踢出群
    public static int STATE_EXIT = 4;   // 退群
    public static int STATE_CHANGE_NAME = 5; // 改群名
    public static int STATE_JOIN = 6; // 加入群
    public static int STATE_SET_QUIET = 7;  // 群免打扰

    /**
     * 频道信息变更的状态
     */
    public int state;
    /**
     * 邀请或踢人的发起者信息
     */
    public String fromId;
    /**
     * Display name that goes with fromId.
     */
    public String fromName;

    /**
     * 变更人员列表
     */
    public List<MinUser> members;
}
