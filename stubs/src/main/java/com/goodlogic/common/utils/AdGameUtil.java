package com.goodlogic.common.utils;

import com.goodlogic.common.entity.AdGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the online cross-promotion ad catalogue, which can't be reached: it holds no ads,
 * so every ad panel stays empty.
 */
public class AdGameUtil {
	public static List<AdGame> getIconAdGameList(int count) {
		return new ArrayList<AdGame>();
	}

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
