package com.goodlogic.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * One leg of a tile's fall: moves the actor to the target, speeding up as it goes. A leg linked
 * to the previous one starts at the speed that one ended with, so a path of legs is one fall.
 */
public class PathMoveAction extends Action {
	private static final float START_SPEED = 400, ACCELERATION = 4000, MAX_SPEED = 1600;

	private final Vector2 to = new Vector2();
	private PathMoveAction previous;
	private float speed = -1;

	public void setPrevious(PathMoveAction previous) {
		this.previous = previous;
	}

	public void setTarget(float x, float y) {
		to.set(x, y);
	}

	@Override
	public boolean act(float delta) {
		if (speed < 0) {
			speed = previous != null && previous.speed > 0 ? previous.speed : START_SPEED;
		}
		speed = Math.min(speed + ACCELERATION * delta, MAX_SPEED);
		float x = target.getX(), y = target.getY();
		float left = Vector2.dst(x, y, to.x, to.y);
		float step = speed * delta;
		if (step >= left) {
			target.setPosition(to.x, to.y);
			return true;
		}
		target.setPosition(x + (to.x - x) * step / left, y + (to.y - y) * step / left);
		return false;
	}

	@Override
	public void restart() {
		speed = -1;
	}
}
