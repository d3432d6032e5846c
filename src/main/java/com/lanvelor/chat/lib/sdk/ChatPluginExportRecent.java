/*
 * Translates between ChatParam maps and the recent-conversation entities. Most methods rebuild a
 * Recent or Msg from param.toJson() with fromJson and call RecentManager, which they get from
 * FNChat. They convert the outcome with ChatPluginUtil.entityToChatParam, then both report it
 * through back with status 1 and return it, so callers can use either. List results are returned
 * as List<ChatParam> and are placed under "list" for the callback. mObsMap keeps one
 * RecentChangeObserver per ChatBack, so registration and removal refer to the same observer
 * instance; init clears it. loadMoreRecents is the only method whose result arrives through a task
 * callback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.config.ConfigManager;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.SingleType;
import com.lanvelor.chat.lib.sdk.recent.RecentBuilder;
import com.lanvelor.chat.lib.sdk.recent.RecentManager;
import com.lanvelor.chat.lib.sdk.recent.RecentManagerObserver;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.recent.entity.RecentChange;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPluginExportRecent {
    /**
     * Keyed by the ChatBack the host passes in. observeRecentChangeRemove unregisters the observer
     * but keeps the entry, so a later observeRecentChange reuses it. Only init empties the map.
     */
    final private Map<ChatBack, FNObserver<RecentChange>> mObsMap = new HashMap<ChatBack, FNObserver<RecentChange>>();

    public ChatPluginExportRecent() {
    }


    /**
     * 创建最近会话, 依次尝试 uuid, msg, channelType + channelId, groupId
     *
     * @param param:
     *               uuid: 单人会话的用户id
     *               subType: 单人会话子类型
     *               toName: 显示名称
     *               msg: 消息
     *               channelType: 频道类型
     *               channelId: 频道id
     *               groupId: 群组id
     *
     * @param back : state = 1 成功, 返回最近会话
     * @return 成功时返回最近会话, 否则为 null
     */
    public ChatParam createRecent(ChatParam param, ChatBack back) {
        // Sources are tried in order, stopping at the first one that yields a Recent: uuid, then
        // msg, then channelType with channelId, then groupId.
        Recent recent = null;

        // Only the uuid branch sets an error. If a later source succeeds, the error is ignored; if
        // all sources fail, this uuid text is what the callback receives.
        String error = null;
        String uuid = param.get("uuid");
        if (!ChatPluginUtil.isEmpty(uuid)) {
            recent = RecentBuilder.createRecentUser(uuid);

            String subType = param.get("subType");
            // The subtype is applied only to user recents. The RECOMMEND subtype also sets time to
            // 0, and other subtypes keep the builder's time.
            if (subType != null) {
                SingleType type = SingleType.fromTag(subType);
                recent.subType = type.getValue();

                if (type == SingleType.RECOMMEND) {
                    recent.time = 0L;
                }
            }

            String toName = param.get("toName");
            // toName overrides the builder's name only when it is non-empty.
            if (!ChatPluginUtil.isEmpty(toName)) {
                recent.toName = toName;
            }
        } else {
            error = "请传入正确uuid";
        }

        if (recent == null) {
            // msg must be a nested ChatParam. It is copied into a Msg by a JSON round trip before
            // building the Recent.
            ChatParam msgParam = (ChatParam) param.getObj("msg");
            if (msgParam != null) {
                Msg msg = new Msg();
                msg.fromJson(msgParam.toJson());
                recent = RecentBuilder.createFromMsg(msg);
            }
        }

        if (recent == null) {
            String channelType = param.get("channelType");
            String channelId = param.get("channelId");
            // Both values are required; if either is empty, this source is skipped.
            if (!ChatPluginUtil.isEmpty(channelType) && !ChatPluginUtil.isEmpty(channelId)) {
                ChannelType type = ChannelType.fromTag(channelType);
                recent = RecentBuilder.createRecentChannel(type, channelId);
            }
        }

        if (recent == null) {
            String groupId = param.get("groupId");
            if (!ChatPluginUtil.isEmpty(groupId)) {
                recent = RecentBuilder.createRecentGroup(groupId);
            }
        }

        ChatParam resp = null;
        if (recent != null) {
            resp = new ChatParam();
            // The Recent is copied through toJson and fromJson here, while the getters use
            // entityToChatParam.
            resp.fromJson(recent.toJson());

            if (back != null) {
                back.onBack(1, "succ", resp);
            }

        } else {
            if (back != null) {
                // On failure the status is -1 with a null response, and the method also returns
                // null.
                back.onBack(-1, error, resp);
            }
        }

        return resp;
    }

    /**
     * 清除最近会话未读消息数
     *
     * @param param : 最近会话
     * @param back  : state = 1 成功
     */
    public void clearUnreadCount(ChatParam param, ChatBack back) {
        Recent recent = new Recent();
        // The whole param is read as a Recent. Success is reported right after the manager call,
        // echoing the input param.
        recent.fromJson(param.toJson());

        FNChat.get(RecentManager.class).clearUnreadCount(recent);

        if (back != null) {
            back.onBack(1, "succ", param);
        }
    }

    /**
     * 删除最近会话条目
     *
     * @param param 最近会话
     * @param back  state = 1 成功
     */
    public void deleteRecent(ChatParam param, ChatBack back) {
        Recent recent = new Recent();
        recent.fromJson(param.toJson());

        FNChat.get(RecentManager.class).deleteRecent(recent);

        if (back != null) {
            back.onBack(1, "succ", param);
        }
    }

    /**
     * 返回当前最近聊天
     *
     * @param param : 无
     * @param back  : state = 1 成功, 会返回当前最近聊天
     * @return 当前最近聊天
     */
    public ChatParam getCurrentRecent(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);
        Recent recent = mgr.getCurrentRecent();

        ChatParam resp = null;
        // If there is no current recent, resp stays null but the status is still 1, so callers
        // must check for a null response.
        if (recent != null) {
            resp = new ChatParam();

            ChatPluginUtil.entityToChatParam(recent, resp);
        }

        if (back != null) {
            back.onBack(1, "succ", resp);
        }

        return resp;
    }

    /**
     * 根据最近聊天,获取相关的用户集合
     *
     * @param param : 最近聊天
     * @param back  : state = 1 成功, 会返回用户集合
     * @return 最近聊天相关用户集合
     */
    public List<ChatParam> getRecentMembers(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        Recent recent = new Recent();
        recent.fromJson(param.toJson());
        // A null member list from the manager ends up as an empty list rather than null.
        List<MinMember> minMembers = mgr.getRecentMembers(recent);

        List<ChatParam> items = new ArrayList<ChatParam>();
        if (minMembers != null) {
            for (MinMember member : minMembers) {
                ChatParam recentParam = new ChatParam();
                ChatPluginUtil.entityToChatParam(member, recentParam);

                items.add(recentParam);
            }
        }


        if (back != null) {
            ChatParam respParam = new ChatParam();
            // The list is stored as an object under "list". This is the same list instance that
            // the method returns.
            respParam.putObj("list", items);

            back.onBack(1, "succ", respParam);
        }

        return items;
    }

    /**
     * 根据最近聊天,获取单人的用户信息
     *
     * @param param: 最近聊天
     * @param back   : state = 1 成功, response 会返回用户信息
     * @return 用户信息
     */
    public ChatParam getRecentUser(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        Recent recent = new Recent();
        recent.fromJson(param.toJson());
        UserInfo user = mgr.getRecentUser(recent);

        ChatParam resp = null;
        // An unknown user gives a null response that is still reported with status 1.
        if (user != null) {
            resp = new ChatParam();
            ChatPluginUtil.entityToChatParam(user, resp);
        }

        if (back != null) {
            back.onBack(1, "succ", resp);
        }

        return resp;
    }

    /**
     * 根据消息msg, 获取会话对象
     *
     * @param param : 消息
     * @param back  : state = 1 成功, response 会返回最近会话
     * @return 最近会话
     */
    public ChatParam getRecentWithMsg(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        Msg msg = new Msg();
        msg.fromJson(param.toJson());
        Recent recent = mgr.getRecentWithMsg(msg);

        ChatParam resp = new ChatParam();
        // The manager's Recent is converted into a fresh ChatParam, which is both reported and
        // returned.
        ChatPluginUtil.entityToChatParam(recent, resp);

        if (back != null) {
            back.onBack(1, "succ", resp);
        }

        return resp;
    }

    /**
     * 获取所有的最近聊天会话
     *
     * @param param: 无
     * @param back   : state = 1 成功
     * @return 最近会话集合
     */
    public List<ChatParam> getRecents(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);
        List<Recent> recents = mgr.getRecents();

        List<ChatParam> items = new ArrayList<ChatParam>();
        if (recents != null) {
            for (Recent recent : recents) {
                ChatParam recentParam = new ChatParam();
                ChatPluginUtil.entityToChatParam(recent, recentParam);

                items.add(recentParam);
            }
        }

        if (back != null) {
            ChatParam respParam = new ChatParam();
            respParam.putObj("list", items);

            back.onBack(1, "succ", respParam);
        }

        return items;
    }

    /**
     * 获取某一类型的会话对象
     *
     * @param param : chatType 聊天类型
     *              subType 子类型
     * @param back  : state = 1 成功
     * @return 最近会话集合
     */
    public List<ChatParam> getRecentsWithType(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        // A missing chatType is passed to fromTag as an empty tag, and subType defaults to 0.
        ChatType chatType = ChatType.fromTag(param.get("chatType", ""));
        int subType = param.get("subType", 0);

        Recent ignore = new Recent();
        ignore.fromJson(param.toJson());

        List<Recent> recents = mgr.getRecentsWithType(chatType, subType);

        List<ChatParam> items = new ArrayList<ChatParam>();
        if (recents != null) {
            for (Recent recent : recents) {
                ChatParam recentParam = new ChatParam();
                ChatPluginUtil.entityToChatParam(recent, recentParam);

                items.add(recentParam);
            }
        }

        if (back != null) {
            ChatParam respParam = new ChatParam();
            respParam.putObj("list", items);

            back.onBack(1, "succ", respParam);
        }

        return items;
    }

    /**
     * 获取所有未读聊天消息数
     *
     * @param param: 无
     * @return 所有未读聊天消息数
     */
    public int getTotalUnreadCount(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        // The count is only returned; back is never invoked. getTotalUnreadCountRaw reports the
        // manager's raw figure the same way.
        return mgr.getTotalUnreadCount();
    }

    /**
     * 获取所有未读聊天消息数(原始值)
     *
     * @param param: 无
     * @return 所有未读聊天消息数
     */
    public int getTotalUnreadCountRaw(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        return mgr.getTotalUnreadCountRaw();
    }

    public void init(ChatParam param, ChatBack back) {
        // Only the local map is cleared; the manager is not told about the observers that were
        // stored in it.
        mObsMap.clear();

        if (back != null) {
            back.onBack(1, "succ", null);
        }
    }

    /**
     * 是否开启全局消息通知
     *
     * @param param : 无
     * @return 是否开启全局消息通知
     */
    public boolean isOpenGlobalMsgNotify(ChatParam param, ChatBack back) {
        // This method reads ConfigManager, not RecentManager.
        ConfigManager mgr = FNChat.get(ConfigManager.class);

        return mgr.isOpenGlobalMsgNotify();
    }

    /**
     * 获取更多的最近聊天
     *
     * @param param: 无
     * @param back   : 结果回调
     */
    public void loadMoreRecents(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);
        // Nothing is reported here; RecentListCallback delivers the loaded page to back.
        mgr.loadMoreRecents().setCallback(new RecentListCallback(this, back));
    }

    /**
     * 观察最近聊天变化, 每个 back 对应一个观察者
     *
     * @param param: 无
     * @param back  : 接收最近聊天变化
     */
    public void observeRecentChange(ChatParam param, ChatBack back) {
        RecentManagerObserver mgr = FNChat.get(RecentManagerObserver.class);

        // Reusing the stored observer means registering the same back twice passes the same
        // instance, and removal can find it later.
        FNObserver<RecentChange> fnobs = mObsMap.get(back);
        if (fnobs == null) {
            fnobs = new RecentChangeObserver(this, back);
            mObsMap.put(back, fnobs);
        }

        // true registers the observer; the removal method passes false with the same instance.
        mgr.observeRecentChange(fnobs, true);
    }

    /**
     * 移除观察最近聊天变化
     * 与 observeRecentChange 配对使用
     *
     * @param param: 无
     * @param back  : 之前传入 observeRecentChange 的回调
     */
    public void observeRecentChangeRemove(ChatParam param, ChatBack back) {
        RecentManagerObserver mgr = FNChat.get(RecentManagerObserver.class);

        FNObserver<RecentChange> fnobs = mObsMap.get(back);
        // A back that never went through observeRecentChange has no entry, so the call does
        // nothing.
        if (fnobs != null) {
            mgr.observeRecentChange(fnobs, false);
        }
    }

    /**
     * 设置当前最近聊天
     *
     * @param param : 最近聊天
     * @param back  : state = 1 成功, response 为传入的参数
     */
    public void setCurrentRecent(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        Recent recent = new Recent();
        recent.fromJson(param.toJson());

        mgr.setCurrentRecent(recent);

        if (back != null) {
            back.onBack(1, "succ", param);
        }
    }

    /**
     * 更新最近聊天内容
     *
     * @param param : 最近聊天
     * @param back  : state = 1 成功, response 为传入的参数
     */
    public void updateRecent(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        Recent recent = new Recent();
        recent.fromJson(param.toJson());

        mgr.updateRecent(recent);

        if (back != null) {
            back.onBack(1, "succ", param);
        }
    }

    /**
     * 使用消息更新最近聊天
     *
     * @param param:消息
     * @param back    : state = 1 成功, response 会返回更新后 最近聊天
     * @return 会返回更新后 最近聊天
     */
    public ChatParam updateRecentFromMsg(ChatParam param, ChatBack back) {
        RecentManager mgr = FNChat.get(RecentManager.class);

        Msg msg = new Msg();
        msg.fromJson(param.toJson());

        // The manager returns the Recent after applying the message, and that Recent is converted
        // for the reply.
        Recent recent = mgr.updateRecentFromMsg(msg);

        ChatParam resp = new ChatParam();
        ChatPluginUtil.entityToChatParam(recent, resp);

        if (back != null) {
            back.onBack(1, "succ", resp);
        }

        return resp;
    }

    /**
     * 改变最近聊天状态
     *
     * @param param :
     *               state: 状态
     *               其余为最近会话信息
     *
     * @param back     : state = 1 成功, response 为传入的参数
     */
    public void updateRecentWithState(ChatParam param, ChatBack back) {
        // state is read from the same param that becomes the Recent, defaulting to 0.
        int state = param.get("state", 0);

        RecentManager mgr = FNChat.get(RecentManager.class);

        Recent recent = new Recent();
        recent.fromJson(param.toJson());

        mgr.updateRecentWithState(recent, state);

        if (back != null) {
            back.onBack(1, "succ", param);
        }
    }
}
