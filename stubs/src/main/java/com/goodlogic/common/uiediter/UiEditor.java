package com.goodlogic.common.uiediter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.LayoutLoader;

/** Builds the actor that a named layout describes. */
public class UiEditor {
	public static <T extends Actor> T load(String name, Class<T> type) {
		return type.cast(LayoutLoader.create(name));
	}
}
