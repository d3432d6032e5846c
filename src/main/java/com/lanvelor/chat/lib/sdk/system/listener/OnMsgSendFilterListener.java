package com.lanvelor.chat.lib.sdk.system.listener;

import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.system.SystemListener;

/**
 * <p>发送消息时的过滤监听</p>
 */
public interface OnMsgSendFilterListener extends SystemListener {
    /**
     * <p>发送消息时回调</p>
     * @param msg 待发送的消息对象
     * @return 返回替换过的消息对象
     */
    public Msg onFilterMsg(Msg msg);
}
