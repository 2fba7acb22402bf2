/*
 * Pairs a grid point with a direction string; the no-argument constructor leaves both null, and
 * the other sets both at once.
 */
package com.elnevex.match3.core.entity;

import com.badlogic.gdx.math.GridPoint2;

public class CellData {
	public GridPoint2 point;//流进的点
	public String direct;//流进点的方向
	
	public CellData(){}

	public CellData(GridPoint2 point, String direct) {
		super();
		this.point = point;
		this.direct = direct;
	}

	@Override
	public String toString() {
		return "MoveFlow [point=" + point + ", direct=" + direct + "]";
	}
	
}
