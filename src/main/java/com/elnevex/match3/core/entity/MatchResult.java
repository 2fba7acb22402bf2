/*
 * Unordered pair of tiles that can swap; equals and hashCode treat (a, b) and (b, a) as the same
 * pair.
 */
package com.elnevex.match3.core.entity;

import com.elnevex.match3.core.Tile;

/**
 * 表示指定的两个Entry可以交换位置
 */
public class MatchResult {
	public Tile first;
	public Tile second;
	
	public MatchResult(Tile first, Tile second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		MatchResult that = (MatchResult) obj;

		// Calls equals on both fields directly, so neither may be null.
		return (first.equals(that.first) && second.equals(that.second))
				|| (first.equals(that.second) && second.equals(that.first));
	}

	@Override
	public int hashCode() {
		// Symmetric, as equals is.
		return first.hashCode() + second.hashCode();
	}
}
