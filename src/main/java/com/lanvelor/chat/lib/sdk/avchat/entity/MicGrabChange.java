/*
 * Mic state push payload: state is STATE_MIC_GRAB or STATE_MIC_RELEASE, uuid names the user, and
 * duration gives the remaining seconds, starting at zero.
 */
package com.lanvelor.chat.lib.sdk.avchat.entity;

public class MicGrabChange {
    public static int STATE_MIC_GRAB = 1;
    public static int STATE_MIC_RELEASE = 2;

    /**
     * 对应状态{@link #STATE_MIC_GRAB}, {@link #STATE_MIC_RELEASE}
     */
    public int state;

    /**
     * 持有或释放用户的id
     */
    public String uuid;

    /**
     * 剩余时间(单位:s)
     */
    public int duration = 0;
}
