/*
 * Bridges channel operations from plugin parameters to ChannelManager. Most methods are
 * asynchronous: they read the channel id and start a manager request. They then attach an adapter
 * that reports to the caller later. getChannelInfo instead returns a ChatParam straight away.
 * deleteChannelCache works only on the recent-conversation list through RecentManager and never
 * calls ChannelManager.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.channel.ChannelManager;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.recent.RecentManager;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;

public class ChatPluginExportChannel
{
    public void changeChannelIcon(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        String iconUrl = params.get("iconUrl");

        FNChat.get(ChannelManager.class).changeChannelIcon(channelId, iconUrl).setCallback(new ChannelIconCallback(this, back, params));
    }

    public void changeChannelName(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        String channelName = params.get("channelName");

        FNChat.get(ChannelManager.class).changeChannelName(channelId, channelName).setCallback(new ChannelNameCallback(this, back, params));
    }

    public void deleteChannelCache(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        // A whitespace-only id counts as empty. For example, "  " trims to length 0 and is
        // rejected with -1 before any recent is touched.
        if (null == channelId || channelId.trim().length() == 0) {
            if (null != back) {
                back.onBack(-1, "channelId is empty", params);
            }
            return;
        }

        // Every channel-type recent is scanned, and each one whose toId equals channelId is
        // deleted, so more than one match is removed. Success is reported even when nothing
        // matched.
        List<Recent> recents = FNChat.get(RecentManager.class).getRecentsWithType(ChatType.CHANNEL, -1);
        if (null != recents && recents.size() > 0) {
            for (Recent recent : recents) {
                if (channelId.equals(recent.toId)) {
                    FNChat.get(RecentManager.class).deleteRecent(recent);
                }
            }
        }

        if (null != back) {
            back.onBack(1, "succ", params);
        }
    }

    public void exitChannel(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");

        FNChat.get(ChannelManager.class).exitChannel(channelId).setCallback(new ChannelExitCallback(this, back, params));
    }

    public void fetchChannelInfo(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");

        FNChat.get(ChannelManager.class).fetchChannelInfo(channelId).setCallback(new ChannelFetchInfoCallback(this, back));
    }

    public ChatParam getChannelInfo(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        ChannelInfo entity = FNChat.get(ChannelManager.class).getChannelInfo(channelId);
        // When the manager has no info for the channel, the caller gets an empty ChatParam rather
        // than null.
        ChatParam param = new ChatParam();
        if(null!=entity)
            ChatPluginUtil.entityToChatParam(entity, param);
        return param;
    }

    public void joinChannel(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        String channelName = params.get("channelName");
        // The channel type is converted from its string tag by ChannelType.fromTag before the join
        // request.
        ChannelType channelType = ChannelType.fromTag(params.get("channelType"));

        FNChat.get(ChannelManager.class).joinChannel(channelId, channelName, channelType).setCallback(new ChannelJoinCallback(this, back));
    }

    public void kickChannelMembers(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        // The unchecked cast expects a List of String under "uuids". A missing list is answered
        // with -1 and a null param without calling the manager, while an empty list is still sent.
        List<String> uuids = (List<String>) params.getObj("uuids");

        if(null == uuids)
        {
            String errMsg = "not found uuids";

            if(null != back)
            {
                back.onBack(-1, errMsg, null);
            }
        }
        else
        {
            FNChat.get(ChannelManager.class).kickMembers(channelId, uuids).setCallback(new ChannelKickMembersCallback(this, back, params));
        }
    }

    public void setChannelSilent(ChatParam params, ChatBack back)
    {
        String channelId = params.get("channelId");
        // isSilent defaults to false when the key is absent.
        boolean isSilent = params.get("isSilent", false);

        FNChat.get(ChannelManager.class).setChannelSilent(channelId, isSilent).setCallback(new ChannelSilentCallback(this, back, params));
    }
}
