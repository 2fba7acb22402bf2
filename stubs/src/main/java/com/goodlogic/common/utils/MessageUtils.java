package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Short messages that show in the middle of the screen or of a group, then fade out. */
public class MessageUtils {
	public static final float SHOW_TIME = 1.5f;
	public static final float FADE_TIME = 0.5f;

	public static void show(String font, String text, Color color, Stage stage) {
		Label label = LabelFactory.create(font, text, color, SHOW_TIME, FADE_TIME);
		label.setPosition((stage.getWidth() - label.getWidth()) / 2, (stage.getHeight() - label.getHeight()) / 2);
		stage.addActor(label);
	}

	public static void show(String font, String text, Color color, float showTime, float fadeTime, Group parent) {
		Label label = LabelFactory.create(font, text, color, showTime, fadeTime);
		label.setPosition((parent.getWidth() - label.getWidth()) / 2, (parent.getHeight() - label.getHeight()) / 2);
		parent.addActor(label);
	}

	public static void showToast(String font, String text, Stage stage) {
		show(font, text, Color.WHITE, stage);
	}
}
