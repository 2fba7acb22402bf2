/*
 * Begin and end callbacks, both taking no arguments.
 */
package com.elnevex.match3.core.listener;

public interface PairListener {

	public void onBegin();
	public void onEnd();
}
