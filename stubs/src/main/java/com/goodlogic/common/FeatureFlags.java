package com.goodlogic.common;

/** Build switches of the game. The ones that would pass a reward or a purchase stay off. */
public class FeatureFlags {
	/** Names the preference files: "<prefix>_gameSetting", "<prefix>_gameData" and their "Online" twins. */
	public static String preferencesPrefix = "match3";
	/** Grants an ad's reward without an ad. */
	public static boolean adEnabled;
	/** Counts a purchase as paid without billing. */
	public static boolean fakePurchase;
	public static boolean unlockAllBoosters;
}
