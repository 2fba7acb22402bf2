package com.goodlogic.common.utils;

import com.badlogic.gdx.Preferences;

/** Reads and writes libGDX preferences; a true flush argument writes them to disk at once. */
public class PreferencesUtils {
	public static String getString(Preferences prefs, String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static void putString(Preferences prefs, String key, String value, boolean flush) {
		prefs.putString(key, value);
		if (flush) {
			prefs.flush();
		}
	}
}
