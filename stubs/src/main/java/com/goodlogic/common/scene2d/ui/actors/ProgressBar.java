package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** A horizontal bar: the fill covers the share of the background that the value has of max. */
public class ProgressBar extends Actor {
	protected final int max;
	private final TextureRegion background;
	private final TextureRegion fill;
	/** The value the fill shows. */
	protected float value;

	public ProgressBar(int max, TextureRegion background, TextureRegion fill) {
		this.max = max;
		this.background = background;
		this.fill = fill;
	}

	public void setProgress(float value) {
		this.value = value;
	}

	public void setValue(int value) {
		setProgress(value);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		batch.draw(fill, getX(), getY(), getWidth() * MathUtils.clamp(value / max, 0, 1), getHeight());
	}
}
