package com.elnevex.match3.core.listener;

/**
 * Resolves the board's current match groups. A swipe round does not count as a move.
 */
public interface StateListener {
	public void resolveMatches(boolean swipe);
}
