/*
 * Keeps comma-separated key lists per API path in LibConfig and defines the shared key names.
 * appendApiKV and removeApiKV both normalize the path with formatApiKey and read the stored list.
 * Each then splits it on commas, merges or filters the tokens while dropping duplicates, and
 * writes the result back through joinKey.
 */
package com.lanvelor.chat.lib.sdk.kv;

import com.lanvelor.chat.lib.sdk.LibConfig;

import java.util.ArrayList;
import java.util.List;

public class KVConfig {
	public static String KV_FORMATE_JSON = "json";
	public static String KV_FORMATE_STRING = "string";
	
	/**
	 * Group-level names; each longer name below repeats one of these as a prefix followed by an
	 * action.
	 */
	public static String kv_login = "kv_login";
	public static String kv_relation = "kv_relation";
	public static String kv_group = "kv_group";
	public static String kv_channel = "kv_channel";
	public static String kv_msg = "kv_msg";
	public static String kv_notice = "kv_notice";
	public static String kv_photo = "kv_photo";
	public static String kv_messageboard = "kv_messageboard";
	public static String kv_helpdesk = "kv_helpdesk";
	public static String kv_wordgame = "kv_wordgame";
	public static String kv_emoji = "kv_emoji";
	public static String kv_phrase = "kv_phrase";
	
	public static String kv_login_fetch_user_info = "kv_login_fetch_user_info";
	public static String kv_login_fetch_user_list = "kv_login_fetch_user_list";
	public static String kv_login_fetch_recommend_user_list = "kv_login_fetch_recommend_user_list";
	public static String kv_login_fetch_nearby_user_list = "kv_login_fetch_nearby_user_list";
	public static String kv_login_fetch_search_user_list = "kv_login_fetch_search_user_list";
	public static String kv_login_fetch_interested_user_list = "kv_login_fetch_interested_user_list";
	public static String kv_login_fetch_radar_user_list = "kv_login_fetch_radar_user_list";
	public static String kv_login_fetch_shake_user_list = "kv_login_fetch_shake_user_list";
	public static String kv_login_fetch_default_avatar_list = "kv_login_fetch_default_avatar_list";
	
	public static String kv_relation_fetch_relation_list = "kv_relation_fetch_relation_list";
	public static String kv_relation_fetch_rank_list = "kv_relation_fetch_rank_list";
	public static String kv_relation_fetch_rank_self = "kv_relation_fetch_rank_self";
	public static String kv_relation_fetch_relation_data = "kv_relation_fetch_relation_data";
	
	public static String kv_photo_fetch_photo_list = "kv_photo_fetch_photo_list";
	public static String kv_photo_upload_photo = "kv_photo_upload_photo";
	
	public static String kv_group_fetch_members = "kv_group_fetch_members";
	public static String kv_group_fetch_group_list = "kv_group_fetch_group_list";
	
	public static String kv_channel_fetch_channel_info = "kv_channel_fetch_channel_info";
	
	public static String kv_notice_fetch_offline_notice = "kv_notice_fetch_offline_notice";
	
	public static String kv_messageboard_fetch_messageboard_list = "kv_messageboard_fetch_messageboard_list";
	public static String kv_messageboard_fetch_message_reply_list = "kv_messageboard_fetch_message_reply_list";
	public static String kv_messageboard_fetch_messageboard_notification_count = "kv_messageboard_fetch_messageboard_notification_count";
	public static String kv_messageboard_fetch_messageboard_notification_list = "kv_messageboard_fetch_messageboard_notification_list";
	
	public static String kv_helpdesk_fetch_question = "kv_helpdesk_fetch_question";
	
	public static String kv_wordgame_fetch_true_words = "kv_wordgame_fetch_true_words";
	
	public static String kv_emoji_fetch_emoji_list = "kv_emoji_fetch_emoji_list";
	
	public static String kv_phrase_fetch_phrase_list = "kv_phrase_fetch_phrase_list";
	
	/**
	 * Adds every key in appendkey to the list stored for apiPath, keeping the existing order and
	 * skipping repeats. Keys may be separated by ",", the full-width "，" or "|". Example: stored
	 * "a,b" plus "b|c" gives "a,b,c". A null or empty path or key does nothing.
	 */
	public static void appendApiKV(String apiPath, String appendkey) {
		if (apiPath == null || apiPath.isEmpty()) {
			return;
		}
		if (appendkey == null || appendkey.isEmpty()) {
			return;
		}

		String key = formatApiKey(apiPath);
		String value = getConfig(key);
		// An unset entry counts as empty; splitting "" yields one empty token, which joinKey later
		// drops.
		if (value==null) {
			value = "";
		}

		List<String> keys = new ArrayList<String>();
		String[] keyStrs = value.split(",");
		if (keyStrs != null) {
			for (int i = 0; i < keyStrs.length; i++) {
				if (!keys.contains(keyStrs[i])) {
					keys.add(keyStrs[i]);
				}
			}
		}
		// Tokens are not trimmed, so "a, b" adds " b" with its leading space.
		String[] appendKeyStr = appendkey.replace("，", ",").replace("|", ",").split(",");
		if (appendKeyStr != null) {
			for(int i=0; i<appendKeyStr.length; i++) {
				if (!keys.contains(appendKeyStr[i])) {
					keys.add(appendKeyStr[i]);
				}
			}
		}
		
		// Empty tokens are skipped here, so stray separators such as "a,,b" collapse to "a,b".
		setConfig(key, joinKey(keys));
	}

	/**
	 *  Strips one leading and one trailing "/": /service/api/ === service/api
	 */
	public static String formatApiKey(String apiPath) {
		// Null becomes empty, so the result is never null. Only one slash is removed at each end,
		// so "//a/" becomes "/a".
		if (apiPath == null) {
			apiPath = "";
		}
		if (apiPath.startsWith("/")) {
			apiPath = apiPath.substring(1);
		}
		if (apiPath.endsWith("/")) {
			apiPath = apiPath.substring(0, apiPath.length() - 1);
		}
		
		return apiPath;
	}
	
	/**
	 * Returns "" for a null or empty list.
	 */
	public static String joinKey( List<String> list ) {
		String keyS = "";
		if (list != null) {
			for(int i=0; i<list.size(); i++) {
				String key = list.get(i);
				if (key == null) {
					continue;
				}
				
				if (key.isEmpty()) {
					continue;
				}
				
				// The first kept entry, not index 0, starts the string, so ["", "a", "b"] gives
				// "a,b" with no leading comma.
				if (keyS.isEmpty()) {
					keyS = keyS + key;
				}else{
					keyS = keyS + "," + key;
				}
			}
		}
		return keyS;
	}
	
	/**
	 * Unlike the List overload, this keeps every element: null becomes the text "null" and empty
	 * strings leave doubled commas, so ("a", "", "b") gives "a,,b".
	 */
	public static String joinKey( String... keys ) {
		String keyStr = "";
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				if (i == 0) {
					keyStr = keyStr + keys[i];
				}else{
					keyStr = keyStr + "," + keys[i];
				}
			}
		}
		return keyStr;
	}
	
	/**
	 * Rewrites the stored list for apiPath without any key named in removekey, which accepts the
	 * same separators as appendApiKV. Example: stored "a,b,a,c" minus "a" gives "b,c", since
	 * surviving duplicates are also collapsed. Nothing is written when the path, the key or the
	 * stored list is null or empty.
	 */
	public static void removeApiKV(String apiPath, String removekey) {
		if (apiPath == null || apiPath.isEmpty()) {
			return;
		}
		if (removekey == null || removekey.isEmpty()) {
			return;
		}
		
		String key = formatApiKey(apiPath);
		String value = getConfig(key);
		if (value == null || value.isEmpty()) {
			return;
		}
		removekey = removekey.replace("，", ",").replace("|", ",");
		
		String[] keyStrs = value.split(",");
		String[] removeKeyStr = removekey.split(",");
		List<String> removeKeyList = new ArrayList<String>();
		if (keyStrs != null) {
			for(int i=0; i<keyStrs.length; i++) {
				// isRemove2 stays true only when the stored token matches no removal key;
				// removeKeyList collects the tokens that stay.
				boolean isRemove2 = true;
				for(int j=0; j<removeKeyStr.length; j++) {
					if (keyStrs[i].equals(removeKeyStr[j])) {
						isRemove2 = false;
						break;
					}
				}
				
				if (isRemove2 && !removeKeyList.contains(keyStrs[i])) {
					removeKeyList.add(keyStrs[i]);
				}
			}
		}
		
		// Writes even when nothing matched; if every key is removed, the value written is the
		// empty string.
		setConfig(key, joinKey(removeKeyList));
	}

	/**
	 * These two accessors are the only place this class touches LibConfig.
	 */
	public static String getConfig( String key ) {
		return LibConfig.getConfig(key);
	}
	
	public static void setConfig( String key,String value ) {
		LibConfig.setConfig(key, value);
	}
}
