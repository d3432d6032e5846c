/*
 * Base for data entities that combine public instance fields, read by reflection, with two ordered
 * extension maps: one of strings and one of objects, keyed by name. checkFields lazily caches the
 * eligible fields, and copyFrom, equals, hashCode and toString iterate that cache. Lookups search
 * the string map before the object map and exact keys before case-insensitive ones, while JSON
 * conversion goes through ChatEntityConverter and toJsonAll adds the extension entries whose keys
 * start with a letter.
 */
package com.lanvelor.chat.lib.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvelor.chat.lib.core.convert.ChatEntityConverter;
import com.lanvelor.chat.lib.core.util.ReflectUtil;

public class FNEntity {
	/**
	 * Both maps keep insertion order, so case-insensitive lookups return the earliest matching key
	 * and output follows put order.
	 */
	private final Map<String, String> mExtMap = new LinkedHashMap<String, String>();
	private final Map<String, Object> mExtMapObj = new LinkedHashMap<String, Object>();
	private final Set<String> excludeToJsonKey = new HashSet<String>();
	/**
	 * Filled once by checkFields and reused; null until first needed.
	 */
	private List<Field> fields = null;

	public void copyFrom(FNEntity other) {
		if (other == null) {
			return;
		}

		// Both caches are filled first, since the loops below read other.fields directly.
		checkFields();
		other.checkFields();

		// Same class: every cached field is copied directly, with failures printed and skipped.
		if (getClass() == other.getClass()) { // 同类型对象
			for (Field field : fields) {
				try {
					field.set(this, field.get(other));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			// 不同类型的对象
			for (Field field : fields) {
				for (Field field2 : other.fields) {
					// Field.equals holds only when declaring class, name and type all match, so
					// across classes only public fields declared in a shared superclass are
					// copied.
					if (field.equals(field2)) { // 实体类属性对比 >
						if (field.getType() == field2.getType()) { //同类型
							try {
								field.set(this, field2.get(other));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} // <
				}
			}
		}

		// Extension entries are merged, with other's values replacing equal keys here.
		mExtMap.putAll(other.mExtMap);
		mExtMapObj.putAll(other.mExtMapObj);
	}

	private void checkFields() {
		// 获取字段
		if (fields == null) {
			fields = new ArrayList<Field>();
			// getFields includes inherited public fields; static and final ones are dropped.
			Field[] fieldArray = getClass().getFields();
			if (fieldArray == null) {
				return;
			}

			for (Field field : fieldArray) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isPrivate(modifiers)) {
					continue;
				}
				fields.add(field);
			}
		}
	}

	/**
	 * The same object, or one of the same class whose extension maps and fields of the types below
	 * are all equal. Fields of other types, such as lists, are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		boolean ret = mExtMap.equals(((FNEntity) obj).mExtMap) && mExtMapObj.equals(((FNEntity) obj).mExtMapObj);

		checkFields();
		for (Field field : fields) {
			Class<?> cls = field.getType();
			boolean same = false;

			// If a reflective read fails, same stays false and the entities compare unequal.
			try {
				Object obj1 = field.get(this);
				Object obj2 = field.get(obj);

				same = obj1 == null ? obj2 == null : obj1.equals(obj2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (cls == int.class || cls == boolean.class || cls == float.class || cls == double.class || cls == long.class) {
				// ok
			} else if (FNEntity.class.isAssignableFrom(cls)) {
				// ok
			} else if (CharSequence.class.isAssignableFrom(cls)) {
				// ok
			} else if (Enum.class.isAssignableFrom(cls)) {
				// ok
			} else {
				same = true;
			}
			ret = ret && same;
		}
		return ret;
	}

	/** From the string extension map and the text and enum fields, which equals always compares. */
	@Override
	public int hashCode() {
		int ret = mExtMap.hashCode();

		checkFields();
		for (Field field : fields) {
			Class<?> cls = field.getType();
			if (CharSequence.class.isAssignableFrom(cls) || Enum.class.isAssignableFrom(cls)) {
				try {
					// Each text or enum value is mixed in as String.valueOf, so a null field
					// hashes like the text "null".
					ret = 31 * ret + String.valueOf(field.get(this)).hashCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 从json扩展某个对象，json字符串只能是{}
	 */
	public void extFromJson(String json) {
		// Null, empty, "[]" and "{}" are skipped; any other non-object text fails in the
		// JSONObject parser and is printed.
		if (json == null || json.length() <= 0 || json.equalsIgnoreCase("[]") || json.equalsIgnoreCase("{}")) {
			return;
		}

		try {
			JSONObject jObj = new JSONObject(json);
			Iterator<String> iterator = jObj.keys();
			if (iterator == null) {
				return;
			}
			while (iterator.hasNext()) {
				String keyStr = iterator.next();
				// Every value is stored as a string via getString; an exception stops the loop,
				// but keys already stored stay.
				put(keyStr, jObj.getString(keyStr));
			}
		} catch (Exception jsonErro) {
			jsonErro.printStackTrace();
		}
	}

	/**
	 * 从json填写对象
	 */
	public FNEntity fromJson(String json) {
		// Empty or malformed JSON leaves the entity unchanged; this is returned for chaining.
		if (json != null && json.length() != 0) {
			try {
				JSONObject jObj = new JSONObject(json);

				fromJson(jObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * 从json填写对象
	 */
	public FNEntity fromJson(JSONObject jObj) {
		ChatEntityConverter.fillFromJson(this, jObj);
		return this;
	}

	/**
	 * 获取某个字段，非基础类型时，默认填写defaultVal，若成功获取，将更新defaultVal
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T> T get(String key, T defaultVal) {
		// The type of defaultVal picks the parser, so a null default always returns null. Missing,
		// empty or unparsable values return the default; for example, "12" with default 0 gives
		// 12, "abc" gives 0.
		T ret = defaultVal;

		String obj = get(key);

		try {
			if (obj != null && obj.length() > 0) {
				if (ret instanceof Integer) {
					ret = (T) Integer.valueOf(obj);
				} else if (ret instanceof Boolean) {
					// Only "true" or "1", in any case, count as true; any other non-empty text
					// gives false.
					ret = (T) Boolean.valueOf(obj.equalsIgnoreCase("true") || obj.equalsIgnoreCase("1"));
				} else if (ret instanceof Long) {
					ret = (T) Long.valueOf(obj);
				} else if (ret instanceof Float) {
					ret = (T) Float.valueOf(obj);
				} else if (ret instanceof Double) {
					ret = (T) Double.valueOf(obj);
				} else if (ret instanceof Short) {
					ret = (T) Short.valueOf(obj);
				} else if (ret instanceof Byte) {
					ret = (T) Byte.valueOf(obj);
				} else if (ret instanceof String) {
					ret = (T) obj;
				} else if (ret instanceof Enum) {
					Object enu = null;
					// Enums are first looked up by numeric index through a static valueOf(int),
					// then by tag through fromTag(String); a null result keeps the default.
					try {
						Integer enuIdx = Integer.valueOf(obj);
						enu = ReflectUtil.invokeMethod(ret.getClass(), "valueOf", new Class[] { int.class }, new Object[] { enuIdx });
					} catch (Exception e) {
						enu = ReflectUtil.invokeMethod(ret.getClass(), "fromTag", new Class[] { String.class }, new Object[] { obj });
					}
					if (enu != null) {
						ret = (T) enu;
					}
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * 先按key精确查找，找不到时忽略大小写查找
	 */
	public String get(String key) {
		if (key == null) {
			return null;
		}
		// Search order: exact string key, exact object key, then case-insensitive string and
		// object keys. For example, after put("Name", "a"), get("name") misses both exact lookups
		// and returns "a" from the scan.
		String ret = mExtMap.get(key);
		if (ret != null) { // 先key hash
			return ret;
		}

		// 对象形式取对象映射值
		Object extObj = mExtMapObj.get(key);
		if (extObj != null) {
			ret = extObj.toString();
			return ret;
		}

		// 再遍历对比
		Set<Entry<String, String>> entrySet = mExtMap.entrySet();
		if (entrySet != null) {
			for (Entry<String, String> item : entrySet) {
				if (key.equalsIgnoreCase(item.getKey())) {
					ret = item.getValue();
					break;
				}
			}
		}

		if (ret == null) {
			Set<Entry<String, Object>> entryObjSet = mExtMapObj.entrySet();
			if (entryObjSet != null) {
				for (Entry<String, Object> item : entryObjSet) {
					if (key.equalsIgnoreCase(item.getKey())) {
						// Null object values are skipped so the scan can reach a later key that
						// differs only in case.
						if (item.getValue() != null) {
							ret = item.getValue().toString();
							break;
						}
					}
				}
			}
		}

		return ret;
	}

	public Set<String> getExcludeToJsonKey() {
		return excludeToJsonKey;
	}

	/**
	 * 先按key精确查找，找不到时忽略大小写查找
	 */
	public Object getObj(String key) {
		if (key == null) {
			return null;
		}

		// Only the object map is searched; string entries are never returned here.
		Object ret = mExtMapObj.get(key);

		if (ret == null) {
			// 再遍历对比
			Set<Entry<String, Object>> entrySet = mExtMapObj.entrySet();
			if (entrySet != null) {
				for (Entry<String, Object> item : entrySet) {
					if (key.equalsIgnoreCase(item.getKey())) {
						if (item.getValue() != null) {
							ret = item.getValue();
							break;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * map返回副本
	 */
	public Map<String, String> map() {
		return new LinkedHashMap<String, String>(mExtMap);
	}

	/**
	 * map返回副本
	 */
	public Map<String, Object> mapObj() {
		// A shallow copy: adding or removing keys does not touch this entity, though the values
		// are the same objects.
		return new LinkedHashMap<String, Object>(mExtMapObj);
	}

	/**
	 * 存入扩展字段，key为null时忽略
	 */
	public void put(String key, String value) {
		if (key != null) {
			mExtMap.put(key, value);
		}
	}

	/**
	 * 存入扩展对象，key为null时忽略
	 */
	public void putObj(String key, Object value) {
		if (key != null) {
			mExtMapObj.put(key, value);
		}
	}

	/**
	 * raw map
	 */
	public Map<String, String> rawMap() {
		// Unlike map, this is the backing map itself, so changes show up in later lookups and
		// output.
		return mExtMap;
	}

	/**
	 * raw map
	 */
	public Map<String, Object> rawMapObj() {
		return mExtMapObj;
	}

	/**
	 * 添加json转换时忽略的字段
	 */
	public void setExcludeToJsonKey(String key) {
		excludeToJsonKey.add(key);
	}

	/**
	 * 转成json
	 */
	public JSONObject toJson() {
		return ChatEntityConverter.toJson(this);
	}

	/**
	 * 转成json，包含字母开头的扩展字段
	 */
	public JSONObject toJsonAll() {
		// Converter output comes first; extension entries are then written over it, strings before
		// objects, so a matching key in the object map wins.
		JSONObject jObj = ChatEntityConverter.toJson(this, false);

		// 字段扩展
		Set<Entry<String, String>> entrySet = mExtMap.entrySet();
		if (entrySet != null) {
			for (Entry<String, String> item : entrySet) {
				String tKey = item.getKey();
				String tVal = item.getValue();
				if (tKey.length() > 0 && tVal != null) {
					// 大小写字母开头的字段
					int tChar = tKey.charAt(0);
					// Only keys beginning with an ASCII letter are exported; for example "_id" or
					// "1x" is skipped.
					if (('a' <= tChar && tChar <= 'z') || ('A' <= tChar && tChar <= 'Z')) {
						try {
							jObj.put(tKey, tVal);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		Set<Entry<String, Object>> entryObjSet = mExtMapObj.entrySet();
		if (entryObjSet != null) {
			for (Entry<String, Object> item : entryObjSet) {
				String tKey = item.getKey();
				Object tVal = item.getValue();
				if (tKey.length() > 0 && tVal != null) {
					// 大小写字母开头的字段
					int tChar = tKey.charAt(0);
					if (('a' <= tChar && tChar <= 'z') || ('A' <= tChar && tChar <= 'Z')) {
						try {
							// Values other than String, FNEntity or List, such as numbers, are not
							// exported.
							if (tVal instanceof String) {
								jObj.put(tKey, (String) tVal);
							} else if (tVal instanceof FNEntity) {
								jObj.put(tKey, ((FNEntity) tVal).toJsonAll());
							} else if (tVal instanceof List<?>) {
								List<?> listObj = (List<?>) tVal;
								JSONArray jArr = new JSONArray();

								if (listObj.size() > 0) {
									// The first element decides the list's handling; an empty list
									// or one of other element types exports as an empty array.
									Object childObj = listObj.get(0);

									if (childObj instanceof String || childObj instanceof Integer || childObj instanceof Long || childObj instanceof Boolean || childObj instanceof Float || childObj instanceof Double) {
										for (Object m : listObj) {
											jArr.put(m);
										}
									} else if (childObj instanceof FNEntity) {
										// Nested entities export through toJsonAll, so their own
										// letter-keyed extensions are included.
										for (FNEntity m : (List<FNEntity>) listObj) {
											jArr.put(m.toJsonAll());
										}
									}
								}

								jObj.put(tKey, jArr);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

		return jObj;
	}

	/**
	 * 打印
	 */
	@Override
	public String toString() {
		checkFields();

		StringBuilder sb = new StringBuilder(1024);

		sb.append(getClass().getSimpleName());
		sb.append("[");

		// For example, a field title holding "x" and a two-item list items print as "Cls[title=x,
		// items(2)=[...]]".
		for (Field field : fields) {
			sb.append(field.getName());

			try {
				Object objVal = field.get(this);
				// 列表
				if (List.class.isAssignableFrom(field.getType())) {
					if (objVal != null) {
						sb.append("(" + ((List<?>) objVal).size() + ")");
					}
				}
				sb.append("=");
				sb.append(objVal == null ? "null" : objVal.toString());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			sb.append(", ");
		}

		// 字段扩展
		Set<Entry<String, String>> entrySet = mExtMap.entrySet();
		if (entrySet != null) {
			for (Entry<String, String> item : entrySet) {
				sb.append(item.getKey());
				sb.append("=");
				sb.append(item.getValue());
				sb.append(", ");
			}
		}

		Set<Entry<String, Object>> entryObjSet = mExtMapObj.entrySet();
		if (entrySet != null) {
			for (Entry<String, Object> item : entryObjSet) {
				sb.append(item.getKey());
				sb.append("=");
				sb.append(item.getValue());
				sb.append(", ");
			}
		}

		String r = sb.toString();
		// The trailing separator is cut before the bracket closes, so an entity with no fields or
		// extensions prints as "Cls[]".
		if (r.endsWith(", ")) {
			r = r.substring(0, r.length() - 2);
		}

		r += "]";
		return r;
	}

}
