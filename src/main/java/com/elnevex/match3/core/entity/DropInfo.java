/*
 * Mutable record holding a column, a row and a string key.
 */
package com.elnevex.match3.core.entity;

public class DropInfo {
	public int col;
	public int row;
	public String key;
}
