/*
 * Registration points for two channel pushes: ChannelChange for channel state changes and
 * ChannelInvoke for operations others perform on this user; each register flag adds or removes its
 * observer.
 */
package com.lanvelor.chat.lib.sdk.channel;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelChange;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInvoke;

/**
 * 频道管理器的监听器
 */

public interface ChannelManagerObserver {
    /**
     * Each constant holds the exact name of its matching observe method.
     */
    String funcChannelChange = "observeChannelChange";
    String funcChannelInvoke = "observeChannelInvoke";

    /**
     * 注册频道状态的变更
     */
    void observeChannelChange(FNObserver<ChannelChange> channelChangeFNObserver, boolean register);

    /**
     * 注册角色接收被别人操作的变更
     */
    void observeChannelInvoke(FNObserver<ChannelInvoke> channelInvokeFNObserver, boolean register);
}
