/*
 * Forwards ranking and relation queries to RelationManager, which it gets from FNChat. Each method
 * either fills a config object or converts tags with fromTag, then attaches a callback that
 * carries this instance and the caller's back. getRelationList is the exception: it answers
 * synchronously, returning the manager's list converted to ChatParam. fetchRelationList chooses
 * between a simple paged query and a configured query depending on which filters are set.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.relation.RelationManager;
import com.lanvelor.chat.lib.sdk.relation.entity.RankInfoConfig;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationListConfig;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationType;
import com.lanvelor.chat.lib.sdk.relation.entity.SortType;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;

public class ChatPluginExportRelation {
    public ChatPluginExportRelation() {
    }

    /**
     * 获取排行榜单
     * @param param:
     *               relationType: 榜单关系类型
     *               rankType: 榜单种类
     *               value: 附加值
     *               page: 页码, 默认 -1
     *
     * @param back  结果回调
     */
    public void fetchRankList(ChatParam param, ChatBack back) {
        // fetchRankSelf builds the same config. The string fields stay null when absent, and page
        // defaults to -1.
        RankInfoConfig config = new RankInfoConfig();
        config.type = param.get("relationType");
        config.rankType = param.get("rankType");
        config.value = param.get("value");
        config.page = param.get("page", -1);
        
        // The rank list and the caller's own rank use different callback types, RankListCallback
        // and RankInfoCallback.
        RankListCallback callback = new RankListCallback(this, back);

        RelationManager mgr = FNChat.get(RelationManager.class);
        mgr.fetchRankList(config).setCallback(callback);
    }

    /**
     * 获取自己的排行信息
     * @param param:
     *               relationType: 榜单关系类型
     *               rankType: 榜单种类
     *               value: 附加值
     *               page: 页码, 默认 -1
     *
     * @param back  结果回调
     */
    public void fetchRankSelf(ChatParam param, ChatBack back) {
        RankInfoConfig config = new RankInfoConfig();
        config.type = param.get("relationType");
        config.rankType = param.get("rankType");
        config.value = param.get("value");
        config.page = param.get("page", -1);
        
        RankInfoCallback callback = new RankInfoCallback(this, back);

        RelationManager mgr = FNChat.get(RelationManager.class);
        mgr.fetchRankSelf(config).setCallback(callback);
    }

    /**
     * 获取用户的关系数据
     *
     * @param param:
     *               uuid: 用户id
     *
     * @param back 结果回调
     */
    public void fetchRelationData(ChatParam param, ChatBack back) {
        String uuid = param.get("uuid");

        RelationDataCallback callback = new RelationDataCallback(this, back);

        RelationManager mgr = FNChat.get(RelationManager.class);
        // The uuid is passed as read, null when absent.
        mgr.fetchRelationData(uuid).setCallback(callback);
    }

    /**
     * 获取多个用户的关系数据
     *
     * @param param:
     *               uuids: 用户id 列表
     *
     * @param back  结果回调
     */
    public void fetchRelationDatas(ChatParam param, ChatBack back) {
        // The cast is unchecked. The value must be a List, but its elements are not checked to be
        // Strings here.
        List<String> uuids = (List<String>) param.getObj("uuids");

        RelationDataListCallback callback = new RelationDataListCallback(this, back);

        RelationManager mgr = FNChat.get(RelationManager.class);
        mgr.fetchRelationDatas(uuids).setCallback(callback);
    }

    /**
     * 获取关系用户列表
     * 只传 relationType 和 page 时按默认方式获取, 否则按 RelationListConfig 获取
     *
     * @param param:
     *               page: 页码, 默认 1
     *               size: 页面大小, 默认 50
     *               relationType: 关系类型
     *               sortType: 排序类型
     *               searchName: 用于名称筛选
     *               uuid: 获取其他人关系列表的id
     *               followEach: 是否只取互相关注
     *
     * @param back 结果回调
     */
    public void fetchRelationList(ChatParam param, ChatBack back) {
        // page defaults to 1 and size to 50. size is used only on the configured path.
        int page = param.get("page", 1);
        int size = param.get("size", 50);
        RelationType relationType = RelationType.fromTag(param.get("relationType"));
        String name = param.get("searchName", "");
        String uuid = param.get("uuid", "");
        boolean isFollowedEach = param.get("followEach", false);
        // A missing sortType becomes the tag "unknown", which counts as unset in the test below.
        String sortTag = param.get("sortType", "unknown");

        SortType sortType = SortType.fromTag(sortTag);

        RelationListCallback callback = new RelationListCallback(this, back);

        // The simple query is used only when followEach is false, searchName and uuid are blank
        // and the sort type is null or UNKNOWN. For example, {relationType, page: 2} takes the
        // simple query. Adding searchName "ab" or followEach true switches to the configured
        // query, where size takes effect.
        if (!isFollowedEach && (name == null || name.trim().length() <= 0)
                && (sortType == null || sortType == SortType.UNKNOWN)
                && (uuid == null || uuid.trim().length() <= 0)) {
            RelationManager mgr = FNChat.get(RelationManager.class);
            mgr.fetchRelationListInfo(relationType, page).setCallback(callback);

        } else {
            // page is passed to the manager separately; the config carries only the filters and
            // size.
            RelationListConfig config = new RelationListConfig();
            config.filterName = name;
            config.isFollowedEach = isFollowedEach;
            config.sortType = sortType;
            config.uuid = uuid;
            config.size = size;

            RelationManager mgr = FNChat.get(RelationManager.class);
            mgr.fetchRelationListInfoWithConfig(relationType, page, config).setCallback(callback);
        }
    }

    /**
     * 获取关系列表
     *
     * @param param:
     *               relationType: 关系类型
     *               uuid: 某用户id 或者 null
     *
     * @return 关系用户列表
     */
    public List<ChatParam> getRelationList(ChatParam param, ChatBack back) {
        String relationTag = param.get("relationType");
        String uuid = param.get("uuid");

        RelationType relationType = RelationType.fromTag(relationTag);

        RelationManager mgr = FNChat.get(RelationManager.class);

        // The result is returned synchronously and back is not called. A null uuid is passed
        // through to the manager.
        return ChatPluginUtil.userListToParamList(mgr.getRelationListWithId(relationType, uuid));
    }

    /**
     * 更新与用户的关系
     *
     * @param param:
     *               uuid: 用户id
     *               relationType: 关系类型
     *
     */
    public void updateRelation(ChatParam param, ChatBack back) {
        String uuid = param.get("uuid");
        RelationType type = RelationType.fromTag(param.get("relationType"));

        // VoidCallback keeps the input param so it can be echoed to back.
        VoidCallback callback = new VoidCallback(this, back, param);

        RelationManager mgr = FNChat.get(RelationManager.class);
        mgr.updateRelation(uuid, type).setCallback(callback);
    }

    /** 同 updateRelation */
    public void updateRelationship(ChatParam param, ChatBack back) {
        // Identical behaviour under a second name; changes belong in updateRelation.
        updateRelation(param, back);
    }



}
