package com.goodlogic.common.utils;

import com.goodlogic.common.entity.AdGame;

/**
 * Stand-in for the online cross-promotion ad catalogue, which can't be reached: it holds no ads,
 * so every ad panel stays empty.
 */
public class AdGameUtil {
	public static AdGame getRandomFullAdGame() {
		return null;
	}

	public static AdGame getRandomMoreAdGame() {
		return null;
	}

	public static AdGame getRandomRemindAdGame() {
		return null;
	}
}
