package com.lanvelor.chat.lib.core.util;

import java.lang.reflect.Method;

/**
 * Reflection helper: calls a method by name, static when the target is a class.
 */
public class ReflectUtil {
	private ReflectUtil() {
	}

	/**
	 * Calls the static method cls.name(types) with args; gives null when it is missing or throws.
	 */
	public static Object invokeMethod(Class<?> cls, String name, Class[] types, Object[] args) {
		return invoke(cls, null, name, types, args);
	}

	/**
	 * Calls the instance method name(types) on target; gives null when it is missing or throws.
	 */
	public static Object invokeMethod(Object target, String name, Class[] types, Object[] args) {
		return invoke(target.getClass(), target, name, types, args);
	}

	private static Object invoke(Class<?> cls, Object target, String name, Class[] types, Object[] args) {
		try {
			Method m = cls.getMethod(name, types);
			return m.invoke(target, args);
		} catch (Exception e) {
			return null;
		}
	}
}
