/*
 * Describes one recalled message and the user tied to it. The string fields default to empty, and
 * chatType stays null until something sets it.
 */
package com.lanvelor.chat.lib.sdk.msg.recall.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;

/**
 * RecallBean: 撤回消息者
 */
public class RecallBean extends FNEntity {
    @KeyMap("msgid")
    public String recallMsgid="";//撤回的消息id

    @KeyMap("channelid")
    public String channelId="";//消息发送给的频道id

    @KeyMap("uid")
    public String uid="";//用户id

    @KeyMap("name")
    public String name="";//用户名

    @KeyMap("groupid")
    public String groupid="";//撤回  群id

    public ChatType chatType;
}
