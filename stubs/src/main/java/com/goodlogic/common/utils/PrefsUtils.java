package com.goodlogic.common.utils;

import com.badlogic.gdx.Preferences;

/** {@link PreferencesUtils} under other names; put without a flush argument doesn't flush. */
public class PrefsUtils {
	public static boolean getBoolean(Preferences prefs, String key, boolean defaultValue) {
		return PreferencesUtils.getBoolean(prefs, key, defaultValue);
	}

	public static int getInt(Preferences prefs, String key, int defaultValue) {
		return PreferencesUtils.getInteger(prefs, key, defaultValue);
	}

	public static long getLong(Preferences prefs, String key, long defaultValue) {
		return PreferencesUtils.getLong(prefs, key, defaultValue);
	}

	public static String getString(Preferences prefs, String key, String defaultValue) {
		return PreferencesUtils.getString(prefs, key, defaultValue);
	}

	public static void put(Preferences prefs, String key, String value) {
		PreferencesUtils.putString(prefs, key, value, false);
	}

	public static void put(Preferences prefs, String key, int value) {
		PreferencesUtils.putInteger(prefs, key, value, false);
	}

	public static void put(Preferences prefs, String key, String value, boolean flush) {
		PreferencesUtils.putString(prefs, key, value, flush);
	}

	public static void put(Preferences prefs, String key, int value, boolean flush) {
		PreferencesUtils.putInteger(prefs, key, value, flush);
	}

	public static void put(Preferences prefs, String key, long value, boolean flush) {
		PreferencesUtils.putLong(prefs, key, value, flush);
	}

	public static void put(Preferences prefs, String key, boolean value, boolean flush) {
		PreferencesUtils.putBoolean(prefs, key, value, flush);
	}
}
