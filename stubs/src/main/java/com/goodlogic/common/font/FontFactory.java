package com.goodlogic.common.font;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;
import com.goodlogic.common.utils.ActorUtils;

/**
 * Fonts by key. A key such as "size40" or "size30_bold" names a pixel height; libGDX's own font
 * is scaled to it. A key without a number gives the font at its own size. Characters the font
 * lacks (a player's name, say) are drawn as '?' once {@link #loadFont} has seen them.
 */
public class FontFactory {
	public static final String DEFAULT_FONT = "default";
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

	/** The style of a font key, able to draw the given characters. */
	public static FontStyle getStyle(String key, String chars) {
		BitmapFont font = getFont(key);
		cover(font, chars);
		return new FontStyle(font);
	}

	/** Lets every loaded font draw the characters of a text. */
	public static void loadFont(String text) {
		for (BitmapFont font : fonts.values()) {
			cover(font, text);
		}
	}

	/** A label in the default font. */
	public static Label createLabel(String text, Color color) {
		return ActorUtils.createLabel(DEFAULT_FONT, text, color);
	}

	private static void cover(BitmapFont font, String text) {
		BitmapFont.BitmapFontData data = font.getData();
		BitmapFont.Glyph question = data.getGlyph('?');
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (!data.hasGlyph(ch) && !Character.isWhitespace(ch)) {
				data.setGlyph(ch, question);
			}
		}
	}
}
