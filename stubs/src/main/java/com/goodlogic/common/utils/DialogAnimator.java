package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * Plays named animations on actors. Each animation in "ui/animations.xml" is a list of steps,
 * run one after the other: {@code visible}, {@code alpha} (to {@code alpha} over
 * {@code duration}) and {@code delay} ({@code duration}).
 */
public class DialogAnimator {
	private static Element animations;

	public static void animate(Actor actor, String name) {
		if (animations == null) {
			animations = new XmlReader().parse(Gdx.files.internal("ui/animations.xml"));
		}
		Element animation = find(name);
		SequenceAction sequence = Actions.sequence();
		for (int i = 0; i < animation.getChildCount(); i++) {
			Element step = animation.getChild(i);
			float duration = step.getFloat("duration", 0);
			if (step.getName().equals("visible")) {
				sequence.addAction(Actions.visible(true));
			} else if (step.getName().equals("alpha")) {
				sequence.addAction(Actions.alpha(step.getFloat("alpha"), duration));
			} else if (step.getName().equals("delay")) {
				sequence.addAction(Actions.delay(duration));
			} else {
				throw new IllegalArgumentException("Unknown animation step: " + step.getName());
			}
		}
		actor.addAction(sequence);
	}

	private static Element find(String name) {
		for (Element animation : animations.getChildrenByName("animation")) {
			if (animation.get("name").equals(name)) {
				return animation;
			}
		}
		throw new IllegalArgumentException("No animation named " + name);
	}
}
