/*
 * Builds or refreshes Recent conversation entries. The single, channel and group create methods
 * first ask the RecentManager obtained from FNChat for an entry with that id and chat type. They
 * build a new send-direction entry only when none is found, and in both cases stamp it with the
 * current time. createRecentRecommend reuses the single-chat path, then marks the entry as a
 * recommendation and resets its time to 0. fillFromMsg copies a message's target, type, content
 * and time onto an entry, and createFromMsg applies it to a fresh one.
 */
package com.lanvelor.chat.lib.sdk.recent;

import android.text.TextUtils;

import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgDir;
import com.lanvelor.chat.lib.sdk.msg.entity.SingleType;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;

public class RecentBuilder {

    public static Recent createFromMsg(Msg msg) {
        Recent r = new Recent();
        fillFromMsg(r, msg);
        return r;
    }

    public static Recent createRecentUser(String toId) {
        Recent recent = FNChat.get(RecentManager.class).getRecentWithId(toId, ChatType.SINGLE);
        if (recent == null) {
            recent = new Recent();
            recent.chatType = ChatType.SINGLE;
            recent.subType = SingleType.SINGLE.getValue();
            recent.toId = toId;
            recent.msgDir = MsgDir.SEND;
        }
        // Time is set on found entries too, so reopening a chat moves it to the current timestamp.
        recent.time = System.currentTimeMillis();
        return recent;
    }

    public static Recent createRecentChannel(ChannelType type, String toId) {
        Recent recent = FNChat.get(RecentManager.class).getRecentWithId(toId, ChatType.CHANNEL);
        if (recent == null) {
            recent = new Recent();
            recent.chatType = ChatType.CHANNEL;
            recent.subType = type.getValue();
            recent.toId = toId;
            recent.msgDir = MsgDir.SEND;
        }
        recent.time = System.currentTimeMillis();
        return recent;
    }

    public static Recent createRecentGroup(String toId) {
        Recent recent = FNChat.get(RecentManager.class).getRecentWithId(toId, ChatType.GROUP);
        // Unlike the single and channel paths, subType is not set here and keeps its default of 0.
        if (recent == null) {
            recent = new Recent();
            recent.chatType = ChatType.GROUP;
            recent.toId = toId;
            recent.msgDir = MsgDir.SEND;
        }
        recent.time = System.currentTimeMillis();
        return recent;
    }

    public static Recent createRecentRecommend(UserInfo userInfo) {
        Recent recent = RecentBuilder.createRecentUser(userInfo.uuid);
        recent.subType = SingleType.RECOMMEND.getValue();
        recent.toName = userInfo.nick;

        // Time 0 overrides the timestamp that createRecentUser just set.
        recent.time = 0;
        return recent;
    }

    public static void fillFromMsg(Recent r, Msg msg) {
        String toName = "";

        // A received single message takes the sender's name and a sent one the receiver's. The
        // group and channel check below replaces either choice with msg.toName, whatever the
        // direction.
        if (msg.direct == MsgDir.RECEIVE) {
            toName = msg.fromName;
        } else {
            toName = msg.toName;
        }

        if (msg.chatType == ChatType.GROUP || msg.chatType == ChatType.CHANNEL) {
            toName = msg.toName;
        }
        // An empty name or id never overwrites what the entry already holds, so a message without
        // them keeps the existing values.
        if (!TextUtils.isEmpty(toName)) r.toName = toName;

        if (!TextUtils.isEmpty(msg.toId)) {
            r.toId = msg.toId;
        }

        r.chatType = msg.chatType;
        r.subType = msg.subType;

        r.msgType = msg.msgType;
        r.msgFromId = msg.fromId;
        r.msgContent = msg.content;
        r.msgAttach = msg.attach;

        r.time = msg.time;
        // Filling from any message makes the entry visible again.
        r.isShow = true;
    }
}
