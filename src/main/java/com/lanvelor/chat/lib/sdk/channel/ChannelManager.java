/*
 * Contract for channel operations keyed by channel id: renaming, changing the icon, kicking
 * members, leaving, muting, reading details and joining with a signature and a preferred
 * ChannelType. Every operation except getChannelInfo returns an FNCallbackHolder typed by its
 * result, Void where nothing comes back; joining yields a MinChannel and fetchChannelInfo a
 * ChannelInfo.
 */
package com.lanvelor.chat.lib.sdk.channel;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.channel.entity.MinChannel;

import java.util.List;

/**
 * 频道的管理接口
 */

public interface ChannelManager {

    /**
     * 更改频道名
     */
    FNCallbackHolder<Void> changeChannelName(String channelId, String name);

    /**
     * 更改频道Icon
     */
    FNCallbackHolder<Void> changeChannelIcon(String channelId, String urlIcon);

    /**
     * 踢人
     *
     * @param channelId 频道id
     * @param uuids     用户id列表
     */
    FNCallbackHolder<Void> kickMembers(String channelId, List<String> uuids);

    /**
     * 退出频道
     */
    FNCallbackHolder<Void> exitChannel(String channelId);

    /**
     * Returns a ChannelInfo directly, unlike fetchChannelInfo, which returns it through an
     * FNCallbackHolder.
     */
    ChannelInfo getChannelInfo(String channelId);

    FNCallbackHolder<ChannelInfo> fetchChannelInfo(String channelId);

    /**
     * 设置频道免打扰
     */
    FNCallbackHolder<Void> setChannelSilent(String channelId, boolean mute);

    /**
     * 加入频道
     *
     * @param channelId id
     * @param sign      签名
     * @param preferChannelType       优先级的聊天区域
     */
    FNCallbackHolder<MinChannel> joinChannel(String channelId, String sign, ChannelType preferChannelType);

}
