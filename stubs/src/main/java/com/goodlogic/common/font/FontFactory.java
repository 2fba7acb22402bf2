package com.goodlogic.common.font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.ObjectMap;

/** Fonts by key. A key such as "size40" names a pixel height; libGDX's own font is scaled to it. */
public class FontFactory {
	private static final ObjectMap<String, BitmapFont> fonts = new ObjectMap<String, BitmapFont>();

	public static BitmapFont getFont(String key) {
		BitmapFont font = fonts.get(key);
		if (font == null) {
			font = new BitmapFont();
			String digits = key.replaceAll("\\D+", "");
			if (!digits.isEmpty()) {
				font.getData().setScale(Integer.parseInt(digits) / font.getLineHeight());
			}
			fonts.put(key, font);
		}
		return font;
	}
}
