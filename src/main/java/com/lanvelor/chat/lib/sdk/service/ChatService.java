package com.lanvelor.chat.lib.sdk.service;

import com.lanvelor.fnsdk.paho.android.service.p;

public class ChatService extends p {
    /**
     * A plain string constant, so moving or renaming this class does not change its value.
     */
    public static final String SERVICE_NAME = "com.lanvelor.chat.sdk.kit.app.ChatService";
	
}
