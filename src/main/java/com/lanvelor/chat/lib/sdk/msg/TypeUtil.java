/*
 * Decides from chat type and subtype whether messages and conversations may be stored in the
 * database, and orders conversations by type. For channels, storage follows a per-type LibConfig
 * switch, and a KEY_NOT_SAVE extra on the object can veto storage. The channel ranking table is
 * built on first use and kept in a static field shared by every call.
 */
package com.lanvelor.chat.lib.sdk.msg;

import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.SingleType;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.recent.entity.SaveType;

import java.util.HashMap;
import java.util.Map;

public class TypeUtil {

    /**
     * Maps a channel subtype value to its sort rank; it stays null until cmpRecentWithType first
     * compares two channel conversations.
     */
    private static Map<Integer, Integer> mChannelShortMap = null;

    /**
     * Extra key on a Msg or Recent; when it reads true, both canSaveMsgToDB checks refuse storage
     * regardless of the channel setting.
     */
    public static final String KEY_NOT_SAVE = "__not_save__";

    /**
     * Non-channel messages are storable by default, and a channel message is storable only if its
     * channel type's switch is non-zero. The KEY_NOT_SAVE check runs last, so it overrides both
     * cases.
     */
    public static boolean canSaveMsgToDB(Msg msg) {
        boolean can = true;
        if (msg.chatType == ChatType.CHANNEL) {
            ChannelType channelType = ChannelType.valueOf(msg.subType);
            SaveType saveType = getChannelSaveType(channelType);
            can = (saveType != SaveType.NOT_SAVE);
        }
        if (msg.get(KEY_NOT_SAVE, false)) {
            can = false;
        }
        return can;
    }

    public static boolean canSaveMsgToDB(Recent recent) {
        boolean can = true;
        if (recent.chatType == ChatType.CHANNEL) {
            ChannelType channelType = ChannelType.valueOf(recent.subType);
            SaveType saveType = getChannelSaveType(channelType);
            can = (saveType != SaveType.NOT_SAVE);
        }
        if (recent.get(KEY_NOT_SAVE, false)) {
            can = false;
        }
        return can;
    }

    /**
     * Only SINGLE conversations with the RECOMMEND subtype are kept out of the database.
     */
    public static boolean canSaveRecentToDB(Recent recent) {
        boolean can = true;
        if (recent.chatType == ChatType.SINGLE) {
            if (recent.subType == SingleType.RECOMMEND.getValue()) {
                can = false;
            }
        }
        return can;
    }

    /**
     * Comparator-style result where a negative value puts r1 first: channels sort before all other
     * types, and RECOMMEND single chats sort after other conversations.
     */
    public static int cmpRecentWithType(Recent r1, Recent r2) {
        int ret = 0;
        if (r1.chatType == r2.chatType) {
            if (r1.chatType == ChatType.SINGLE) {
                SingleType s1 = SingleType.valueOf(r1.subType);
                SingleType s2 = SingleType.valueOf(r2.subType);
                if(s1 == s2) {
                    ret = 0;
                }else if(s1 == SingleType.RECOMMEND) {
                    ret = 1;
                }else if(s2 == SingleType.RECOMMEND) {
                    ret = -1;
                }else {
                    ret = 0;
                }
            } else if (r1.chatType == ChatType.CHANNEL) {
                if (mChannelShortMap == null) {
                    mChannelShortMap = new HashMap<Integer, Integer>();
                    mChannelShortMap.put(ChannelType.SHIJIE.getValue(), 1);
                    mChannelShortMap.put(ChannelType.QUYU.getValue(), 2);
                    mChannelShortMap.put(ChannelType.GONGHUI.getValue(), 3);
                    mChannelShortMap.put(ChannelType.BANGPAI.getValue(), 4);
                    mChannelShortMap.put(ChannelType.DUIWU.getValue(), 5);
                }
                Integer k1 = mChannelShortMap.get(r1.subType);
                Integer k2 = mChannelShortMap.get(r2.subType);
                if(k1 == null) k1 = 0;
                if(k2 == null) k2 = 0;
                // For example, SHIJIE (rank 1) against DUIWU (rank 5) gives -4, so SHIJIE comes
                // first; an unmapped subtype counts as rank 0 and sorts ahead of every ranked one.
                ret = k1 - k2;
            } else {
                ret = 0;
            }
        } else if (r1.chatType == ChatType.CHANNEL) {
            // With mixed types, a channel conversation always ranks ahead of the other one.
            ret = -1;
        } else if (r2.chatType == ChatType.CHANNEL) {
            ret = 1;
        } else {
            // Neither side is a channel and the types differ, so at most one is SINGLE; a
            // RECOMMEND single chat sorts after the other.
            if(r1.chatType == ChatType.SINGLE){
                SingleType s1 = SingleType.valueOf(r1.subType);
                if(s1 == SingleType.RECOMMEND) {
                    ret = 1;
                }
            }
            if(r2.chatType == ChatType.SINGLE){
                SingleType s2 = SingleType.valueOf(r2.subType);
                if(s2 == SingleType.RECOMMEND) {
                    ret = -1;
                }
            }
        }
        return ret;
    }

    /**
     * Reads the switch for the given channel type with a default of 0, and any non-zero value
     * means SAVE. Types without a case keep 0 and so give NOT_SAVE.
     */
    public static SaveType getChannelSaveType(ChannelType type) {
        int save = 0;
        switch (type) {
            case SHIJIE:
                save = LibConfig.getConfig("channel_save_msg_shijie", 0);
                break;
            case QUYU:
                save = LibConfig.getConfig("channel_save_msg_quyu", 0);
                break;
            case GONGHUI:
                save = LibConfig.getConfig("channel_save_msg_gonghui", 0);
                break;
            case BANGPAI:
                save = LibConfig.getConfig("channel_save_msg_bangpai", 0);
                break;
            case DUIWU:
                save = LibConfig.getConfig("channel_save_msg_duiwu", 0);
                break;
            case DUIWU_TEMP:
                save = LibConfig.getConfig("channel_save_msg_duiwu_temp", 0);
                break;
            case GAME_ROOM:
                save = LibConfig.getConfig("channel_save_msg_game_room", 0);
                break;
            case DUIWU_INVITE:
                save = LibConfig.getConfig("channel_save_msg_duiwu_invite", 0);
                break;
            case GAME_ROOM_TEAM:
                save = LibConfig.getConfig("channel_save_msg_game_room_team", 0);
                break;
        }
        return save == 0 ? SaveType.NOT_SAVE : SaveType.SAVE;
    }
}
