package com.goodlogic.common.utils;

import com.badlogic.gdx.scenes.scene2d.Stage;

/** {@link EffectUtils#play(String, float, String, String, float, float, Stage)} under another name. */
public class EffectPlayer {
	public static void play(String skeleton, float scale, String skin, String animation, float x, float y, Stage stage) {
		EffectUtils.play(skeleton, scale, skin, animation, x, y, stage);
	}
}
