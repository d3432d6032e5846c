/*
 * Android service that runs the Paho MQTT service unchanged, naming it by SERVICE_NAME.
 */
package com.lanvelor.chat.lib.sdk.service;

import org.eclipse.paho.android.service.MqttService;

public class ChatService extends MqttService {
    public static final String SERVICE_NAME = "com.lanvelor.chat.sdk.kit.app.ChatService";
	
}
