/*
 * Turns FNEntity objects into JSONObject and back by reflection over their public fields. write
 * walks the fields, writeValue turns each value into a JSON value (recursing into entities and
 * collections), and putExt then adds the entity's extension maps. fillFromJson goes the other way:
 * find matches each JSON key to a field, read converts the value to the field's type, and keys
 * with no field go into the entity through put. Conversion failures are swallowed, so a bad value
 * drops or leaves one field rather than failing the whole entity.
 */
package com.lanvelor.chat.lib.core.convert;

import com.lanvelor.chat.lib.core.util.ReflectUtil;
import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.NoMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps entities to JSON and back. A field's JSON name is its KeyMap value, else its name; the
 * server form writes the UrlMap name where one is given. Reading matches either name ignoring
 * case; keys that match no field go into the entity's extension maps. Enums travel as their
 * getValue() number, nested entities as objects and lists as arrays.
 */
public class ChatEntityConverter {

	private ChatEntityConverter() {
	}

	/** Fills param from the entity's JSON; withExt adds the entity's extension entries. */
	public static void toParam(FNEntity entity, ChatParam param, boolean withExt) {
		// A null entity or param does nothing.
		if (entity != null && param != null) {
			// Going through JSON gives the param the same names and enum numbers as toJson.
			param.fromJson(toJson(entity, withExt));
		}
	}

	public static JSONObject toJson(FNEntity entity) {
		return toJson(entity, true);
	}

	public static JSONObject toJson(FNEntity entity, boolean withExt) {
		return write(entity, withExt, false);
	}

	/** The server form: UrlMap names where they are given, extension entries included. */
	public static JSONObject toServerJson(FNEntity entity) {
		return write(entity, true, true);
	}

	public static void fillFromJson(FNEntity entity, JSONObject json) {
		if (entity == null || json == null) {
			return;
		}
		List<Field> fields = fields(entity.getClass());
		// A JSON key that matches no field is stored through put as a string, so a nested object
		// arrives as its JSON text; a JSON null is stored as null.
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object val = json.opt(key);
			Field field = find(fields, key);
			if (field == null) {
				if (val == null || val == JSONObject.NULL) {
					entity.put(key, null);
				} else {
					entity.put(key, String.valueOf(val));
				}
				continue;
			}
			try {
				// The current value is passed so that a primitive field keeps it on null and a
				// nested entity is filled in place.
				Object cur = field.get(entity);
				field.set(entity, read(field.getType(), field.getGenericType(), val, cur));
			} catch (Exception e) {
				// a value of the wrong shape leaves the field as it was
			}
		}
	}

	private static JSONObject write(FNEntity entity, boolean withExt, boolean server) {
		JSONObject json = new JSONObject();
		if (entity == null) {
			return json;
		}
		// Excluded names are checked against both the written name and the Java field name.
		Set<String> exclude = new HashSet<String>(entity.getExcludeToJsonKey());
		for (Field field : fields(entity.getClass())) {
			String name = server ? urlName(field) : keyName(field);
			if (exclude.contains(name) || exclude.contains(field.getName())) {
				continue;
			}
			try {
				Object val = writeValue(field.get(entity), withExt, server);
				// A null result, including any type writeValue cannot map, leaves the key out.
				if (val != null) {
					json.put(name, val);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (withExt) {
			// Field keys win over extension entries; object entries replace string entries.
			Iterator<String> written = json.keys();
			while (written.hasNext()) {
				exclude.add(written.next());
			}
			putExt(json, entity.rawMap(), exclude, server);
			putExt(json, entity.rawMapObj(), exclude, server);
		}
		return json;
	}

	private static void putExt(JSONObject json, Map<String, ?> map, Set<String> exclude, boolean server) {
		for (Map.Entry<String, ?> e : map.entrySet()) {
			Object val = writeValue(e.getValue(), true, server);
			// Entries with a null key, a null value, or a name already written are skipped.
			if (e.getKey() != null && val != null && !exclude.contains(e.getKey())) {
				try {
					json.put(e.getKey(), val);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private static Object writeValue(Object val, boolean withExt, boolean server) {
		if (val == null) {
			return null;
		}
		if (val instanceof String || val instanceof Number || val instanceof Boolean
				|| val instanceof JSONObject || val instanceof JSONArray) {
			return val;
		}
		if (val instanceof Enum) {
			return enumValue((Enum<?>) val);
		}
		if (val instanceof FNEntity) {
			return write((FNEntity) val, withExt, server);
		}
		if (val instanceof Collection) {
			JSONArray arr = new JSONArray();
			for (Object item : (Collection<?>) val) {
				Object w = writeValue(item, withExt, server);
				// Null items become JSONObject.NULL so the array keeps each item's position.
				arr.put(w == null ? JSONObject.NULL : w);
			}
			return arr;
		}
		if (val instanceof Character) {
			return String.valueOf(val);
		}
		// Maps, arrays and other types give null, so such fields are dropped.
		return null;
	}

	private static Object enumValue(Enum<?> e) {
		Object v = ReflectUtil.invokeMethod(e, "getValue", new Class[0], new Object[0]);
		// Falls back to the constant's name when the getValue call gives null.
		return v != null ? v : e.name();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object read(Class<?> type, Type generic, Object val, Object cur) throws Exception {
		if (val == null || val == JSONObject.NULL) {
			// A primitive cannot hold null, so it keeps its current value.
			return type.isPrimitive() ? cur : null;
		}
		if (type == String.class) {
			return String.valueOf(val);
		}
		if (type == int.class || type == Integer.class) {
			// Strings go through Double, so "3.7" becomes 3 and "12" becomes 12; a non-number
			// throws and the field stays as it was.
			return val instanceof Number ? ((Number) val).intValue() : (int) Double.parseDouble(val.toString().trim());
		}
		if (type == long.class || type == Long.class) {
			return val instanceof Number ? ((Number) val).longValue() : (long) Double.parseDouble(val.toString().trim());
		}
		if (type == double.class || type == Double.class) {
			return val instanceof Number ? ((Number) val).doubleValue() : Double.parseDouble(val.toString().trim());
		}
		if (type == float.class || type == Float.class) {
			return val instanceof Number ? ((Number) val).floatValue() : Float.parseFloat(val.toString().trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			if (val instanceof Boolean) {
				return val;
			}
			String s = val.toString().trim();
			// Only "true" in any case and "1" give true; "yes" or "0" give false.
			return s.equalsIgnoreCase("true") || s.equals("1");
		}
		if (type.isEnum()) {
			return readEnum((Class<? extends Enum>) type, val);
		}
		if (FNEntity.class.isAssignableFrom(type)) {
			// A string holding JSON text is parsed as well.
			JSONObject obj = val instanceof JSONObject ? (JSONObject) val : new JSONObject(val.toString());
			// Reusing the current nested entity keeps its fields that the JSON does not mention.
			FNEntity child = cur != null && type.isInstance(cur) ? (FNEntity) cur : (FNEntity) newInstance(type);
			child.fromJson(obj);
			return child;
		}
		if (List.class.isAssignableFrom(type)) {
			JSONArray arr = val instanceof JSONArray ? (JSONArray) val : new JSONArray(val.toString());
			// A raw List, or a type argument that is not a plain class, leaves items as raw JSON
			// values.
			Class<?> itemType = Object.class;
			if (generic instanceof ParameterizedType) {
				Type t = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (t instanceof Class) {
					itemType = (Class<?>) t;
				}
			}
			List list = new ArrayList();
			for (int i = 0; i < arr.length(); i++) {
				Object item = arr.opt(i);
				list.add(itemType == Object.class ? item : read(itemType, itemType, item, null));
			}
			return list;
		}
		// Any other type keeps the value only if it is already of that type, else the current
		// value.
		return type.isInstance(val) ? val : cur;
	}

	@SuppressWarnings("rawtypes")
	private static Object readEnum(Class<? extends Enum> type, Object val) {
		String s = val.toString().trim();
		Object ret = null;
		try {
			// Numbers try valueOf(int) first, then the ordinal when it is in range; for example
			// "2" with no valueOf match gives the third constant.
			int num = val instanceof Number ? ((Number) val).intValue() : Integer.parseInt(s);
			ret = ReflectUtil.invokeMethod(type, "valueOf", new Class[] { int.class }, new Object[] { num });
			if (ret == null && num >= 0 && num < type.getEnumConstants().length) {
				ret = type.getEnumConstants()[num];
			}
		} catch (NumberFormatException e) {
			// Non-numbers try fromTag, then a case-insensitive name match; the result is null when
			// nothing matches.
			ret = ReflectUtil.invokeMethod(type, "fromTag", new Class[] { String.class }, new Object[] { s });
			if (ret == null) {
				for (Enum c : type.getEnumConstants()) {
					if (c.name().equalsIgnoreCase(s)) {
						ret = c;
					}
				}
			}
		}
		return ret;
	}

	private static Object newInstance(Class<?> type) throws Exception {
		// Needs a no-argument constructor, which may be private.
		Constructor<?> c = type.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	private static Field find(List<Field> fields, String key) {
		for (Field f : fields) {
			// KeyMap or field names are tried on all fields before any UrlMap name, so a direct
			// name wins over another field's UrlMap name.
			if (keyName(f).equalsIgnoreCase(key)) {
				return f;
			}
		}
		for (Field f : fields) {
			UrlMap url = f.getAnnotation(UrlMap.class);
			if (url != null && url.value().equalsIgnoreCase(key)) {
				return f;
			}
		}
		return null;
	}

	private static String keyName(Field f) {
		KeyMap key = f.getAnnotation(KeyMap.class);
		return key != null && key.value().length() > 0 ? key.value() : f.getName();
	}

	private static String urlName(Field f) {
		UrlMap url = f.getAnnotation(UrlMap.class);
		return url != null && url.value().length() > 0 ? url.value() : keyName(f);
	}

	/** Public instance fields that take part in the mapping, inherited ones included. */
	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		// getFields gives public fields only; static, final and NoMap fields are skipped.
		for (Field f : cls.getFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.getAnnotation(NoMap.class) != null) {
				continue;
			}
			list.add(f);
		}
		return list;
	}
}
