package com.lanvelor.chat.lib.sdk.system.listener;

import com.lanvelor.chat.lib.sdk.group.entity.GroupChange;
import com.lanvelor.chat.lib.sdk.system.SystemListener;

/**
 * <p>当有小组变更时，获取变更提示语</p>
 */
public interface OnGetGroupChangeTipListener extends SystemListener {
    /**
     * <p>当有小组变更时，获取变更提示语</p>
     * @param change 需要变更到的目标小组对象
     * @return 小组变更提示语
     */
    public String onGetTip(GroupChange change);
}
