package com.elnevex.match3.core.listener;

/**
 * Shuffles the board; true when a shuffled layout was accepted.
 */
public interface ReadyCheck {
	public boolean shuffle();
}
