package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.font.FontFactory;

/** Short messages that show in the middle of the screen, then fade out. */
public class MessageUtils {
	public static void show(String font, String text, Color color, Stage stage) {
		Label label = new Label(text, new Label.LabelStyle(FontFactory.getFont(font), color));
		label.pack();
		label.setPosition((stage.getWidth() - label.getWidth()) / 2, (stage.getHeight() - label.getHeight()) / 2);
		label.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
		stage.addActor(label);
	}
}
