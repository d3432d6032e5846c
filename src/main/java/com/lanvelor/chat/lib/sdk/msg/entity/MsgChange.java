/*
 * Reports a batch of messages that changed together and how they changed, with state holding one
 * of the STATE_ codes.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

import java.util.List;

/** 改变的消息记录 */
public class MsgChange extends FNEntity {
	public static int STATE_SEND = 1;
	public static int STATE_RECEIVE = 2;
	public static int STATE_DELETE = 3;
	public static int STATE_UPDATE_STATUS = 4;

	public List<Msg> msgs;
	public int state;
}
