package com.goodlogic.common.utils;

/** {@link ScreenshotUtils} under another name. */
public class ScreenCapture {
	/** Returns the path of the saved file. */
	public static String capture(int x, int y, int width, int height, String fileName) {
		return ScreenshotUtils.saveScreenshot(x, y, width, height, fileName);
	}
}
