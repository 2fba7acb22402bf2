package com.goodlogic.common.utils;

/** Timing of moves. */
public class MotionUtils {
	/** Seconds to go from (x1, y1) to (x2, y2) at {@code speed} units a second. */
	public static float getDuration(float x1, float y1, float x2, float y2, float speed) {
		return GeometryUtils.distance(x1, y1, x2, y2) / speed;
	}
}
