/*
 * Carries one message-recall event: a state code, the recalled entries and a message.
 */
package com.lanvelor.chat.lib.sdk.msg.recall.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;

import java.util.List;

/**
 * MsgRecallChange: 撤回消息信息
 */
public class MsgRecallChange extends FNEntity {
    /**
     * The only state code declared in this class.
     */
    public static int STATE_RECEIVE = 2;// 接收

public int state;
    public List<RecallBean> recallBeans;// 被撤回者
    public Msg recallMsg;
}
