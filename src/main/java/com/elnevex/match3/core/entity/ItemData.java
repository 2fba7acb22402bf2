/*
 * One goal element: its type string, the count required and the count reached; the three-argument
 * constructor sets progress to zero.
 */
package com.elnevex.match3.core.entity;

/**
 * 元素数据
 */
public class ItemData {

	public int index;
	// 元素类型
	public String type;
	// 要达成的目标
	public int targetCount;
	// 已取得的目标
	public int progress;
	
	public ItemData(){}
	

	public ItemData(int index, String type, int target) {
		this.index = index;
		this.type = type;
		this.targetCount = target;
		progress = 0;
	}


	@Override
	public String toString() {
		return "TargetPair{" +
				", type='" + type + '\'' +
				", targetCount=" + targetCount +
				'}';
	}

}
