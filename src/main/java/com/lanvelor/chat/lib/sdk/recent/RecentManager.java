package com.lanvelor.chat.lib.sdk.recent;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;

import java.util.List;

/**
 * Entries are keyed by toId together with ChatType, so one id under two chat types gives two
 * entries. getRecentWithId can return null when nothing matches, and the RecentBuilder methods
 * then create a new entry. The two unread counts are separate methods, and callers pick one by
 * name. updateRecent and updateRecentFromMsg both change the list, so observers may see changes
 * from either.
 */
public interface RecentManager {

    /**
     * 获取最近联系人列表
     * @return 最近联系人
     */
    List<Recent> getRecents();

    /**
     * 获取分页列表
     *
     * @return FNCallbackHolder<List<Recent>>
     */
    FNCallbackHolder<List<Recent>> loadMoreRecents();

    /**
     * 获取最近联系人
     * @param toId 聊天的接受者id
     * @param chatType 聊天类型
     * @return 最近联系人
     */
    Recent getRecentWithId(String toId, ChatType chatType);

    /**
     * 根据消息获取最近联系人
     * @param msg 消息
     * @return 最近联系人
     */
    Recent getRecentWithMsg(Msg msg);


    /**
     * 更新最近联系人列表
     * @param recent 最近联系人
     */
    void updateRecent(Recent recent);

    /**
     * 更新最近联系人列表
     * @param msg 消息
     * @return 最近联系人
     */
    Recent updateRecentFromMsg(Msg msg);

    /**
     * 删除最近联系人列表
     * @param recent 最近联系人
     */
    void deleteRecent(Recent recent);

    /**
     * 清空最近联系人未读数
     * @param recent 最近联系人
     */
    void clearUnreadCount(Recent recent);

    /**
     * 获取未读消息总数
     * @return 总数
     */
    int getTotalUnreadCount();

    /**
     * 获取原始未读消息
     * @return 当前列表真实未读数目
     */
    int getTotalUnreadCountRaw();

    /**
     * 根据类型获取最近联系人
     * @param chatType 类型
     * @return 最近联系人
     */
    List<Recent> getRecentsWithType(ChatType chatType, int ignore);

    /**
     * 获取最近联系人列表的群聊成员
     * @param recent 最近联系人
     * @return List<MinMember>
     */
    List<MinMember> getRecentMembers(Recent recent);

    /**
     * 获取最近联系人对应的用户
     * @param recent 最近联系人
     * @return UserInfo
     */
    UserInfo getRecentUser(Recent recent);

    /**
     * 根据状态更新数据库
     *
     * @param recent 最近联系人
     * @param state 状态
     */
    void updateRecentWithState(Recent recent, int state);

    /**
     * 获取当前最近联系人
     * @return 最近联系人
     */
    Recent getCurrentRecent();

    /**
     * 最后返回的会话
     * @return 最后返回的会话
     */
    Recent getLastRecent();

    /**
     * 设置会话为当前会话
     * @param recent 最近联系人
     */
    void setCurrentRecent(Recent recent);
}
