package com.goodlogic.common.scene2d.ui.data;

/** The text of a {@link com.goodlogic.common.scene2d.ui.BubbleActor}. */
public class TextData {
	public final String text;

	public TextData(String text) {
		this.text = text;
	}
}
