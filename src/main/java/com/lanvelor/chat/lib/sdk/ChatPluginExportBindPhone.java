/*
 * Exposes phone-binding calls. Each method reads its inputs from the parameters and starts the
 * matching BindPhoneManager request. It then hands the caller's callback to a result adapter,
 * which reports after the request completes.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.bindphone.BindPhoneManager;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

public class ChatPluginExportBindPhone
{
    public void checkIsBindPhone(ChatParam params, ChatBack back)
    {
        FNChat.get(BindPhoneManager.class).checkIsBinded().setCallback(new BindCheckCallback(this, back));
    }

    public void checkVerifyCodeForBindPhone(ChatParam params, ChatBack back)
    {
        String phone = params.get("phone");
        String code = params.get("verifyCode");

        FNChat.get(BindPhoneManager.class).checkVerifyCode(phone, code).setCallback(new VerifyCodeCheckCallback(this, back, params));
    }

    public void sendVerifyCodeForBindPhone(ChatParam params, ChatBack back)
    {
        String phone = params.get("phone");
        String typeStr = params.get("type");
        // type stays 1 when "type" is absent or empty. Otherwise it is parsed as a decimal
        // integer, so "2" gives 2, while a non-numeric value throws NumberFormatException before
        // any request starts.
        int type = 1;
        if(typeStr != null && !typeStr.equals(""))
        {
            type = Integer.parseInt(typeStr);
        }

        FNChat.get(BindPhoneManager.class).sendVerifyCode(phone, type).setCallback(new BindPhoneCallback(this, back, params));
    }
}
