/*
 * Builds a ChannelInfo from a Recent entry: createChannel makes a new instance and hands it to
 * fillChannel, which copies the id, name and type onto it and returns the same object.
 */
package com.lanvelor.chat.lib.sdk.channel;

import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;

public class ChannelBuilder {
    public static ChannelInfo createChannel(Recent recent){
        ChannelInfo info = new ChannelInfo();
        fillChannel(info, recent);
        return info;
    }

    /**
     * Overwrites only channelId, channelName and channelType; the other fields of channelInfo keep
     * their values.
     */
    public static ChannelInfo fillChannel(ChannelInfo channelInfo, Recent recent){
        channelInfo.channelId = recent.toId;
        channelInfo.channelName = recent.toName;
        channelInfo.channelType = ChannelType.valueOf(recent.subType);
        return channelInfo;
    }
}
