package com.elnevex.match3.core.listener;

/**
 * Reports whether the implementer is ready.
 */
public interface ReadyCheck {
	public boolean isReady();
}
