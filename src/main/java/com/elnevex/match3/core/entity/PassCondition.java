/*
 * Level win condition holding a condition type, a move limit and target items, read and written
 * through plain getters and setters.
 */
package com.elnevex.match3.core.entity;

import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡过关条件
 */
public class PassCondition {
	/**
	 * Fields have package access, so classes in this package can read them without the getters.
	 */
	int moveLimit;//限步
	/**
	 * Starts empty; setTargets stores the caller's list itself.
	 */
	List<ItemData> targets =new ArrayList<ItemData>();
	PassConditionType passConditionType;


	public int getMoveLimit() {
		return moveLimit;
	}

	public PassConditionType getPassConditionType() {
		return passConditionType;
	}

	public List<ItemData> getTargets() {
		return targets;
	}

	public void setMoveLimit(int moveLimit) {
		this.moveLimit = moveLimit;
	}

	public void setPassConditionType(PassConditionType passConditionType) {
		this.passConditionType = passConditionType;
	}

	public void setTargets(List<ItemData> targets) {
		this.targets = targets;
	}

	@Override
	public String toString() {
		return "PassCondition{" +
				"passConditionType=" + passConditionType +
				", moveLimit=" + moveLimit +
				", targets=" + targets +
				'}';
	}
}
