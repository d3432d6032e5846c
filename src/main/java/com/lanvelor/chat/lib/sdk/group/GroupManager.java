/*
 * Declares group operations. Listing groups and members, create, invite, kick, exit, rename and
 * the creation check all return an FNCallbackHolder. getMembers alone returns a member list
 * directly. Invite and kick take a group id together with a list of uids. Create takes only the
 * uid list and yields a MinGroup.
 */
package com.lanvelor.chat.lib.sdk.group;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.group.entity.GroupInfo;
import com.lanvelor.chat.lib.sdk.group.entity.MinGroup;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;

import java.util.List;

public interface GroupManager {

    // 获取自己的群组列表
    public FNCallbackHolder<List<GroupInfo>> fetchGroupList();

    // 拿指定群成员列表
    public FNCallbackHolder<List<MinMember>> fetchMembers(final String groupId);

    // 创建群
    public FNCallbackHolder<MinGroup> createGroup(final List<String> uidList);

    // 拉人进群
    public FNCallbackHolder<Void> inviteMembers(final String groupId, final List<String> uidList);

    // 踢人出群
    public FNCallbackHolder<Void> kickMembers(final String groupId, final List<String> uidList);

    /**
     * Unlike fetchMembers, this call has no holder and returns the list straight away.
     */
    public List<MinMember> getMembers(String gid);

    // 检查群是否创建
    public FNCallbackHolder<Void> checkGroupIsCreated(String gid);

    // 退出群
    public FNCallbackHolder<Void> exitGroup(final String groupId);


    public FNCallbackHolder<Void> changeGroupName(final String groupId, final String groupName);
}
