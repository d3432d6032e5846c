/*
 * Base channel entity: each field carries two source key names, one through KeyMap and one through
 * UrlMap; for example, channelId maps from channelid and from id. channelType starts as UNDEFINE.
 */
package com.lanvelor.chat.lib.sdk.channel.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class MinChannel extends FNEntity {
    /**
     * 频道id
     */
    @KeyMap("channelid")
    @UrlMap("id")
    public String channelId;

    /**
     * 频道名称
     */
    @KeyMap("channelname")
    @UrlMap("name")
    public String channelName;

    /**
     * Owner's id, mapped from owner or owerid.
     */
    @KeyMap("owner")
    @UrlMap("owerid")
    public String ownerId;

    /**
     * 频道头像的地址
     */
    @KeyMap("avatar")
    @UrlMap("icon")
    public String avatar;

    /**
     * 频道类型
     */
    @KeyMap("channeltype")
    @UrlMap("type")
    public ChannelType channelType = ChannelType.UNDEFINE;

    /**
     * 自定义环境数据，如：频道的区
     */
    @KeyMap("kv")
    @UrlMap("kv")
    public String kv;
}
