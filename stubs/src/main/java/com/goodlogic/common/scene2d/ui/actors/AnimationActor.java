package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.utils.AnimationUtils;

/**
 * Plays a frame animation once (see {@link AnimationUtils}), then leaves its parent. Time runs
 * while it is drawn, so it also plays when an owner draws it by hand without making it act.
 */
public class AnimationActor extends Actor {
	private final Animation<TextureRegion> animation;
	private float time;
	private float markTime;
	private Runnable mark;
	private Runnable completionListener;
	private boolean complete;

	public AnimationActor(Animation<TextureRegion> animation) {
		this.animation = animation;
		TextureRegion frame = animation.getKeyFrame(0);
		setSize(frame.getRegionWidth(), frame.getRegionHeight());
		setOrigin(Align.center);
	}

	public AnimationActor(String atlas, String name) {
		this(AnimationUtils.getAnimation(atlas, name));
	}

	public AnimationActor(String atlas, float scale, String name) {
		this(atlas, name);
		setScale(scale);
	}

	/** The animation NAME + VARIANT (e.g. "vertical" + element code) of the atlas. */
	public AnimationActor(String atlas, String variant, String name) {
		this(atlas, name + variant);
	}

	/** Runs the task once the animation has played for the given time. */
	public void runAt(float time, Runnable task) {
		markTime = time;
		mark = task;
	}

	public void setCompletionListener(Runnable listener) {
		completionListener = listener;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (complete) {
			return;
		}
		time += Gdx.graphics.getDeltaTime();
		if (mark != null && time >= markTime) {
			Runnable task = mark;
			mark = null;
			task.run();
		}
		if (animation.isAnimationFinished(time)) {
			complete = true;
			if (completionListener != null) {
				completionListener.run();
			}
			remove();
			return;
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(animation.getKeyFrame(time), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
