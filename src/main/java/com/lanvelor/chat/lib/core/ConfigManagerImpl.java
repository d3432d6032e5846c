package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.sdk.config.ConfigManager;
import com.lanvelor.chat.lib.sdk.system.SystemManager;

/**
 * The global message notify switch, kept in the local settings; on until it is turned off.
 */
public class ConfigManagerImpl implements ConfigManager {
	static final String KEY_GLOBAL_MSG_NOTIFY = "global_msg_notify";

	@Override
	public void setOpenGlobalMsgNotify(boolean open) {
		SystemManager.savePref(KEY_GLOBAL_MSG_NOTIFY, open);
	}

	@Override
	public boolean isOpenGlobalMsgNotify() {
		return SystemManager.getPref(KEY_GLOBAL_MSG_NOTIFY, true);
	}
}
