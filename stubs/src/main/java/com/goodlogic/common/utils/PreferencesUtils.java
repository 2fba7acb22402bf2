package com.goodlogic.common.utils;

import com.badlogic.gdx.Preferences;

/** Reads and writes libGDX preferences; a true flush argument writes them to disk at once. */
public class PreferencesUtils {
	public static boolean getBoolean(Preferences prefs, String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public static int getInteger(Preferences prefs, String key, int defaultValue) {
		return prefs.getInteger(key, defaultValue);
	}

	public static long getLong(Preferences prefs, String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public static String getString(Preferences prefs, String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static void putBoolean(Preferences prefs, String key, boolean value, boolean flush) {
		prefs.putBoolean(key, value);
		flush(prefs, flush);
	}

	public static void putInteger(Preferences prefs, String key, int value, boolean flush) {
		prefs.putInteger(key, value);
		flush(prefs, flush);
	}

	public static void putLong(Preferences prefs, String key, long value, boolean flush) {
		prefs.putLong(key, value);
		flush(prefs, flush);
	}

	public static void putString(Preferences prefs, String key, String value, boolean flush) {
		prefs.putString(key, value);
		flush(prefs, flush);
	}

	private static void flush(Preferences prefs, boolean flush) {
		if (flush) {
			prefs.flush();
		}
	}
}
