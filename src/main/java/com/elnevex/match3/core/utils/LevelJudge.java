/*
 * Decides a level's outcome from remaining moves and goal progress, and derives reward coins and
 * star ratings.
 */
package com.elnevex.match3.core.utils;

import com.elnevex.match3.core.entity.EntityEvent;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.enums.JudgeResult;

/**
 * 关卡判定
 *
 */
public class LevelJudge {
	
	/**
	 * 对关卡进行判定：goOn继续游戏，reward通关并奖励，success成功，fail失败
	 */
	public static JudgeResult judgeLevel(EntityEvent event) {
		JudgeResult result = JudgeResult.goOn;

		// With moves left, meeting every goal early yields reward; with none left, the level ends
		// as success or fail.
		if(event.getLeftMoves()>0) {
			if(isPassed(event)) {
				result = JudgeResult.reward;
			}else {
				result = JudgeResult.goOn;
			}

		}else {
			if(isPassed(event)) {
				result = JudgeResult.success;
			}else {
				result = JudgeResult.fail;
			}
		
		}
		return result;
	}
	
	public static int getRewardCoins(int level,int starCount) {
		// A stored record means the level was cleared before, so a replay pays 20 and a first
		// clear 100. Call this before saving the new record.
		if(GameDataFacade.getInstance().getLevelData(level) != null) {
			return 20;
		}else {
			return 100;
		}
	}

	protected static boolean isPassed(EntityEvent event) {
		return isAllGoalsReached(event);
	}

	protected static boolean isAllGoalsReached(EntityEvent event) {
		boolean success = true;
		// An empty target list counts as all goals reached.
		for(ItemData item:event.getTargets()) {
			if(item.progress<item.targetCount) {
				success= false;
				break;
			}
		}
		return success;
	}
	
	/**
	 * 根据分数和各星级所需分数确定星星数量
	 */
	public static int getStarRating(int score,int pointRequired[]) {
		if(score>=pointRequired[2]) return 3;
		if(score>=pointRequired[1]) return 2;
		return 1;
		
	}
}
