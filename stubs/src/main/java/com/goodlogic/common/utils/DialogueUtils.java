package com.goodlogic.common.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.goodlogic.common.scene2d.ui.BubbleActor;
import com.goodlogic.common.scene2d.ui.data.TextData;

/** A role's words: the text of the key "GROUP.KEY" (strings/strings) in a speech bubble at (x, y) of a parent. */
public class DialogueUtils {
	public static void show(String group, String key, float x, float y, Group parent) {
		BubbleActor bubble = new BubbleActor(new TextData(Localization.getInstance().getString(group + "." + key)));
		bubble.setPosition(x, y);
		parent.addActor(bubble);
	}
}
