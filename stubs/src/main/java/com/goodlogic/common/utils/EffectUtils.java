package com.goodlogic.common.utils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.goodlogic.common.scene2d.effect.EffectActor;
import com.goodlogic.common.scene2d.effect.impl.NamedEffect;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;

/**
 * One-shot effects at a point: a spine skeleton playing one animation once, or a particle effect;
 * either leaves its parent when done.
 */
public class EffectUtils {
	public static void play(String skeleton, float scale, String skin, String animation, float x, float y, Group parent) {
		final SpineActor actor = new SpineActor(skeleton, scale);
		if (skin != null) {
			actor.setSkin(skin);
		}
		actor.setPosition(x, y);
		actor.setAnimation(animation, false).setListener(new AnimationStateAdapter() {
			@Override
			public void complete(TrackEntry entry) {
				actor.remove();
			}
		});
		parent.addActor(actor);
	}

	public static void play(String skeleton, float scale, String skin, String animation, float x, float y, Stage stage) {
		play(skeleton, scale, skin, animation, x, y, stage.getRoot());
	}

	public static void play(String skeleton, String animation, float x, float y, Group parent) {
		play(skeleton, 1, null, animation, x, y, parent);
	}

	public static void play(String skeleton, String animation, float x, float y, Stage stage) {
		play(skeleton, 1, null, animation, x, y, stage.getRoot());
	}

	public static void showEffect(String skeleton, String animation, float x, float y, Stage stage) {
		play(skeleton, animation, x, y, stage);
	}

	public static void showScaledEffect(String skeleton, float scale, String skin, String animation, float x, float y, Stage stage) {
		play(skeleton, scale, skin, animation, x, y, stage);
	}

	/** The particle effect NAME at (x, y) on the stage. */
	public static void playEffect(String name, float x, float y, Stage stage) {
		final EffectActor effect = new EffectActor(new NamedEffect(name));
		effect.setPosition(x, y);
		effect.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (!effect.isComplete()) {
					return false;
				}
				effect.dispose();
				effect.remove();
				return true;
			}
		});
		stage.addActor(effect);
	}
}
