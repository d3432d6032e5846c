/*
 * Phone binding contract: send a code for a number and country code, check that code, and query
 * binding status as BindPhoneInfo, each through FNCallbackHolder.
 */
package com.lanvelor.chat.lib.sdk.bindphone;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.bindphone.entity.BindPhoneInfo;

public interface BindPhoneManager {
    /**
     * 发送验证码
     */
    FNCallbackHolder<Void> sendVerifyCode(String phoneNum, int countryCode);

    /**
     * 验证验证码接口
     */
    FNCallbackHolder<Void> checkVerifyCode(String phoneNum, String verifyCode);

    /**
     * 验证手机是否已绑定用户
     */
    FNCallbackHolder<BindPhoneInfo> checkIsBinded();
}
