package com.lanvelor.chat.lib.sdk.system;

/**
 * 设计为标记类
 * @see SystemManager
 * @see OnAfterLoadMsgDataListener
 * @see OnBeforeLoadMsgDataListener
 * @see OnGetChannelChangeTipListener
 * @see OnGetGroupChangeTipListener
 */
public interface SystemListener {
}
