package com.lanvelor.chat.lib.sdk.system.listener;

import com.lanvelor.chat.lib.sdk.system.SystemListener;

/**
 * <p>加载本地消息数据之前</p>
 */
public interface OnBeforeLoadMsgDataListener extends SystemListener {
    /**
     * <p>加载本地消息数据之前</p>
     */
    public void onBeforeLoadMsgData();
}
