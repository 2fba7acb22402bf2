package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.goodlogic.common.scene2d.action.CurveMoveAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Plays named animations on actors. Each animation in "ui/animations.xml" (its name may list
 * several names, split by commas) is a list of steps run one after the other; {@code parallel},
 * {@code sequence} and {@code forever} group steps. Steps: {@code visible}, {@code origin} (to the
 * centre), {@code alpha} (alpha), {@code delay}, {@code moveTo}/{@code moveBy} (x, y),
 * {@code curveTo} (x, y; rising by disY plus ratio times the way, see {@link CurveMoveAction}),
 * {@code scaleTo} (scaleX, scaleY), {@code rotateBy} (rotation), {@code run} and {@code remove};
 * each with a duration. A step with a {@code key} takes its values first from the caller's
 * parameters "key.name" (e.g. "mt.x"), then from its attributes; {@code run} runs the parameter
 * "key.runnable".
 */
public class DialogAnimator {
	private static Element animations;

	public static void play(Actor actor, String name) {
		play(actor, name, Collections.<String, Object>emptyMap());
	}

	public static void play(Actor actor, String name, Map<String, Object> params) {
		actor.addAction(steps(actor, find(name), params, Actions.sequence()));
	}

	public static void animate(Actor actor, String name) {
		play(actor, name);
	}

	public static void animate(Actor actor, String name, Map<String, Object> params) {
		play(actor, name, params);
	}

	public static void runAnimation(Actor actor, String name, Map<String, Object> params) {
		play(actor, name, params);
	}

	public static void playAnimation(Actor actor, String name, Map<String, Object> params) {
		play(actor, name, params);
	}

	private static <T extends ParallelAction> T steps(Actor actor, Element steps, Map<String, Object> params, T group) {
		for (int i = 0; i < steps.getChildCount(); i++) {
			group.addAction(step(actor, steps.getChild(i), params));
		}
		return group;
	}

	private static Action step(final Actor actor, Element step, Map<String, Object> params) {
		String type = step.getName();
		float duration = value(step, params, "duration", 0);
		if (type.equals("sequence")) {
			return steps(actor, step, params, Actions.sequence());
		} else if (type.equals("parallel")) {
			return steps(actor, step, params, Actions.parallel());
		} else if (type.equals("forever")) {
			return Actions.forever(steps(actor, step, params, Actions.sequence()));
		} else if (type.equals("visible")) {
			return Actions.visible(true);
		} else if (type.equals("origin")) {
			return Actions.run(new Runnable() {
				@Override
				public void run() {
					actor.setOrigin(Align.center);
				}
			});
		} else if (type.equals("alpha")) {
			return Actions.alpha(value(step, params, "alpha", 1), duration);
		} else if (type.equals("delay")) {
			return Actions.delay(duration);
		} else if (type.equals("moveTo")) {
			return Actions.moveTo(value(step, params, "x", 0), value(step, params, "y", 0), duration);
		} else if (type.equals("moveBy")) {
			return Actions.moveBy(value(step, params, "x", 0), value(step, params, "y", 0), duration);
		} else if (type.equals("curveTo")) {
			Vector2 to = new Vector2(value(step, params, "x", 0), value(step, params, "y", 0));
			return new CurveMoveAction(null, to, value(step, params, "disY", 0), value(step, params, "ratio", 0), duration);
		} else if (type.equals("scaleTo")) {
			return Actions.scaleTo(value(step, params, "scaleX", 1), value(step, params, "scaleY", 1), duration);
		} else if (type.equals("rotateBy")) {
			return Actions.rotateBy(value(step, params, "rotation", 0), duration);
		} else if (type.equals("run")) {
			Runnable runnable = (Runnable) params.get(step.get("key") + ".runnable");
			return runnable != null ? Actions.run(runnable) : Actions.delay(0);
		} else if (type.equals("remove")) {
			return Actions.removeActor();
		}
		throw new IllegalArgumentException("Unknown animation step: " + type);
	}

	/** The parameter "key.name" of the step's key, else the step's attribute, else the default. */
	private static float value(Element step, Map<String, Object> params, String name, float defaultValue) {
		Object value = params.get(step.get("key", "") + "." + name);
		return value != null ? ((Number) value).floatValue() : step.getFloat(name, defaultValue);
	}

	private static Element find(String name) {
		if (animations == null) {
			animations = new XmlReader().parse(Gdx.files.internal("ui/animations.xml"));
		}
		for (Element animation : animations.getChildrenByName("animation")) {
			if (Arrays.asList(animation.get("name").split("\\s*,\\s*")).contains(name)) {
				return animation;
			}
		}
		throw new IllegalArgumentException("No animation named " + name);
	}
}
