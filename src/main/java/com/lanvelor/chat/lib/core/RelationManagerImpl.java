/*
 * Sends relation and rank requests through Http.post, each giving back a callback holder that the
 * server's answer completes. Every list fetch ends in fetchRelationListInfoWithConfig, whose
 * parser puts the page's list into mLists under the relation kind and the config's uuid.
 * getRelationList and getRelationListWithId only read that map and make no request, so they give
 * null until a fetch with the same key has parsed. A later fetch of the same key replaces the
 * stored list with its own page; pages are not joined.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.relation.RelationManager;
import com.lanvelor.chat.lib.sdk.relation.entity.RankInfoConfig;
import com.lanvelor.chat.lib.sdk.relation.entity.RankUserInfo;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationData;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationListConfig;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationListInfo;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationType;
import com.lanvelor.chat.lib.sdk.relation.entity.SortType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Relations that the server keeps (friend, up, follow, black, enemy, and fans as the reverse of
 * follow) and the ranks by them. The last fetched list of each kind stays in memory.
 */
public class RelationManagerImpl implements RelationManager {
	/**
	 * One list per key from key(); each successful list fetch overwrites the entry for its key.
	 */
	private final Map<String, List<UserInfo>> mLists = new ConcurrentHashMap<String, List<UserInfo>>();

	/**
	 * A null uuid and an empty uuid give the same key, so a fetch with no config and a lookup with
	 * userId "" both use the type's string followed by "|".
	 */
	private static String key(RelationType type, String uuid) {
		return type + "|" + (uuid == null ? "" : uuid);
	}

	@Override
	public FNCallbackHolder<RelationData> fetchRelationData(String userId) {
		// The user is sent as "target"; the kv key is shared with fetchRelationDatas.
		return Http.post(Http.RELATION_DATA, KVConfig.kv_relation_fetch_relation_data, Http.params("target", userId),
				Http.entity(RelationData.class), null);
	}

	@Override
	public FNCallbackHolder<List<RelationData>> fetchRelationDatas(List<String> list) {
		// The ids travel as one joined string in "uuids", not as an array.
		return Http.post(Http.RELATION_DATAS, KVConfig.kv_relation_fetch_relation_data,
				Http.params("uuids", KVConfig.joinKey(list)), Http.list(RelationData.class), null);
	}

	@Override
	public FNCallbackHolder<Void> updateRelation(String userId, RelationType relationType) {
		// The relation travels as its getValue() number.
		return Http.post(Http.RELATION_UPDATE, Http.params("target", userId, "type", String.valueOf(relationType.getValue())));
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchRelationList(RelationType relationType, int page) {
		return fetchRelationListWithConfig(relationType, page, null);
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchRelationListWithConfig(RelationType relationType, int page,
			RelationListConfig relationListConfig) {
		// Completed from the inner fetch's callback: code and msg pass on unchanged, and a null
		// info gives a null list.
		final CallbackHolder<List<UserInfo>> holder = new CallbackHolder<List<UserInfo>>();
		fetchRelationListInfoWithConfig(relationType, page, relationListConfig).setCallback(
				new FNCallback<RelationListInfo>() {
					@Override
					public void callback(int code, String msg, RelationListInfo info) {
						holder.result(code, msg, info == null ? null : info.list);
					}
				});
		return holder;
	}

	@Override
	public FNCallbackHolder<RelationListInfo> fetchRelationListInfo(RelationType relationType, int page) {
		return fetchRelationListInfoWithConfig(relationType, page, null);
	}

	/** A page of a relation list; the config filters by name and follow-each, names another
	 * user's list, sorts, and sets the page size. */
	@Override
	public FNCallbackHolder<RelationListInfo> fetchRelationListInfoWithConfig(final RelationType relationType, int page,
			final RelationListConfig config) {
		// Without a config only type and page are sent, and the server picks the rest.
		Map<String, String> params = Http.params("type", String.valueOf(relationType.getValue()), "page", String.valueOf(page));
		if (config != null) {
			params.put("size", String.valueOf(config.size));
			params.put("name", config.filterName);
			params.put("target", config.uuid);
			params.put("followEach", String.valueOf(config.isFollowedEach));
			// A null sortType sends the UNKNOWN value rather than leaving "sort" out.
			params.put("sort", String.valueOf((config.sortType == null ? SortType.UNKNOWN : config.sortType).getValue()));
		}
		return Http.post(Http.RELATION_LIST, KVConfig.kv_relation_fetch_relation_list, params,
				new Http.Parser<RelationListInfo>() {
					@Override
					public RelationListInfo parse(Object data) throws Exception {
						RelationListInfo info = Http.entity(RelationListInfo.class).parse(data);
						// Caching happens inside parse, so a failed request or a parse that throws
						// leaves the old list in place; another user's list (config.uuid set) is
						// kept apart from the current user's.
						mLists.put(key(relationType, config == null ? null : config.uuid), info.list);
						return info;
					}
				}, null);
	}

	@Override
	public List<UserInfo> getRelationList(RelationType relationType) {
		return getRelationListWithId(relationType, null);
	}

	/** The list of that kind last fetched for this user (the current user when empty). */
	@Override
	public List<UserInfo> getRelationListWithId(RelationType relationType, String userId) {
		// Null when no fetch with this kind and user has parsed yet.
		return mLists.get(key(relationType, userId));
	}

	@Override
	public FNCallbackHolder<RankUserInfo> fetchRankSelf(RankInfoConfig config) {
		return Http.post(Http.RANK_SELF, KVConfig.kv_relation_fetch_rank_self, rankParams(config),
				Http.entity(RankUserInfo.class), null);
	}

	@Override
	public FNCallbackHolder<List<RankUserInfo>> fetchRankList(RankInfoConfig config) {
		return Http.post(Http.RANK_LIST, KVConfig.kv_relation_fetch_rank_list, rankParams(config),
				Http.list(RankUserInfo.class), null);
	}

	private static Map<String, String> rankParams(RankInfoConfig config) {
		// The config must be non-null; page is sent as a decimal string.
		return Http.params("type", config.type, "rankType", config.rankType, "value", config.value, "page",
				String.valueOf(config.page));
	}
}
