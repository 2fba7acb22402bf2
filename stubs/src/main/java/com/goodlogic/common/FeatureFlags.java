package com.goodlogic.common;

/** Build switches of the game. */
public class FeatureFlags {
	/** Names the preference files: "<prefix>_gameSetting", "<prefix>_gameData". */
	public static String preferencesPrefix = "match3";
}
