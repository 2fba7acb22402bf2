package com.goodlogic.common.scene2d.action;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves an actor (its bottom-left corner) along a curve from one point to another: a quadratic
 * Bezier whose control point lies above the middle of the way, so that the path rises by
 * {@code height} plus {@code ratio} times the length of the way over its middle.
 */
public class CurveMoveAction extends TemporalAction {
	private final Vector2 from;
	protected final Vector2 start = new Vector2(), end = new Vector2();
	private final Vector2 control = new Vector2();
	private final float height, ratio;

	/** From {@code from} to {@code to}, rising by a quarter of the way. */
	public CurveMoveAction(Vector2 from, Vector2 to, float duration) {
		this(from, to, 0, 0.25f, duration);
	}

	/** A null {@code from} starts where the actor stands when the action begins. */
	public CurveMoveAction(Vector2 from, Vector2 to, float height, float ratio, float duration) {
		super(duration);
		this.from = from == null ? null : new Vector2(from);
		this.height = height;
		this.ratio = ratio;
		end.set(to);
	}

	@Override
	protected void begin() {
		if (from == null) {
			start.set(target.getX(), target.getY());
		} else {
			start.set(from);
		}
		float rise = height + ratio * start.dst(end);
		control.set(start).add(end).scl(0.5f).add(0, 2 * rise);
	}

	@Override
	protected void update(float t) {
		float u = 1 - t;
		target.setPosition(u * u * start.x + 2 * u * t * control.x + t * t * end.x,
				u * u * start.y + 2 * u * t * control.y + t * t * end.y);
	}
}
