/*
 * Forwards group operations from plugin parameters to GroupManager. The asynchronous methods start
 * a manager request and attach an adapter that reports to the caller's callback. Some of them also
 * hand the original params to that adapter. getGroupMembers instead returns the member list held
 * by the manager, converted to ChatParam objects.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.group.GroupManager;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

public class ChatPluginExportGroup
{
    public void changeGroupName(ChatParam params, ChatBack back)
    {
        String groupId = params.get("groupId");
        String groupName = params.get("groupName");

        FNChat.get(GroupManager.class).changeGroupName(groupId, groupName).setCallback(new GroupNameCallback(this, back, params));
    }

    public void checkGroupIsCreated(ChatParam params, ChatBack back)
    {
        // The group lookup value is read from "id", not from "groupId" as in the other methods.
        String identity = params.get("id");

        FNChat.get(GroupManager.class).checkGroupIsCreated(identity).setCallback(new GroupCreatedCheckCallback(this, back, params));
    }

    public void createGroup(ChatParam params, ChatBack back)
    {
        // The member list stored under "uuids" is passed to the manager as is, with no presence
        // check in this method.
        List<String> uuids = (List<String>) params.getObj("uuids");

        FNChat.get(GroupManager.class).createGroup(uuids).setCallback(new GroupCreateCallback(this, back));
    }

    public void exitGroup(ChatParam params, ChatBack back)
    {
        String groupId = params.get("groupId");

        FNChat.get(GroupManager.class).exitGroup(groupId).setCallback(new GroupExitCallback(this, back, params));
    }

    public void fetchGroupMembers(ChatParam params, ChatBack back)
    {
        String groupId = params.get("groupId");

        FNChat.get(GroupManager.class).fetchMembers(groupId).setCallback(new GroupFetchMembersCallback(this, back));
    }

    public List<ChatParam> getGroupMembers(ChatParam params, ChatBack back)
    {
        String groupId = params.get("groupId");
        List<MinMember> list = FNChat.get(GroupManager.class).getMembers(groupId);
        // A list is always returned, empty when the manager gives null. Each MinMember becomes one
        // ChatParam in the same order.
        List<ChatParam> plist = new ArrayList<ChatParam>();
        if(null!=list)
        {
            for(MinMember mm:list)
            {
                ChatParam param = new ChatParam();
                ChatPluginUtil.entityToChatParam(mm, param);
                plist.add(param);
            }
        }
        return plist;
    }

    public void inviteGroupMembers(ChatParam params, ChatBack back)
    {
        String groupId = params.get("groupId");

        List<String> uuids = (List<String>) params.getObj("uuids");
        // A missing list is answered with -1 and a null param, so the manager is not called. An
        // empty list still goes through, and kickGroupMembers below follows the same rule.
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
            FNChat.get(GroupManager.class).inviteMembers(groupId, uuids).setCallback(new GroupInviteCallback(this, back, params));
        }
    }

    public void kickGroupMembers(ChatParam params, ChatBack back)
    {
        String groupId = params.get("groupId");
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
            FNChat.get(GroupManager.class).kickMembers(groupId, uuids).setCallback(new GroupKickCallback(this, back, params));
        }
    }

}
