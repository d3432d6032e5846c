package com.lanvelor.chat.lib.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One logged-in user's local database of recents and messages. Each row keeps the entity's JSON
 * with the key columns it is looked up by.
 */
public class ChatDb extends SQLiteOpenHelper {

	public ChatDb(Context context, String uuid) {
		super(context, "fnchat_" + uuid.replaceAll("[^A-Za-z0-9_-]", "_") + ".db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE recent (toid TEXT NOT NULL, chattype INTEGER NOT NULL, json TEXT NOT NULL,"
				+ " PRIMARY KEY (toid, chattype))");
		db.execSQL("CREATE TABLE msg (msgid TEXT PRIMARY KEY, toid TEXT NOT NULL, chattype INTEGER NOT NULL,"
				+ " time INTEGER NOT NULL, json TEXT NOT NULL)");
		db.execSQL("CREATE INDEX msg_conv ON msg (toid, chattype, time)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---------------------------------------------------------------- recents
	public synchronized void saveRecent(Recent recent) {
		ContentValues v = new ContentValues();
		v.put("toid", recent.toId);
		v.put("chattype", recent.chatType.getValue());
		v.put("json", recent.toJson().toString());
		getWritableDatabase().insertWithOnConflict("recent", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void deleteRecent(String toId, ChatType chatType) {
		getWritableDatabase().delete("recent", "toid = ? AND chattype = ?",
				new String[] { toId, String.valueOf(chatType.getValue()) });
	}

	public synchronized List<Recent> loadRecents() {
		List<Recent> list = new ArrayList<Recent>();
		Cursor c = getReadableDatabase().rawQuery("SELECT json FROM recent", null);
		try {
			while (c.moveToNext()) {
				Recent r = new Recent();
				r.fromJson(c.getString(0));
				list.add(r);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---------------------------------------------------------------- messages
	public synchronized void saveMsg(Msg msg) {
		ContentValues v = new ContentValues();
		v.put("msgid", msg.msgId);
		v.put("toid", msg.toId);
		v.put("chattype", msg.chatType.getValue());
		v.put("time", msg.time);
		v.put("json", msg.toJson().toString());
		getWritableDatabase().insertWithOnConflict("msg", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized Msg getMsg(String msgId) {
		List<Msg> list = msgs("msgid = ?", new String[] { msgId }, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Up to limit messages of the conversation older than beforeTime, newest first. */
	public synchronized List<Msg> msgs(String toId, ChatType chatType, long beforeTime, int limit) {
		return msgs("toid = ? AND chattype = ? AND time < ?",
				new String[] { toId, String.valueOf(chatType.getValue()), String.valueOf(beforeTime) },
				"time DESC", String.valueOf(Math.max(0, limit)));
	}

	public synchronized int deleteMsg(String msgId) {
		return getWritableDatabase().delete("msg", "msgid = ?", new String[] { msgId });
	}

	public synchronized List<Msg> deleteMsgsBefore(String toId, ChatType chatType, long time) {
		String where = "toid = ? AND chattype = ? AND time < ?";
		String[] args = new String[] { toId, String.valueOf(chatType.getValue()), String.valueOf(time) };
		List<Msg> list = msgs(where, args, null, null);
		getWritableDatabase().delete("msg", where, args);
		return list;
	}

	private List<Msg> msgs(String where, String[] args, String order, String limit) {
		List<Msg> list = new ArrayList<Msg>();
		Cursor c = getReadableDatabase().query("msg", new String[] { "json" }, where, args, null, null, order, limit);
		try {
			while (c.moveToNext()) {
				Msg m = new Msg();
				m.fromJson(c.getString(0));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
