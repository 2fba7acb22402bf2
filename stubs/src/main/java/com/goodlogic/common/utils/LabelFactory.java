package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Timed labels: shown for a while, then faded out and removed. */
public class LabelFactory {
	/** The label alone: the caller places it and adds it to a parent. */
	public static Label create(String font, String text, Color color, float showTime, float fadeTime) {
		Label label = ActorUtils.createLabel(font, text, color);
		label.addAction(Actions.sequence(Actions.delay(showTime), Actions.fadeOut(fadeTime), Actions.removeActor()));
		return label;
	}
}
