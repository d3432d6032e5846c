/*
 * Declares one observer hook for group changes; funcGroupChange holds that method's exact name.
 */
package com.lanvelor.chat.lib.sdk.group;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.group.entity.GroupChange;

public interface GroupManagerObserver {

    String funcGroupChange = "observeGroupChange";

    public void observeGroupChange(FNObserver<GroupChange> observer, boolean isRegister);
}
