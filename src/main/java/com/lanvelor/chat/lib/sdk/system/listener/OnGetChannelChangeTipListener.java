package com.lanvelor.chat.lib.sdk.system.listener;

import com.lanvelor.chat.lib.sdk.channel.entity.ChannelChange;
import com.lanvelor.chat.lib.sdk.system.SystemListener;

/**
 * <p>当有频道变更时，获取变更提示语</p>
 */
public interface OnGetChannelChangeTipListener extends SystemListener {
    /**
     * <p>当有频道变更时，获取变更提示语</p>
     * @param change 需要变更到的目标频道对象
     * @return 频道变更提示语
     */
    public String onGetTip(ChannelChange change);
}
