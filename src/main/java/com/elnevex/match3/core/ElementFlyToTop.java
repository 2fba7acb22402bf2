/*
 * Flies an element's actor from a start point to a target position, as a base class that
 * subclasses change by overriding fly(). fly() pulls the start, target, first-phase time, actor
 * and callback from the ElementFlySource. It puts the actor on the stage and packs the phase
 * values into a keyed map for the "EleFlyTop" animation in DialogAnimator. The source's callback
 * travels in the map under r.runnable, and the fly sound plays when the animation starts.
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
 * A general element flying to top
 * 
 * 
 */
public class ElementFlyToTop {

	/**
	 * Package-private, so subclasses in this package read source and stage directly.
	 */
	ElementFlySource source;
	Stage stage;

	public ElementFlyToTop(ElementFlySource source, Stage stage) {
		this.source = source;
		this.stage = stage;
	}

	// Travel time for the distance at the given speed, clamped to 0.5..0.75
	private float computeDuration(Vector2 start, Vector2 end) {
		float duration = MotionUtils.getDuration(start.x, start.y, end.x, end.y, 600);
		if (duration < 0.5F) {
			duration = 0.5F;
		} else {
			if (duration > 0.75F) {
				duration = 0.75F;
			}
		}
		return duration;
	}

	public void fly() {
		// A target index of 0 or less, or a null target position, means nothing is added to the
		// stage and no sound plays.
		if (source.getTargetIndex() > 0) {
			Vector2 end = source.getTargetPosition();
			if (end == null) {
				return;
			}
			Actor actor = source.getActor();
			Vector2 start = source.getStartPosition();
			// The actor is positioned at the start point before it joins the stage.
			actor.setPosition(start.x, start.y);
			stage.addActor(actor);
			float flightDuration = computeDuration(start, end);
			float flyDelay = source.getFlyDelay();
			// Bounce height grows with the first-phase time and is clamped to 30..100, so
			// flyDelay 0.25 gives 60 and 1.0 gives 120, which is cut to 100.
			float elastic_y = (float) (120 * Math.sqrt(flyDelay));
			if (elastic_y > 100) {
				elastic_y = 100;
			} else {
				if(elastic_y < 30){
					elastic_y = 30;
				}
			}
			// mb and st both last flyDelay, and pmt and st2 both last flightDuration; r carries
			// the callback.
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("mb.x", 0);
			args.put("mb.y", -elastic_y);
			args.put("mb.duration", flyDelay);

			args.put("st.duration", flyDelay);
			// Centres the actor on the target x by subtracting half its width, and aims 20 above
			// the target with disY 400.
			args.put("pmt.x", end.x - actor.getWidth() / 2);
			args.put("pmt.y", end.y + 20);
			args.put("pmt.duration", flightDuration);
			args.put("pmt.disY", 400);

			args.put("st2.duration", flightDuration);
			args.put("r.runnable", source.getCallback());
			DialogAnimator.runAnimation(actor, "EleFlyTop", args);
			SoundPlayer.play("sound.flytopbar.element");
		}
	}
}
