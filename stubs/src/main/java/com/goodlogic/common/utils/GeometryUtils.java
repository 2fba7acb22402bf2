package com.goodlogic.common.utils;

import com.badlogic.gdx.math.Vector2;

/** Plane geometry. */
public class GeometryUtils {
	/** The distance between (x1, y1) and (x2, y2). */
	public static float distance(float x1, float y1, float x2, float y2) {
		return Vector2.dst(x1, y1, x2, y2);
	}
}
