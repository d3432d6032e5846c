/*
 * Holds a friend's uid, nick and avatar, each tagged with a KeyMap name and defaulting to an empty
 * string rather than null.
 */
package com.lanvelor.chat.lib.sdk.friend.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

public class Friend extends FNEntity {

    @KeyMap("uid")
    public String uid = "";

    @KeyMap("nick")
    public String nick = "";

    @KeyMap("avatar")
    public String avatar = "";
}
