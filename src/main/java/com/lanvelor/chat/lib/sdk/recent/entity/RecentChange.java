/*
 * Event payload for changes to the recent list, carrying the affected Recent and a state code. The
 * group states reuse GroupChange values, while the message, creation, user and custom states use
 * the fixed codes 11 to 13, 21 to 23, 51 and 100.
 */
package com.lanvelor.chat.lib.sdk.recent.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.group.entity.GroupChange;

/**
 * 最近联系人 变化
 */
public class RecentChange extends FNEntity {

    public static int STATE_UNDEFINE          = 0;

    /**
     * These codes come from GroupChange, so they must stay distinct from the fixed codes below for
     * observers to tell events apart.
     */
    public static int STATE_ON_GROUP_CREATE   = GroupChange.STATE_CREATE;
    public static int STATE_ON_GROUP_INVITE   = GroupChange.STATE_INVITE;
    public static int STATE_ON_GROUP_KICK     = GroupChange.STATE_KICK;
    public static int STATE_ON_GROUP_EXIT     = GroupChange.STATE_EXIT;
    public static int STATE_ON_GROUP_NAME_CHANGE = GroupChange.STATE_CHANGE_NAME;

    public static int STATE_ON_MSG_CREATE     = 11;
    public static int STATE_ON_SINGLE_CREATE  = 12;
    public static int STATE_ON_CHANNEL_CREATE = 13;

    public static int STATE_USER_DEL          = 21;
    public static int STATE_USER_UPDATE       = 22;
    public static int STATE_USER_CLEAR_UNREAD = 23;
    public static int STATE_ON_USERINFO_CHANGE= 51;

    public static int STATE_USER_CUSTOM       = 100;

    public Recent recent;
    public int state;

}
