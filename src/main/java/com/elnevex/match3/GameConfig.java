package com.elnevex.match3;

/** Settings of the game. */
public class GameConfig {
	public static final String TAG = "match3";

	/** The number of levels: the level files map/level_NNN.bat that ship. */
	public static int maxLevel = 19;

	/** Skips the rate prompt and the help page at the start of a level. */
	public static boolean skipIntro = false;

	/** Screenshots to share: saved as PNG_PREFIX + time + PNG_SUFFIX, shared as a copy named with BMP_PREFIX and BMP_SUFFIX. */
	public static final String PNG_PREFIX = "screenshot_";
	public static final String PNG_SUFFIX = ".png";
	public static final String BMP_PREFIX = "share_";
	public static final String BMP_SUFFIX = ".png";
	public static final int IMAGE_QUALITY = 80;
	public static final String shareTitle = "My progress";

	/** Events for the event tracker. */
	public static final String adDownloadEvent = "ad_download";
	public static final String rateEvent = "rate";
	public static final String remindAdEvent = "remind_ad";
}
