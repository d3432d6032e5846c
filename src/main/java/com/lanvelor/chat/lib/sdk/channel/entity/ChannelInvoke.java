/*
 * Carrier for an operation on a channel: func names the operation and is set at construction; the
 * caller fills the other fields as that operation needs.
 */
package com.lanvelor.chat.lib.sdk.channel.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

import java.util.List;

public class ChannelInvoke extends FNEntity {
    public String channelId;
    public String func;
    public ChannelType channelType;
    public String channelName;
    public List<String> uuids;
    public boolean isSilent;
    public String iconUrl;

    public ChannelInvoke(String func) {
        this.func = func;
    }
}
