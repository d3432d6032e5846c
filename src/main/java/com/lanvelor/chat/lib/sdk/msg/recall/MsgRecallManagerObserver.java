/*
 * Declares how a caller registers or removes an observer of message-recall changes, and gives that
 * method's name as a string constant.
 */
package com.lanvelor.chat.lib.sdk.msg.recall;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.msg.recall.entity.MsgRecallChange;

public interface MsgRecallManagerObserver {
    /**
     * Holds the name of observeMsgRecallChange as a string.
     */
    String funcMsgRecallChange = "observeMsgRecallChange";

    /**
     * 观察撤回消息变更id
     *
     * @param observer
     * @param regist true为注册, false为注销
     */
    void observeMsgRecallChange(FNObserver<MsgRecallChange> observer, boolean regist);
}
