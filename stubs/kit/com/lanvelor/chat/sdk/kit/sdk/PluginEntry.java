package com.lanvelor.chat.sdk.kit.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host kit's plug-in entry (the real kit ships with the host app, not here).
 * It makes one instance of each export class; invoke calls the named public method on every
 * export that declares it, in registration order, and returns the first non-null result.
 */
public class PluginEntry {
	private final List<Object> mExports = new ArrayList<Object>();

	public PluginEntry(Class[] exports) {
		for (Class<?> cls : exports) {
			try {
				Constructor<?> c = cls.getDeclaredConstructor();
				c.setAccessible(true);
				mExports.add(c.newInstance());
			} catch (Exception e) {
				throw new IllegalStateException("cannot create export " + cls.getName(), e);
			}
		}
	}

	public Object invoke(String method, ChatParam param, ChatBack back) {
		Object result = null;
		for (Object export : mExports) {
			for (Method m : export.getClass().getDeclaredMethods()) {
				if (!m.getName().equals(method) || !Modifier.isPublic(m.getModifiers())) {
					continue;
				}
				Class<?>[] types = m.getParameterTypes();
				Object[] args;
				if (types.length == 2 && types[0] == ChatParam.class && types[1] == ChatBack.class) {
					args = new Object[] { param, back };
				} else if (types.length == 1 && types[0] == ChatBack.class) {
					args = new Object[] { back };
				} else {
					continue;
				}
				Object r = call(export, m, args);
				if (result == null) {
					result = r;
				}
			}
		}
		return result;
	}

	private static Object call(Object export, Method m, Object[] args) {
		try {
			return m.invoke(export, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
