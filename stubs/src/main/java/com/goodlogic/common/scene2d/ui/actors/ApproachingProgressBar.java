package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * A progress bar whose fill moves toward a new value over time instead of jumping to it, at
 * {@link #SPEED} times max a second.
 */
public class ApproachingProgressBar extends ProgressBar {
	public static final float SPEED = 1f;
	private float target;

	public ApproachingProgressBar(int max, TextureRegion background, TextureRegion fill) {
		super(max, background, fill);
	}

	@Override
	public void setProgress(float value) {
		target = value;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		float step = SPEED * max * delta;
		value = MathUtils.clamp(target, value - step, value + step);
	}
}
