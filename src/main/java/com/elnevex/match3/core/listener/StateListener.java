package com.elnevex.match3.core.listener;

/**
 * Called with the new boolean state.
 */
public interface StateListener {
	public void onStateChanged(boolean newState);
}
