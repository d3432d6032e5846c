/*
 * Declares a getter and setter pair for one global message-notification switch.
 */
package com.lanvelor.chat.lib.sdk.config;

public interface ConfigManager {

    void setOpenGlobalMsgNotify(boolean open);

    boolean isOpenGlobalMsgNotify();
}
