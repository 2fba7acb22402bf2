/*
 * Flies a boss element's actor from its start point to a target position, using the same steps as
 * the general flight but its own offsets. fly() reads the ElementFlySource, places the actor on
 * the stage, and builds a keyed argument map for the "EleFlyBoss" animation in DialogAnimator. The
 * source's callback goes into the map under r.runnable, and the fly sound plays as the animation
 * starts.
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
 * Boss element
 * 
 * 
 */
public class BossElementFlyToTop extends ElementFlyToTop {

	public BossElementFlyToTop(ElementFlySource source, Stage stage) {
		super(source,stage);
	}

	/**
	 * Uses a speed of 400, where the base class uses 600, and clamps the result to 0.5..0.75
	 * seconds.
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
		// Nothing happens for a target index of 0 or less, or for a null target position; the
		// actor is only added to the stage after both checks pass.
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
			// Clamped to 30..100 as in the base class, so flyDelay 0.25 gives a bounce of 60.
			float elastic_y = (float) (120 * Math.sqrt(flyDelay));
			if (elastic_y > 100) {
				elastic_y = 100;
			} else {
				if (elastic_y < 30) {
					elastic_y = 30;
				}
			}
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("mb.x", 0);
			// The bounce is passed as a negative y offset for the first phase, which lasts
			// flyDelay.
			args.put("mb.y", -elastic_y);
			args.put("mb.duration", flyDelay);

			args.put("st.duration", flyDelay);
			// The actor is centred on the target x and aimed 100 above the target, with disY 200,
			// where the base class uses 20 and 400.
			args.put("pmt.x", end.x - actor.getWidth() / 2);
			args.put("pmt.y", end.y + 100);
			args.put("pmt.duration", flightDuration);
			args.put("pmt.disY", 200);

			args.put("st2.duration", flightDuration);
			args.put("r.runnable", source.getCallback());
			DialogAnimator.runAnimation(actor, "EleFlyBoss", args);
			SoundPlayer.play("sound.flytopbar.element");
		}
	}
}
