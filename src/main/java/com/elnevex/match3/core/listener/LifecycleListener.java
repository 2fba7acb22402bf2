/*
 * Three argument-less callbacks for starting, stopping and resetting.
 */
package com.elnevex.match3.core.listener;

public interface LifecycleListener {
	public void onStart();
	public void onStop();
	public void onReset();
}
