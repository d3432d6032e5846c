/*
 * Sending stamps a message with its sender, the sender's nickname (unless one is given), the
 * server time and status 3. It then finds the recipients: the addressee of a single chat, or else
 * the group or channel members, which the sender must be among, minus the sender. It appends the
 * message to the server's shared history and pushes it. History scans that list, keeps matches
 * older than "before", reverses them and cuts to size. Recall marks a message and notifies the
 * same recipients.
 */
package chatserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The chat server stand-in's messages: send (routed by chat type and membership), history
 * paging and recall. Chat types: 1 single, 2 group, 3 channel.
 */
class MsgApi {
	static final int SINGLE = 1, GROUP = 2, CHANNEL = 3;

	private final ChatServer s;

	private MsgApi(ChatServer server) {
		s = server;
	}

	static void install(ChatServer server) {
		MsgApi api = new MsgApi(server);
		server.handle(ChatServer.MSG_SEND, api::send);
		server.handle(ChatServer.MSG_HISTORY, api::history);
		server.handle(ChatServer.MSG_RECALL, api::recall);
	}

	/** Who gets a message of this chat type to toId, the sender left out. */
	List<String> recipients(int chatType, String toId, String from) throws ChatServer.Fail {
		List<String> list = new ArrayList<String>();
		if (chatType == SINGLE) {
			list.add(toId);
		} else {
			Set<String> members = (chatType == GROUP ? s.groupMembers : s.channelMembers).get(toId);
			if (members == null || !members.contains(from)) {
				throw new ChatServer.Fail("not a member of " + toId);
			}
			list.addAll(members);
		}
		list.remove(from);
		return list;
	}

	private Object send(ChatServer.Req r) throws Exception {
		JSONObject msg = new JSONObject(ChatServer.need(r, "msg"));
		msg.put("fromid", r.uid);
		if (msg.optString("fromname").isEmpty()) {
			msg.put("fromname", s.users.get(r.uid).optString("nickname"));
		}
		msg.put("stime", System.currentTimeMillis());
		msg.put("status", 3);
		List<String> to = recipients(msg.optInt("chattype"), msg.optString("toid"), r.uid);
		s.history.add(msg);
		s.push(to, "msg", msg);
		return new JSONObject().put("msgid", msg.optString("msgid")).put("stime", msg.getLong("stime"));
	}

	/** The caller's messages of one conversation older than before, newest first. */
	private Object history(ChatServer.Req r) throws Exception {
		int chatType = r.getInt("chatType", SINGLE);
		String toId = ChatServer.need(r, "toId");
		long before = r.params.containsKey("before") ? Long.parseLong(r.get("before")) : Long.MAX_VALUE;
		int size = r.getInt("size", 30);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : s.history) {
			if (m.optInt("chattype") == chatType && m.optLong("stime") < before && inConversation(m, chatType, toId, r.uid)) {
				found.add(m);
			}
		}
		Collections.reverse(found);
		return new JSONArray(found.subList(0, Math.min(size, found.size())));
	}

	private static boolean inConversation(JSONObject m, int chatType, String toId, String me) {
		String from = m.optString("fromid"), to = m.optString("toid");
		if (chatType != SINGLE) {
			return to.equals(toId);
		}
		return (from.equals(me) && to.equals(toId)) || (from.equals(toId) && to.equals(me));
	}

	/** Only the sender may recall; the others hear of it. */
	private Object recall(ChatServer.Req r) throws Exception {
		String msgId = ChatServer.need(r, "msgId");
		for (JSONObject m : s.history) {
			if (m.optString("msgid").equals(msgId)) {
				if (!m.optString("fromid").equals(r.uid)) {
					throw new ChatServer.Fail("only the sender may recall a message");
				}
				m.put("recalled", true);
				JSONObject event = new JSONObject().put("msgid", msgId).put("chattype", m.optInt("chattype"))
						.put("toid", m.optString("toid")).put("uid", r.uid).put("name", m.optString("fromname"));
				s.push(recipients(m.optInt("chattype"), m.optString("toid"), r.uid), "recall", event);
				return event;
			}
		}
		throw new ChatServer.Fail("message not found: " + msgId);
	}
}
