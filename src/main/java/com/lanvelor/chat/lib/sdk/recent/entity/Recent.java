/*
 * Stores one recent-conversation entry: the peer id and name, chat type and subtype, boolean state
 * flags, a preview of the last message, and an unread count. Each field is tagged with a KeyMap
 * key. fromJson lets the superclass read the fields, then rebuilds msgAttach itself, because the
 * attachment class depends on msgType. isSame treats two entries, or an entry and a message, as
 * the same conversation when both toId and chatType match.
 */
package com.lanvelor.chat.lib.sdk.recent.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgDir;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttach;

import org.json.JSONObject;

/**
 * 最近联系人信息
 */
public class Recent extends FNEntity {
    @KeyMap("toid") public String toId = "";
    @KeyMap("toname") public String toName = "";
    @KeyMap("chattype") public ChatType chatType = ChatType.UNDEFINE;
    @KeyMap("subtype") public int subType = 0;

    @KeyMap("isshow") public boolean isShow = true;
    @KeyMap("isdel") public boolean isDel = false;

    @KeyMap("dir") public MsgDir msgDir = MsgDir.UNDEFINE;
    @KeyMap("type") public MsgType msgType = MsgType.TEXT;
    @KeyMap("content") public String msgContent = "";
    @KeyMap("attach") public MsgAttach msgAttach = null;
    @KeyMap("fromid") public String msgFromId = "";

    @KeyMap("time") public long time;
    @KeyMap("istop") public boolean isTop = false;
    @KeyMap("isnotify") public boolean isNotify = true;

    @KeyMap("unreadcount") public int unreadCount = 0;
    @KeyMap("kv") @UrlMap("kv") public String kv;   //独立kv键值对


    @Override
    public FNEntity fromJson(JSONObject json) {
        // Superclass parsing runs first, and the attach handling below then overwrites msgAttach.
        FNEntity entity = super.fromJson(json);
        try {
            // An absent attach key leaves msgAttach unchanged, while an explicit JSON null clears
            // it.
            if (json != null && json.has("attach")) {
                if (json.isNull("attach")) {
                    this.msgAttach = null;
                } else {
                    JSONObject attachJson = null;
                    Object attachObj = json.get("attach");
                    if (attachObj != null) {
                        // The attachment may arrive as a JSON string or as a nested object. A
                        // string that fails to parse leaves attachJson null, which clears
                        // msgAttach below.
                        if (attachObj instanceof String) {

                            try {
                                attachJson = new JSONObject((String) attachObj);
                            } catch (Exception e) {
                            }
                        } else if (attachObj instanceof JSONObject) {
                            attachJson = (JSONObject) attachObj;
                        }
                    }

                    if (attachJson != null) {
                        // The attachment class is chosen from msgType, so msgType must already
                        // hold the right value at this point.
                        this.msgAttach = MsgAttach.creatAttach(this.msgType);
                        this.msgAttach.fromJson(attachJson);
                    } else {
                        this.msgAttach = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure is only printed, and the superclass result is still returned.
            e.printStackTrace();
        }
        return entity;
    }


    public boolean isSame(Recent recent) {
        // A match needs both toId and chatType to be equal; a null argument gives false instead of
        // throwing.
        return (recent != null) && (toId.equals(recent.toId) && (chatType == recent.chatType));
    }

    public boolean isSame(Msg msg) {
        return (msg != null) && (toId.equals(msg.toId) && (chatType == msg.chatType));
    }

}
