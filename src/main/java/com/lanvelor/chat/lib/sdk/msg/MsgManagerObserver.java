/*
 * Declares the hook for observing message changes; funcMsgChange holds that method's name as a
 * string.
 */
package com.lanvelor.chat.lib.sdk.msg;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgChange;

public interface MsgManagerObserver {

    /**
     * 监听消息变更
     *
     * @see MsgManager#sendMsg(com.lanvelor.chat.lib.sdk.msg.entity.Msg)
     * @see MsgChange
     */
    String funcMsgChange = "observeMsgChange";
    void observeMsgChange(FNObserver<MsgChange> observer, boolean register);
}
