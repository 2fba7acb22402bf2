/*
 * Flies a copy of a crushed element from its board cell to its goal slot. The move is built as a
 * parameter map for the "ElePipeFlyTop" animation preset, and a sound is played with it. fly
 * overrides the parent's version and gets the flight time from computeDuration, which grows with
 * distance but stays within 0.8 to 1.2 seconds. The source supplies the actor, the start and
 * target positions, the delay and the callback that is put in the map.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.MotionUtils;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 砖块飞行器
 *
 */
public class ElementFlyer extends ElementFlyToTop {

	public ElementFlyer(ElementFlySource source,Stage stage){
		super(source, stage);
	}
	
	/**
	 * 计算持续时间
	 * @return 持续时间
	 */
	private float computeDuration(Vector2 startPosition,Vector2 targetPosition){
		float duration = MotionUtils.getDuration(startPosition.x,startPosition.y,
				targetPosition.x,targetPosition.y,520);
		// The distance-based time is clamped. For example, a raw 0.5 becomes 0.8, a raw 1.5
		// becomes 1.2, and a raw 1.0 stays as it is.
		duration = MathUtils.clamp(duration, 0.8f, 1.2f);
		return duration;
	}
	
	/**
	 * 飞目标。
	 */
	@Override
	public void fly(){
		// Nothing flies when the target index is 0 or no target position exists.
		if(source.getTargetIndex() > 0){
			Vector2 targetPosition = source.getTargetPosition(); //目标位置
			if(targetPosition == null)
				return;
			Actor actor = source.getActor(); //元素
			Vector2 startPosition = source.getStartPosition(); //开始位置
			// The actor is positioned before it is added to the stage, so it never shows at a
			// stale position.
			actor.setPosition(startPosition.x, startPosition.y);
			stage.addActor(actor);
			
			//飞行并加入动画
			float duration = computeDuration(startPosition,targetPosition);
			
			float flyDelay = source.getFlyDelay();
			// Each key is aimed at a step of the ElePipeFlyTop preset by its prefix, so key names
			// must match that preset.
			Map<String,Object> containerMap = new HashMap<String,Object>();
			containerMap.put("mb.x", 0);
			containerMap.put("mb.y", 0);
			containerMap.put("mb.duration", flyDelay);
			containerMap.put("st.duration", flyDelay);
			// The x value is shifted left by half the actor width, which centres the actor on the
			// target. The y value is raised by 40.
			containerMap.put("pmt.x", targetPosition.x-actor.getWidth()/2);
			containerMap.put("pmt.y", targetPosition.y+40);
			containerMap.put("pmt.duration", duration);
			containerMap.put("pmt.disY", 300);
			containerMap.put("st2.duration", duration);
			containerMap.put("r.runnable", source.getCallback());
			// Because duration is at least 0.8 after the clamp, waitTime is at least 0.5 and the
			// floor at 0 never takes effect. For example, a duration of 1.0 gives 0.7.
			float waitTime = duration-0.3f;
			waitTime = waitTime<0?0:waitTime;
			containerMap.put("d.duration", waitTime);
			DialogAnimator.animate(actor,"ElePipeFlyTop",containerMap);
			SoundPlayer.play("sound.flytopbar.element");
		}
	}
}
