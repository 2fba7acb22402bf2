package com.goodlogic.common.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.scene2d.ui.data.TextData;
import com.goodlogic.common.utils.ActorUtils;

/**
 * A speech bubble: a text on the region "commons/bubble". Its position is its bottom-left corner.
 * It pops up, stays {@link #SHOW_TIME} seconds, fades out and removes itself.
 */
public class BubbleActor extends Group {
	public static final float SHOW_TIME = 2f;
	private static final float PADDING = 16;

	public BubbleActor(TextData data) {
		Label label = ActorUtils.createLabel("size32", data.text, Color.BLACK);
		Image background = ActorUtils.newImage("commons/bubble");
		background.setSize(label.getWidth() + 2 * PADDING, label.getHeight() + 2 * PADDING);
		label.setPosition(PADDING, PADDING);
		addActor(background);
		addActor(label);
		setSize(background.getWidth(), background.getHeight());
		ActorUtils.centerOrigin(this);
		setTouchable(Touchable.disabled);
		setScale(0);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.delay(SHOW_TIME), Actions.fadeOut(0.3f),
				Actions.removeActor()));
	}
}
