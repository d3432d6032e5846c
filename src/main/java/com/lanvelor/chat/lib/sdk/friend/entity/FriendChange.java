/*
 * Carries a friend-list change: state is one of the three STATE constants, starting at
 * STATE_UNDEFINE (0), and friends holds a list of Friend.
 */
package com.lanvelor.chat.lib.sdk.friend.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

import java.util.List;

public class FriendChange extends FNEntity {

    public static int STATE_UNDEFINE = 0;
    public static int STATE_ADD = 1;
    public static int STATE_DEL = 2;

    public int state = STATE_UNDEFINE;

    public List<Friend> friends;
}
