/*
 * Declares friend-list and blacklist operations. getFriendList, getFriend, isMyFriend,
 * isInBlackList and getBlickList return their values directly. fetchFriendList, addFriend and
 * delFriend return an FNCallbackHolder instead. addFriendAck takes a uid and an agree or refuse
 * flag and returns nothing.
 */
package com.lanvelor.chat.lib.sdk.friend;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.friend.entity.Friend;

import java.util.List;

public interface FriendManager {

    /**
     * 读取好友列表,本地读取
     */
    public List<Friend> getFriendList();

    public Friend getFriend(String uid);

    public boolean isMyFriend(String uid);

    public FNCallbackHolder<List<Friend>> fetchFriendList();

    public FNCallbackHolder<Friend> addFriend(String uid);

    public FNCallbackHolder<Friend> addFriend(String uid, String msg);

    public FNCallbackHolder<Friend> delFriend(String uid);

    public void addFriendAck(String uid, boolean isAgree);

    public void addToBlackList(String uid);

    public void removeFromBlackList(String uid);

    public boolean isInBlackList(String uid);

    public List<Friend> getBlickList();
}
