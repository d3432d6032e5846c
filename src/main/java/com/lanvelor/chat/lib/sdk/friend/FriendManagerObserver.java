/*
 * Declares observer hooks for friend-list changes and for friend requests, each taking a boolean
 * isRegister flag. The two string constants hold exactly the names of these two methods.
 */
package com.lanvelor.chat.lib.sdk.friend;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.friend.entity.Friend;
import com.lanvelor.chat.lib.sdk.friend.entity.FriendChange;

public interface FriendManagerObserver {

    String funcFriendChange = "observeFriendChange";
    String funcFriendReq = "observeFriendReq";

    void observeFriendChange(FNObserver<FriendChange> observer, boolean isRegister);

    void observeFriendReq(FNObserver<Friend> observer, boolean isRegister);
}
