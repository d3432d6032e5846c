/*
 * Registers handlers on the server for group and channel requests, keeping each group or channel
 * as a JSON object in its own map, while the member sets live in the server's shared groupMembers
 * and channelMembers maps. Which of those two maps applies is chosen by whether the object has a
 * "type" key, which is set only on channels. A handler finds the object by the request's "id",
 * checks membership or the "owerid" owner, and changes the set. It then pushes an event built from
 * a copy of the object, the actor, the named users and the full member list. Group ids count up as
 * g1, g2 and so on, and a channel is made by the first join under its id.
 */
package chatserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat server stand-in's groups and channels. Each change is pushed to every member it
 * concerns as a "group" or "channel" event: {state, id, name, owner, fromid, fromname, members
 * (the users the change names), all (the members after it)}. Only the owner may kick, rename or
 * change the icon.
 */
class GroupApi {
	static final int CREATE = 1, INVITE = 2, KICK = 3, EXIT = 4, NAME = 5, JOIN = 6, QUIET = 7, ICON = 8;

	private final ChatServer s;
	private final Map<String, JSONObject> groups = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> channels = new HashMap<String, JSONObject>();
	/** channel id to the members who silenced it */
	private final Map<String, Set<String>> silent = new HashMap<String, Set<String>>();
	private int mNextGroup = 1;

	private GroupApi(ChatServer server) {
		s = server;
	}

	static void install(ChatServer server) {
		GroupApi g = new GroupApi(server);
		server.handle(ChatServer.GROUP_CREATE, g::createGroup);
		server.handle(ChatServer.GROUP_INVITE, r -> g.changeMembers(r, false, INVITE));
		server.handle(ChatServer.GROUP_KICK, r -> g.changeMembers(r, false, KICK));
		server.handle(ChatServer.GROUP_EXIT, r -> g.exit(r, false));
		server.handle(ChatServer.GROUP_NAME, r -> g.rename(r, false));
		server.handle(ChatServer.GROUP_MEMBERS, r -> g.members(g.find(r, false)));
		server.handle(ChatServer.GROUP_CHECK, r -> g.find(r, false));
		server.handle(ChatServer.GROUP_LIST, g::groupList);
		server.handle(ChatServer.CHANNEL_JOIN, g::join);
		server.handle(ChatServer.CHANNEL_EXIT, r -> g.exit(r, true));
		server.handle(ChatServer.CHANNEL_NAME, r -> g.rename(r, true));
		server.handle(ChatServer.CHANNEL_ICON, g::icon);
		server.handle(ChatServer.CHANNEL_KICK, r -> g.changeMembers(r, true, KICK));
		server.handle(ChatServer.CHANNEL_SILENT, g::silent);
		server.handle(ChatServer.CHANNEL_INFO, r -> g.info(g.find(r, true)));
	}

	private Map<String, Set<String>> memberMap(boolean channel) {
		return channel ? s.channelMembers : s.groupMembers;
	}

	private JSONObject find(ChatServer.Req r, boolean channel) throws ChatServer.Fail {
		String id = ChatServer.need(r, "id");
		JSONObject g = (channel ? channels : groups).get(id);
		if (g == null) {
			throw new ChatServer.Fail((channel ? "channel" : "group") + " not found: " + id);
		}
		return g;
	}

	private Set<String> membersOf(JSONObject g) {
		return memberMap(g.has("type")).get(g.optString("id"));
	}

	private void mustBeMember(JSONObject g, String uid) throws ChatServer.Fail {
		if (!membersOf(g).contains(uid)) {
			throw new ChatServer.Fail("not a member");
		}
	}

	private void mustOwn(JSONObject g, String uid) throws ChatServer.Fail {
		if (!g.optString("owerid").equals(uid)) {
			throw new ChatServer.Fail("only the owner may do this");
		}
	}

	private static List<String> uuids(ChatServer.Req r) throws ChatServer.Fail {
		return new ArrayList<String>(Arrays.asList(ChatServer.need(r, "uuids").split(",")));
	}

	/** Tells everyone in to of a change that names the given users. */
	private void event(JSONObject g, int state, String from, List<String> named, Set<String> to) throws Exception {
		JSONObject e = new JSONObject(g.toString()).put("state", state).put("fromid", from)
				.put("fromname", s.users.get(from).optString("nickname")).put("members", users(named))
				.put("all", members(g));
		s.push(to, g.has("type") ? "channel" : "group", e);
	}

	private JSONArray users(Iterable<String> uuids) throws Exception {
		JSONArray arr = new JSONArray();
		for (String uuid : uuids) {
			JSONObject u = s.users.get(uuid);
			arr.put(new JSONObject().put("uid", uuid).put("nickname", u == null ? "" : u.optString("nickname"))
					.put("head_img_url", u == null ? "" : u.optString("head_img_url")));
		}
		return arr;
	}

	private JSONArray members(JSONObject g) throws Exception {
		JSONArray arr = users(membersOf(g));
		for (int i = 0; i < arr.length(); i++) {
			JSONObject m = arr.getJSONObject(i);
			m.put("flag", m.optString("uid").equals(g.optString("owerid")) ? 1 : 0);
		}
		return arr;
	}

	// ---------------------------------------------------------------- groups
	private Object createGroup(ChatServer.Req r) throws Exception {
		Set<String> members = new LinkedHashSet<String>();
		members.add(r.uid);
		members.addAll(uuids(r));
		String id = "g" + (mNextGroup++);
		JSONObject g = new JSONObject().put("id", id).put("groupid", id).put("groupname", "群聊" + id)
				.put("owerid", r.uid).put("owner", r.uid);
		groups.put(id, g);
		s.groupMembers.put(id, members);
		List<String> named = new ArrayList<String>(members);
		named.remove(r.uid);
		event(g, CREATE, r.uid, named, members);
		return g;
	}

	private Object groupList(ChatServer.Req r) throws Exception {
		JSONArray arr = new JSONArray();
		for (JSONObject g : groups.values()) {
			if (membersOf(g).contains(r.uid)) {
				arr.put(new JSONObject(g.toString()).put("members", members(g)).put("membercount", membersOf(g).size()));
			}
		}
		return arr;
	}

	/** Invites (members may) or kicks (the owner may); everyone before and after hears it. */
	private Object changeMembers(ChatServer.Req r, boolean channel, int state) throws Exception {
		JSONObject g = find(r, channel);
		mustBeMember(g, r.uid);
		if (state == KICK) {
			mustOwn(g, r.uid);
		}
		List<String> named = uuids(r);
		Set<String> all = new LinkedHashSet<String>(membersOf(g));
		if (state == KICK) {
			membersOf(g).removeAll(named);
		} else {
			membersOf(g).addAll(named);
			all.addAll(named);
		}
		event(g, state, r.uid, named, all);
		return null;
	}

	private Object exit(ChatServer.Req r, boolean channel) throws Exception {
		JSONObject g = find(r, channel);
		mustBeMember(g, r.uid);
		Set<String> all = new LinkedHashSet<String>(membersOf(g));
		membersOf(g).remove(r.uid);
		event(g, EXIT, r.uid, Arrays.asList(r.uid), all);
		return null;
	}

	private Object rename(ChatServer.Req r, boolean channel) throws Exception {
		JSONObject g = find(r, channel);
		mustOwn(g, r.uid);
		g.put(channel ? "name" : "groupname", ChatServer.need(r, "name"));
		event(g, NAME, r.uid, new ArrayList<String>(), membersOf(g));
		return null;
	}

	// ---------------------------------------------------------------- channels
	/** The first join makes the channel with the given name and type. */
	private Object join(ChatServer.Req r) throws Exception {
		String id = ChatServer.need(r, "id");
		JSONObject c = channels.get(id);
		int state = JOIN;
		if (c == null) {
			c = new JSONObject().put("id", id).put("name", r.get("name")).put("type", r.getInt("type", 0))
					.put("owerid", r.uid).put("icon", "");
			channels.put(id, c);
			s.channelMembers.put(id, new LinkedHashSet<String>());
			state = CREATE;
		}
		membersOf(c).add(r.uid);
		event(c, state, r.uid, Arrays.asList(r.uid), membersOf(c));
		return c;
	}

	private Object icon(ChatServer.Req r) throws Exception {
		JSONObject c = find(r, true);
		mustOwn(c, r.uid);
		c.put("icon", r.get("icon"));
		event(c, ICON, r.uid, new ArrayList<String>(), membersOf(c));
		return null;
	}

	private Object silent(ChatServer.Req r) throws Exception {
		JSONObject c = find(r, true);
		mustBeMember(c, r.uid);
		Set<String> set = silent.get(c.optString("id"));
		if (set == null) {
			set = new HashSet<String>();
			silent.put(c.optString("id"), set);
		}
		if (Boolean.parseBoolean(r.get("silent"))) {
			set.add(r.uid);
		} else {
			set.remove(r.uid);
		}
		return null;
	}

	private Object info(JSONObject c) throws Exception {
		return new JSONObject(c.toString()).put("members", members(c)).put("membercount", membersOf(c).size());
	}
}
