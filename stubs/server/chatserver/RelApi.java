/*
 * Keeps global key-value data in one JSON object, and per-user data in the server's userKv,
 * created on first use. Set stores the value text, append parses it as JSON when the whole text is
 * one value, and update copies the keys of a given object. Relations sit in the server's relations
 * map under "type|from|to" with their creation time. A positive type adds one once, and follow or
 * up also notifies the target with notice type 2 or 6; a negative type removes one. Lists filter
 * by nickname and follow-each, sort by relation time or by whether the user has a token, then
 * page. Each list counts entries newer than the viewer's last fetch of it. Ranks sort every user
 * by one count, ties by uid, numbered from 1. Offline notices are returned by type and marked
 * read.
 */
package chatserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat server stand-in's key-value data (per game and per user), relations, ranks and
 * offline notices. Relation types: 1 friend, 2 up, 3 follow, 4 black, 5 enemy, their negatives
 * undo them, and 6 (fans) is the reverse of follow.
 */
class RelApi {
	private final ChatServer s;
	private final JSONObject mGlobal = new JSONObject();
	/** viewer, list owner and type to when the viewer last fetched that list */
	private final Map<String, Long> mLastFetch = new HashMap<String, Long>();

	private RelApi(ChatServer server) {
		s = server;
	}

	static void install(ChatServer server) {
		RelApi a = new RelApi(server);
		server.handle(ChatServer.KV_FETCH_GLOBAL, r -> fetch(a.mGlobal, r));
		server.handle(ChatServer.KV_SET_GLOBAL, r -> set(a.mGlobal, r));
		server.handle(ChatServer.KV_APPEND_GLOBAL, r -> append(a.mGlobal, r));
		server.handle(ChatServer.KV_UPDATE_GLOBAL, r -> update(a.mGlobal, r));
		server.handle(ChatServer.KV_DELETE_GLOBAL, r -> a.mGlobal.remove(ChatServer.need(r, "key")));
		server.handle(ChatServer.KV_FETCH_USER, r -> fetch(a.kv(r.get("target").isEmpty() ? r.uid : r.get("target")), r));
		server.handle(ChatServer.KV_SET_USER, r -> set(a.kv(r.uid), r));
		server.handle(ChatServer.KV_APPEND_USER, r -> append(a.kv(r.uid), r));
		server.handle(ChatServer.KV_UPDATE_USER, r -> update(a.kv(r.uid), r));
		server.handle(ChatServer.KV_DELETE_USER, r -> a.kv(r.uid).remove(ChatServer.need(r, "key")));
		server.handle(ChatServer.RELATION_UPDATE, a::updateRelation);
		server.handle(ChatServer.RELATION_DATA, r -> a.data(r.uid, ChatServer.need(r, "target")));
		server.handle(ChatServer.RELATION_DATAS, a::datas);
		server.handle(ChatServer.RELATION_LIST, a::list);
		server.handle(ChatServer.RANK_LIST, a::rankList);
		server.handle(ChatServer.RANK_SELF, a::rankSelf);
		server.handle(ChatServer.NOTICE_OFFLINE, a::offline);
	}

	// ---------------------------------------------------------------- key-value data
	private JSONObject kv(String uid) {
		JSONObject data = s.userKv.get(uid);
		if (data == null) {
			data = new JSONObject();
			s.userKv.put(uid, data);
		}
		return data;
	}

	/** The stored value: JSON text for format json, plain text for string. */
	private static Object fetch(JSONObject data, ChatServer.Req r) throws Exception {
		String key = ChatServer.need(r, "key");
		if (!data.has(key)) {
			throw new ChatServer.Fail("no data for " + key);
		}
		Object v = data.get(key);
		if (!"json".equalsIgnoreCase(r.get("format"))) {
			return v.toString();
		}
		if (v instanceof String) {
			String text = ((String) v).trim();
			return text.startsWith("{") || text.startsWith("[") ? text : JSONObject.quote((String) v);
		}
		return v.toString();
	}

	private static Object set(JSONObject data, ChatServer.Req r) throws Exception {
		data.put(ChatServer.need(r, "key"), r.get("value"));
		return null;
	}

	/** Adds the value to the array under the key, making one (an earlier single value goes first). */
	private static Object append(JSONObject data, ChatServer.Req r) throws Exception {
		String key = ChatServer.need(r, "key");
		Object old = data.opt(key);
		JSONArray arr = old instanceof JSONArray ? (JSONArray) old : new JSONArray();
		if (old != null && !(old instanceof JSONArray)) {
			arr.put(old);
		}
		arr.put(parse(r.get("value")));
		data.put(key, arr);
		return null;
	}

	/** Replaces the keys of the given JSON object. */
	private static Object update(JSONObject data, ChatServer.Req r) throws Exception {
		JSONObject given;
		try {
			given = new JSONObject(ChatServer.need(r, "data"));
		} catch (JSONException e) {
			throw new ChatServer.Fail("data is not a JSON object");
		}
		JSONArray names = given.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			data.put(names.getString(i), given.get(names.getString(i)));
		}
		return null;
	}

	/** One whole JSON value parsed; any other text is kept as it is. */
	private static Object parse(String text) {
		try {
			JSONTokener tokener = new JSONTokener(text);
			Object value = tokener.nextValue();
			return tokener.nextClean() == 0 ? value : text;
		} catch (Exception e) {
			return text;
		}
	}

	// ---------------------------------------------------------------- relations
	private Object updateRelation(ChatServer.Req r) throws Exception {
		String target = ChatServer.need(r, "target");
		int type = r.getInt("type", 0);
		if (!s.users.containsKey(target) || target.equals(r.uid) || type == 0 || Math.abs(type) > 5) {
			throw new ChatServer.Fail("cannot relate to " + target + " as " + type);
		}
		String key = Math.abs(type) + "|" + r.uid + "|" + target;
		if (type < 0) {
			s.relations.remove(key);
		} else if (!s.relations.containsKey(key)) {
			s.relations.put(key, System.currentTimeMillis());
			if (type == 3 || type == 2) {
				s.notice(target, type == 3 ? 2 : 6, r.uid, r.uid);
			}
		}
		return null;
	}

	private JSONObject data(String me, String other) throws Exception {
		return new JSONObject().put("uid", other).put("followed", s.rel(3, me, other)).put("befollowed", s.rel(3, other, me))
				.put("blacked", s.rel(4, me, other)).put("beblacked", s.rel(4, other, me)).put("up", s.rel(2, me, other))
				.put("beup", s.rel(2, other, me)).put("enemy", s.rel(5, me, other)).put("beenemy", s.rel(5, other, me));
	}

	private Object datas(ChatServer.Req r) throws Exception {
		JSONArray arr = new JSONArray();
		for (String uid : ChatServer.need(r, "uuids").split(",")) {
			arr.put(data(r.uid, uid));
		}
		return arr;
	}

	/**
	 * A page of one user's relation list, with its total and how many entries came since the
	 * viewer last fetched it; filtered by name and follow-each, sorted by time or online.
	 */
	private Object list(ChatServer.Req r) throws Exception {
		String owner = r.get("target").isEmpty() ? r.uid : r.get("target");
		int type = r.getInt("type", 3);
		final boolean fans = type == 6;
		List<String> all = s.rels(fans ? 3 : type, owner, fans);
		List<String> list = new ArrayList<String>();
		String name = r.get("name").toLowerCase();
		for (String uid : all) {
			boolean each = s.rel(3, owner, uid) && s.rel(3, uid, owner);
			if (s.users.get(uid).optString("nickname").toLowerCase().contains(name)
					&& (!"true".equals(r.get("followEach")) || each)) {
				list.add(uid);
			}
		}
		final String o = owner;
		final int t = fans ? 3 : type;
		if (r.getInt("sort", 0) == 1) {
			Collections.sort(list, (a, b) -> Long.compare(since(t, o, b, fans), since(t, o, a, fans)));
		} else if (r.getInt("sort", 0) == 2) {
			Collections.sort(list, (a, b) -> Boolean.compare(s.tokens.containsKey(b), s.tokens.containsKey(a)));
		}
		String fetchKey = r.uid + "|" + owner + "|" + type;
		Long last = mLastFetch.get(fetchKey);
		int totalNew = 0;
		for (String uid : list) {
			if (last == null || since(t, o, uid, fans) > last) {
				totalNew++;
			}
		}
		mLastFetch.put(fetchKey, System.currentTimeMillis());
		int size = Math.max(1, r.getInt("size", 50));
		int from = Math.min(list.size(), (Math.max(1, r.getInt("page", 1)) - 1) * size);
		return new JSONObject().put("list", s.usersOf(r, list.subList(from, Math.min(list.size(), from + size)), null))
				.put("total", list.size()).put("totalnew", totalNew);
	}

	private long since(int type, String owner, String other, boolean reverse) {
		Long t = s.relations.get(type + "|" + (reverse ? other : owner) + "|" + (reverse ? owner : other));
		return t == null ? 0 : t;
	}

	// ---------------------------------------------------------------- ranks
	/** Every user by the count that the relation type names (fans, up, follow), most first. */
	private List<JSONObject> ranked(ChatServer.Req r) throws Exception {
		String by = r.get("type").toLowerCase();
		final String field = by.contains("up") ? "up_num" : by.contains("follow") ? "follow_num" : "fans_num";
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String uid : s.users.keySet()) {
			list.add(s.withKv(r, s.view(r.uid, uid)));
		}
		Collections.sort(list, (a, b) -> b.optInt(field) != a.optInt(field) ? b.optInt(field) - a.optInt(field)
				: a.optString("uid").compareTo(b.optString("uid")));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("rank", i + 1);
		}
		return list;
	}

	private Object rankList(ChatServer.Req r) throws Exception {
		List<JSONObject> list = ranked(r);
		int size = Math.max(1, r.getInt("size", 20));
		int from = Math.min(list.size(), (Math.max(1, r.getInt("page", 1)) - 1) * size);
		return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
	}

	private Object rankSelf(ChatServer.Req r) throws Exception {
		for (JSONObject u : ranked(r)) {
			if (u.optString("uid").equals(r.uid)) {
				return u;
			}
		}
		throw new ChatServer.Fail("not ranked");
	}

	// ---------------------------------------------------------------- notices
	/** The kept notices of each asked type with how many are new; they count as read after. */
	private Object offline(ChatServer.Req r) throws Exception {
		List<JSONObject> mine = s.notices.get(r.uid);
		JSONArray out = new JSONArray();
		for (String t : ChatServer.need(r, "types").split("[,|]")) {
			int type = Integer.parseInt(t.trim());
			JSONArray value = new JSONArray();
			int fresh = 0;
			for (int i = 0; mine != null && i < mine.size(); i++) {
				JSONObject n = mine.get(i);
				if (n.optInt("noticetype") == type) {
					fresh += n.optBoolean("read") ? 0 : 1;
					n.put("read", true);
					value.put(n);
				}
			}
			out.put(new JSONObject().put("noticetype", type).put("value", value.toString()).put("newcount", String.valueOf(fresh)));
		}
		return new JSONObject().put("list", out);
	}
}
