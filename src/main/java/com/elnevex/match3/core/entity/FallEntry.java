/*
 * Data item for the fall algorithm holding an index, a landing point and source points; each
 * instance gets its own empty source list, which callers fill.
 */
package com.elnevex.match3.core.entity;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于下落算法的数据项
 */
public class FallEntry {
	public int index;
	public GridPoint2 point;// 下落终点
	public List<GridPoint2> fromList = new ArrayList<GridPoint2>();//格子来源

	public FallEntry(){}
	
	public FallEntry(int index, GridPoint2 point) {
		this.index = index;
		this.point = point;
	}

	@Override
	public String toString() {
		return "FlowEntry [index=" + index + ", gp=" + point + ", fromList="
				+ fromList + "]";
	}


}
