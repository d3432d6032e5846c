package com.lanvelor.chat.lib.core.stat;

import android.content.Context;

import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.lib.core.net.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stat records that Stat makes until they are posted to the server.
 */
public class StatManager {
	private static final StatManager mInstance = new StatManager();

	/** Records waiting to be posted, oldest first. */
	private final List<JSONObject> mRecords = new ArrayList<JSONObject>();
	/** The open count record of each id and key, with the time its period started. */
	private final Map<String, JSONObject> mCounts = new LinkedHashMap<String, JSONObject>();

	private StatManager() {
	}

	public static StatManager getInstance() {
		return mInstance;
	}

	public synchronized void init(Context context) {
		mRecords.clear();
		mCounts.clear();
	}

	public void postErr(String id, String err, long time) {
		record(id, "err", err, time > 0 ? time : System.currentTimeMillis());
	}

	public synchronized void record(String id, String key, String state, long time) {
		mRecords.add(put(entry(id, key, time), "state", state == null ? "" : state));
	}

	/**
	 * Counts an event: events of one id and key within record_interval of the period's first event
	 * add to its count, a later one starts a new period.
	 */
	public synchronized void recordCount(String id, String key, long time, long record_interval) {
		String k = id + "\n" + key;
		JSONObject open = mCounts.get(k);
		if (open != null && time - open.optLong("time") < record_interval) {
			put(open, "count", open.optLong("count") + 1);
			return;
		}
		JSONObject rec = put(entry(id, key, time), "count", 1);
		mCounts.put(k, rec);
		mRecords.add(rec);
	}

	/** The records kept so far, as the JSON array that a post sends. */
	public synchronized JSONArray getRecords() {
		return new JSONArray(mRecords);
	}

	public void postRecord() {
		postRecord(Integer.MAX_VALUE);
	}

	/** Posts up to count of the oldest records in the background; what is posted is cleared. */
	public void postRecord(int count) {
		final List<JSONObject> batch;
		synchronized (this) {
			batch = new ArrayList<JSONObject>(mRecords.subList(0, Math.min(count, mRecords.size())));
		}
		if (batch.isEmpty()) {
			return;
		}
		Http.run(new Runnable() {
			@Override
			public void run() {
				try {
					Http.call(Http.STAT_POST, null, Http.params("records", new JSONArray(batch).toString()));
					synchronized (StatManager.this) {
						mRecords.removeAll(batch);
						mCounts.values().removeAll(batch);
					}
				} catch (Exception e) {
					Logger.w("stat post failed, records kept: " + e.getMessage());
				}
			}
		});
	}

	private static JSONObject entry(String id, String key, long time) {
		JSONObject rec = new JSONObject();
		put(rec, "id", id);
		put(rec, "key", key);
		return put(rec, "time", time);
	}

	private static JSONObject put(JSONObject obj, String key, Object val) {
		try {
			obj.put(key, val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
