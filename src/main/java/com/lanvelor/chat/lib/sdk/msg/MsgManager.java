package com.lanvelor.chat.lib.sdk.msg;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgStatus;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;

import java.util.List;

/**
 * 消息处理
 */
public interface MsgManager {

    /**
     * 获取一条消息
     * @param msgId 消息id
     */
    Msg getMsgWithId(String msgId);

    /**
     * 获取数据库中的消息
     * @param recent 会话
     */
    List<Msg> getMsgs(Recent recent);

    /**
     * 加载更多消息
     * @param recent 会话
     */
    FNCallbackHolder<List<Msg>> loadMoreMsgs(Recent recent);

    /**
     * 删除消息
     * @param msg 消息数据
     */
    void deleteMsg(Msg msg);

    /**
     * 保存消息
     * @param msg 消息数据
     */
    void saveMsg(Msg msg);

    /**
     * 更新消息
     * @param msg 消息数据
     */
    void updateMsg(Msg msg);

    /**
     * 发送消息
     * @param msg 消息数据
     * @return 消息发送状态
     * @see MsgManagerObserver#observeMsgChange(com.lanvelor.chat.lib.sdk.FNObserver, boolean)
     * @see com.lanvelor.chat.lib.sdk.msg.entity.MsgChange
     */
    FNCallbackHolder<MsgStatus> sendMsg(Msg msg);

    /**
     * 批量删除聊天记录
     * @param toId 对方id
     * @param chatType 聊天类型
     * @param timeBefore 删除此时间之前的消息
     */
    void deleteMsgsBeforeTime(String toId, ChatType chatType, long timeBefore);

    /**
     * 通过消息id删除消息
     * @see #deleteMsgsBeforeTime(String, ChatType, long)
     * @param msgId 消息id
     */
    void deleteMsgWithId(String msgId);
}
