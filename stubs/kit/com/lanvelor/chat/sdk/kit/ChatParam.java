package com.lanvelor.chat.sdk.kit;

import com.lanvelor.chat.lib.sdk.FNEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host kit's parameter bag (the real kit ships with the host app, not here).
 * It is an FNEntity with no fields: every key lives in the extension maps. When it is filled from
 * JSON, a nested object also becomes a ChatParam and an array a List in the object map.
 */
public class ChatParam extends FNEntity {

	@Override
	public FNEntity fromJson(JSONObject jObj) {
		super.fromJson(jObj);
		if (jObj != null) {
			Iterator<String> keys = jObj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object val = toObj(jObj.opt(key));
				if (val instanceof ChatParam || val instanceof List) {
					putObj(key, val);
				}
			}
		}
		return this;
	}

	private static Object toObj(Object val) {
		if (val instanceof JSONObject) {
			ChatParam p = new ChatParam();
			p.fromJson((JSONObject) val);
			return p;
		}
		if (val instanceof JSONArray) {
			JSONArray arr = (JSONArray) val;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) {
				list.add(toObj(arr.opt(i)));
			}
			return list;
		}
		return val;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}
}
