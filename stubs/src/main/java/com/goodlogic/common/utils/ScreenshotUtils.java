package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/** Saves a part of the screen as a PNG file in the game's local folder. */
public class ScreenshotUtils {
	/** Returns the path of the saved file. */
	public static String saveScreenshot(int x, int y, int width, int height, String fileName) {
		Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, width, height);
		FileHandle file = Gdx.files.local(fileName);
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
		return file.file().getAbsolutePath();
	}
}
