package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;

import java.util.List;
import java.util.Map;

/**
 * 法师
 *
 */
public abstract class Magic {
	
	protected Tile element;
	protected GameBoard scene;
	protected LevelBoard board;
	
	protected Magic(){}

	/**
	 * 返回法师类型
	 * @return 法师类型
	 */
	public abstract MagicType getMagicType();
	
	/**
	 * 寻找目标
	 * @param tiles 砖块数组
	 * @return 目标点列表
	 */
	public List<GridPoint2> findTargets(Tile[][] tiles) {
		// The default returns null, not an empty list, so callers must check for null.
		return null;
	}

	/**
	 * 绑定砖块，供此法师使用
	 * @param element 砖块
	 */
	public void bind(Tile element) {
		this.element = element;
		this.scene = element.scene;
		this.board = element.scene.boardModel;
	}
	
	/**
	 * 施放技能。
	 * @param results 结果集
	 */
	public void cast(final Map<String, ?> results) {
		// bind must run first. Start and cast run at once, and onCastEnd runs on the board after
		// getDelay() seconds.
		onCastStart(results);
		onCast(results);
		
		//根据施放时机，决定具体何时施放结束
		scene.addAction(Actions.delay(getDelay(),Actions.run(new Runnable(){
			@Override
			public void run() {
				onCastEnd(results);
			}}
		)));
	}
	/**
	 * 默认返回砖块的出现延迟
	 */
	protected float getDelay() {
		return element.getSpawnDelay();
	}

	/**
	 * 施法中
	 * @param results  结果集
	 */
	protected void onCast(Map<String, ?> results) {
		applyEffect();
	}
	/**
	 * 应用施法效果
	 */
	protected void applyEffect() {
	}
	/**
	 * 施法之初
	 * @param results  结果集
	 */
	protected void onCastStart(Map<String, ?> results) {
		
	}
	/**
	 * 获取中点位置
	 * @return 中点位置
	 */
	protected Vector2 getCenter() {
		// Centre of the bound tile in stage coordinates, taken from its current width and height.
		return element.localToStageCoordinates(new Vector2(element.getWidth()/2,element.getHeight()/2));
	}
	
	/**
	 * 施法结束
	 * @param results  结果集
	 */
	protected void onCastEnd(Map<String, ?> results) {
	}
	
	public Magic createMagic() {
		// Builds another magic of this same type through the factory.
		return MagicFactory.createMagic(getMagicType());
	}
}
