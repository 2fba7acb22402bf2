package com.goodlogic.common.scene2d.action;

import com.badlogic.gdx.math.Vector2;

/**
 * Flies a coin so that its centre lands on (targetX, targetY), curving by {@code ratio} times the
 * length of the way. With {@code stageCoordinates} the target is a point on the stage (the top
 * bar's coin counter), turned into the coin's parent's coordinates when the flight begins.
 */
public class CoinFlyAction extends CurveMoveAction {
	private final int targetX, targetY;
	private final boolean stageCoordinates;

	public CoinFlyAction(int targetX, int targetY, float duration, float ratio, boolean stageCoordinates) {
		super(null, Vector2.Zero, 0, ratio, duration);
		this.targetX = targetX;
		this.targetY = targetY;
		this.stageCoordinates = stageCoordinates;
	}

	@Override
	protected void begin() {
		end.set(targetX, targetY);
		if (stageCoordinates) {
			target.getParent().stageToLocalCoordinates(end);
		}
		end.sub(target.getWidth() / 2, target.getHeight() / 2);
		super.begin();
	}
}
