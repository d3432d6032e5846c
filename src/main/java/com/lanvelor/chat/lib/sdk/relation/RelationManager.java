/*
 * Declares the relation operations: reading relation flags for one user id or a list of ids,
 * changing a relation with a RelationType, fetching paged relation lists either as bare users or
 * with totals, and rank lookups driven by a RankInfoConfig. Every method except the two get
 * methods returns an FNCallbackHolder; those two return a List directly.
 */
package com.lanvelor.chat.lib.sdk.relation;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.relation.entity.RankInfoConfig;
import com.lanvelor.chat.lib.sdk.relation.entity.RankUserInfo;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationData;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationListConfig;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationListInfo;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationType;

import java.util.List;

public interface RelationManager {
    FNCallbackHolder<RelationData> fetchRelationData(String userId);

    FNCallbackHolder<List<RelationData>> fetchRelationDatas(List<String> list);

    FNCallbackHolder<Void> updateRelation(String userId, RelationType relationType);

    FNCallbackHolder<List<UserInfo>> fetchRelationList(RelationType relationType, int page);

    /**
     * The WithConfig variants take the same type and page plus a RelationListConfig that adds
     * filter, page size and sort options.
     */
    FNCallbackHolder<List<UserInfo>> fetchRelationListWithConfig(RelationType relationType, int page, RelationListConfig relationListConfig);

    FNCallbackHolder<RelationListInfo> fetchRelationListInfo(RelationType relationType, int page);

    FNCallbackHolder<RelationListInfo> fetchRelationListInfoWithConfig(RelationType relationType, int page, RelationListConfig relationListConfig);

    List<UserInfo> getRelationList(RelationType relationType);

    List<UserInfo> getRelationListWithId(RelationType relationType, String userId);

    FNCallbackHolder<RankUserInfo> fetchRankSelf(RankInfoConfig rankInfoConfig);

    FNCallbackHolder<List<RankUserInfo>> fetchRankList(RankInfoConfig rankInfoConfig);
}
