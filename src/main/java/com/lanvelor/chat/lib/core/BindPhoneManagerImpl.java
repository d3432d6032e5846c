package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.bindphone.BindPhoneManager;
import com.lanvelor.chat.lib.sdk.bindphone.entity.BindPhoneInfo;

/**
 * Binding a phone to the user: the server sends a verify code, and a matching code binds it.
 */
public class BindPhoneManagerImpl implements BindPhoneManager {

	@Override
	public FNCallbackHolder<Void> sendVerifyCode(String phoneNum, int countryCode) {
		return Http.post(Http.BIND_SEND, Http.params("phone", phoneNum, "type", String.valueOf(countryCode)));
	}

	@Override
	public FNCallbackHolder<Void> checkVerifyCode(String phoneNum, String verifyCode) {
		return Http.post(Http.BIND_CHECK, Http.params("phone", phoneNum, "code", verifyCode));
	}

	/** The bound phone; fails when none is. */
	@Override
	public FNCallbackHolder<BindPhoneInfo> checkIsBinded() {
		return Http.post(Http.BIND_INFO, null, Http.params(), Http.entity(BindPhoneInfo.class), null);
	}
}
