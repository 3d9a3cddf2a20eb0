// Working replacement for the publisher SDK's SharedPreferencesUtil: real SharedPreferences of
// the name given to getInstance; values are read by the default value's type and written by
// the value's type.
package com.east2west.east2westsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final SharedPreferencesUtil sInstance = new SharedPreferencesUtil();
	private static SharedPreferences sPreferences;

	public static SharedPreferencesUtil getInstance(Context context, String name) {
		sPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sInstance;
	}

	/**
	 * Reads from the preferences named by the latest getInstance call; before any getInstance
	 * call, sPreferences is null and this throws NullPointerException.
	 */
	public static Object getData(String key, Object defValue) {
		if (defValue instanceof Integer) return sPreferences.getInt(key, (Integer) defValue);
		if (defValue instanceof Boolean) return sPreferences.getBoolean(key, (Boolean) defValue);
		if (defValue instanceof Long) return sPreferences.getLong(key, (Long) defValue);
		if (defValue instanceof Float) return sPreferences.getFloat(key, (Float) defValue);
		return sPreferences.getString(key, (String) defValue);
	}

	public static void putData(String key, Object value) {
		SharedPreferences.Editor editor = sPreferences.edit();
		if (value instanceof Integer) editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Long) editor.putLong(key, (Long) value);
		else if (value instanceof Float) editor.putFloat(key, (Float) value);
		else editor.putString(key, (String) value);
		editor.apply();
	}
}
