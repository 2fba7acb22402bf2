/*
 * Board refill hook; DropFiller returns true when tiles moved or spawned.
 */
package com.elnevex.match3.core.listener;

public interface FillStrategy {
	public boolean fill(String sequenceName);
}
