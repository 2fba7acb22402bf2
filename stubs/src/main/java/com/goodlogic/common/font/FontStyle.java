package com.goodlogic.common.font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A font to draw a text with, as {@link FontFactory#getStyle} gives it. */
public class FontStyle {
	public final BitmapFont font;

	public FontStyle(BitmapFont font) {
		this.font = font;
	}
}
