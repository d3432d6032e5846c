/*
 * FNEntity for one broadcast, mapped from the keys pos, broadtype and content; unset fields keep
 * position 3, the ANNOUCE type and empty text.
 */
package com.lanvelor.chat.lib.sdk.broad.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

public class Broad extends FNEntity {
    /**
     * 广播对应位置
     */
    @KeyMap("pos")
    public int position = 3;
    /**
     * 对应广播的类型  {@link BroadType}
     */
    @KeyMap("broadtype")
    public int broadType = BroadType.ANNOUCE;
    /**
     * 广播的文本内容或自定义消息体
     */
    @KeyMap("content")
    public String content = "";
}
