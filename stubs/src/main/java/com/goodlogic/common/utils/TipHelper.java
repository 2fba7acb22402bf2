/*
 * Each call adds a new label, and its own actions remove it after one second: a 0.6 s delay, then
 * a 0.4 s rise and fade.
 */
package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Tips such as "Great!" over the board: the text of the key "GROUP.KEY" (strings/strings),
 * centred on a point of the stage; it stays a moment, then rises as it fades out.
 */
public class TipHelper {
	public static void showTip(String group, String key, float x, float y, Stage stage) {
		Label label = ActorUtils.createLabel("size56Title", Localization.getInstance().getString(group + "." + key),
				Color.YELLOW);
		label.setPosition(x - label.getWidth() / 2, y - label.getHeight() / 2);
		label.setTouchable(Touchable.disabled);
		label.addAction(Actions.sequence(Actions.delay(0.6f),
				Actions.parallel(Actions.moveBy(0, 40, 0.4f), Actions.fadeOut(0.4f)), Actions.removeActor()));
		stage.addActor(label);
	}
}
