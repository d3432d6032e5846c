/*
 * Extends MinGroup with a member limit, a current member count, an addtime long and a MinMember
 * list, each tagged with a KeyMap name.
 */
package com.lanvelor.chat.lib.sdk.group.entity;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

import java.util.List;

public class GroupInfo extends MinGroup {

    @KeyMap("maxcount")
    public int maxMemberLimit;

    @KeyMap("membercount")
    public int curMemberCount;

    @KeyMap("addtime")
    public long addTime;

    @KeyMap("members")
    public List<MinMember> memberList;
}
