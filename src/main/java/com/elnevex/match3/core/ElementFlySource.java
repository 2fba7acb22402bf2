package com.elnevex.match3.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Supplies everything a flying element needs; getFlyDelay times the first animation phase.
 */
public interface ElementFlySource {

	public Vector2 getStartPosition();

	public Vector2 getTargetPosition();

	public float getFlyDelay();

	public int getTargetIndex();

	public Actor getActor();

	public Runnable getCallback();
}
