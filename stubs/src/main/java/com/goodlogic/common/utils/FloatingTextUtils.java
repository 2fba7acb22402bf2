package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** A text centred on a point of the stage that rises and fades out in one second. */
public class FloatingTextUtils {
	public static void show(String text, float x, float y, Stage stage) {
		Label label = ActorUtils.createLabel("size40", text, Color.WHITE);
		label.setPosition(x - label.getWidth() / 2, y - label.getHeight() / 2);
		label.setTouchable(Touchable.disabled);
		label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 60, 1f), Actions.fadeOut(1f)),
				Actions.removeActor()));
		stage.addActor(label);
	}
}
