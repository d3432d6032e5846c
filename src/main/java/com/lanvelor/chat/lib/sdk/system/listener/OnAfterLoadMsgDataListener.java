package com.lanvelor.chat.lib.sdk.system.listener;

import com.lanvelor.chat.lib.sdk.system.SystemListener;

/**
 * <p>加载本地消息数据完成</p>
 */
public interface OnAfterLoadMsgDataListener extends SystemListener {
    /**
     * <p>加载本地消息数据完成</p>
     */
    public void onAfterLoadMsgData();
}
