/*
 * Result of grabMic: a success flag, the current mic holder's id and the wait time in seconds.
 */
package com.lanvelor.chat.lib.sdk.avchat.entity;

public class MicGrabResult {
    /**
     * 是否抢到麦
     */
    public boolean isSuccess;

    /**
     * 持麦用户的id
     */
    public String grabUuid;

    /**
     * 等待时间(单位:s)
     */
    public int waitTime;
}
