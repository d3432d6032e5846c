/*
 * Holds the single chat setting flag that getChatSetting delivers.
 */
package com.lanvelor.chat.lib.sdk.chatsetting.entity;

public class ChatSettingResult {

    public boolean onlyFollow;  // 是否仅允许接收关注（好友）消息
}
