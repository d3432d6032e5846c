/*
 * Extends MinGroup with a change record holding a state code, a MinUser list and the fromId and
 * fromName strings. state starts at 0, which matches none of the five constants numbered 1 to 5.
 */
package com.lanvelor.chat.lib.sdk.group.entity;

import com.lanvelor.chat.lib.sdk.login.entity.MinUser;

import java.util.List;

public class GroupChange extends MinGroup {

    public static int STATE_CREATE = 1;
    public static int STATE_INVITE = 2;
    public static int STATE_KICK = 3;
    public static int STATE_EXIT = 4;
    public static int STATE_CHANGE_NAME = 5;

    public int state;
    public List<MinUser> members;
    public String fromId;
    public String fromName;
}
