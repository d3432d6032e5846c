/*
 * Full channel details on top of MinChannel, each field tagged with the key KeyMap maps it from:
 * member limit and current count, description, creation timestamp, save mode, member and admin
 * lists, and join limit.
 */
package com.lanvelor.chat.lib.sdk.channel.entity;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.lib.sdk.recent.entity.SaveType;

import java.util.List;

public class ChannelInfo
        extends MinChannel {
    /**
     * 频道人数上限
     */
    @KeyMap("maxcount")
    public int maxMemberLimit;

    /**
     * 当前的频道人数
     */
    @KeyMap("membercount")
    public int curMemberCount;

    /**
     * 频道附带信息
     */
    @KeyMap("desc")
    public String desc;

    /**
     * 创建的时间戳
     */
    @KeyMap("addtime")
    public long addTime;
    /**
     * Starts as SaveType.NOT_SAVE until something assigns it.
     */
    @KeyMap("savetype")
    public SaveType saveType = SaveType.NOT_SAVE;

    /**
     * 成员列表
     */
    @KeyMap("members")
    public List<MinMember> memberList;

    /**
     * 创建者和频道管理员等数据
     */
    @KeyMap("admins")
    public List<MinMember> adminList;

    @KeyMap("joinlimit")
    public int joinLimit;
}
