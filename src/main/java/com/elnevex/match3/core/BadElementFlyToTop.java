/*
 * Flies a "bad" element's actor from its start point to a target position, reusing the general
 * flight but with its own timing and offsets. fly() reads everything from the ElementFlySource,
 * puts the actor on the stage, fills a keyed argument map and starts the "EleBadFlyTop" animation
 * through DialogAnimator. The source's callback goes into that map under r.runnable, and the fly
 * sound plays as the animation starts.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.MotionUtils;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * For bad element flying to top
 * 
 * 
 */
public class BadElementFlyToTop extends ElementFlyToTop {

	public BadElementFlyToTop(ElementFlySource source, Stage stage) {
		super(source,stage);
	}

	/**
	 * Passes a speed of 400 to MotionUtils.getDuration, where the base class passes 600, then
	 * clamps the result to 0.5..0.75.
	 */
	private float computeDuration(Vector2 start, Vector2 end) {
		float duration = MotionUtils.getDuration(start.x, start.y, end.x, end.y, 400);
		if (duration < 0.5F) {
			duration = 0.5F;
		} else {
			if (duration > 0.75F) {
				duration = 0.75F;
			}
		}
		return duration;
	}

	@Override
	public void fly() {
		// A target index of 0 or below does nothing, and a null target returns before the actor is
		// moved or added to the stage.
		if (source.getTargetIndex() > 0) {
			Vector2 end = source.getTargetPosition();
			if (end == null) {
				return;
			}
			Actor actor = source.getActor();
			Vector2 start = source.getStartPosition();
			actor.setPosition(start.x, start.y);
			stage.addActor(actor);
			float flightDuration = computeDuration(start, end);
			float flyDelay = source.getFlyDelay();
			float elastic_y = (float) (120 * Math.sqrt(flyDelay));

			Map<String, Object> args = new HashMap<String, Object>();
			// The mb offsets are 0 here, where the base class passes -elastic_y.
			args.put("mb.x", 0);
			args.put("mb.y", 0);
			args.put("mb.duration", flyDelay);

			args.put("st.duration", flyDelay);
			// Subtracting half the actor's width centres it on the target x, and y aims 40 above
			// the target.
			args.put("pmt.x", end.x - actor.getWidth() / 2);
			args.put("pmt.y", end.y + 40);
			args.put("pmt.duration", flightDuration);
			args.put("pmt.disY", 300);

			args.put("st2.duration", flightDuration);
			args.put("r.runnable", source.getCallback());
			DialogAnimator.runAnimation(actor, "EleBadFlyTop", args);
			SoundPlayer.play("sound.flytopbar.element");
		}
	}
}
