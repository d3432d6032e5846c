/*
 * FNEntity holding a bound phone number, which UrlMap names phone.
 */
package com.lanvelor.chat.lib.sdk.bindphone.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class BindPhoneInfo extends FNEntity {
    @UrlMap("phone")
    public String phoneNum;
}
