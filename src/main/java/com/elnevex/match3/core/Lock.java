/*
 * An obstacle on a tile with one or two levels. bind must be called first. hit runs onHitStart and
 * onBreak at once, then checks for release after the tile's spawn delay. onBreak lowers the level
 * by one. Only when the last level breaks does it look up the "lock" goal, add progress to it and
 * launch a flying lock toward the goal panel, acting as the ElementFlySource for that flight. When
 * the level reaches 0, the tile's obstacle is cleared.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.LockType;

import java.util.Map;

/**
 * 锁块
 *
 */
public class Lock implements ElementFlySource {
	public static String name = "lock";
	
	protected Tile element;
	protected GameBoard scene;
	protected LevelBoard levelBoard;
	/**
	 * Both regions are fetched for every instance when it is constructed.
	 */
	TextureRegion normalImage = ActorUtils.getRegion(LockType.lock.imageName);
	TextureRegion lock2Image = ActorUtils.getRegion(LockType.lock2.imageName);
	public int lockLevel;
	/** The id of the lock goal that this lock's release counts toward, 0 when none. */
	public int targetIndex;
	/**
	 * A lockType other than these two leaves lockLevel at 0.
	 */
	public Lock(LockType lockType) {
		if(lockType == LockType.lock){
			lockLevel = 1;
		}else if(lockType == LockType.lock2){
			lockLevel = 2;
		}
	}
	private TextureRegion selectRegion() {
		TextureRegion texture = normalImage;
		// Level 2 uses the lock2 image. Every other level uses the normal image.
		if(lockLevel == 2)
			texture = lock2Image;
		return texture;
	}
	protected float getDelay() {
		return element.getSpawnDelay();
	}
	
	public void draw(Batch batch, float parentAlpha) {
		Color color = element.getColor();
		// The tile's tint is applied, but alpha is forced to 1, so fading the tile does not fade
		// the lock.
		batch.setColor(color.r, color.g, color.b, 1);
		
		TextureRegion texture = selectRegion();
		if(texture != null){
			batch.draw(texture, element.getX(), element.getY(),element.getWidth(),element.getHeight());
		}
	}

	
	/**
	 * Must be called before draw or hit, since both dereference element and scene.
	 */
	public void bind(Tile element) {
		this.element = element;
		this.scene = element.scene;
		this.levelBoard = element.scene.boardModel;
	}
	/**
	 * @param results   结果集
	 */
	public void hit(final Map<String, ?> results) {
		onHitStart(results);
		onBreak(results);
		
		//根据破碎时机，决定具体何时撞击结束
		scene.addAction(Actions.delay(getDelay(),Actions.run(new Runnable(){
			@Override
			public void run() {
				releaseIfDestroyed(results);
			}
		})));
	}
	protected void playCrushSound() {
		SoundPlayer.play("sound.barrier.crush");
	}
	/**
	 * 破碎
	 * @param results  结果集
	 */
	protected void onBreak(Map<String, ?> results) {
		playCrushSound();
		showExplodeEffect();
		// Only the last level counts toward the goal, as the ice's last layer does.
		targetIndex = lockLevel == 1 ? scene.context.passPanel.getUnfinishedTargetIndex(name) : 0;
		// For example, a lock2 on its first hit gets targetIndex 0 and drops to level 1 with no
		// flight. On its second hit it looks up the goal, drops to 0, adds progress and flies.
		lockLevel--;
		if(targetIndex > 0){
			scene.context.passPanel.addElementProgress(targetIndex, 1);
			// The flyer reads targetIndex, positions, actor and callback back from this lock.
			new ElementFlyToTop(this, scene.getStage()).fly();
		}
	}
	protected void showExplodeEffect() {
		Vector2 position = scene.toStageCoordinates(element.column,element.row);
		// Adding 43, half of the 86 cell size, centres the effect horizontally. The y offset is
		// 12.
		EffectUtils.showEffect("lockExplode", "explode",position.x+43, position.y+12, scene.getStage());
	}
	protected void onHitStart(Map<String, ?> results) {
		
	}
	/**
	 * 如果破碎了，释放障碍
	 * @param results  结果集
	 */
	protected void releaseIfDestroyed(Map<String, ?> results) {
		// Only a fully broken lock frees the tile. After a lock2's first hit, lockLevel is 1 and
		// the obstacle stays.
		if(lockLevel==0){
			this.element.setObstacle(null);
		}
	}

	@Override
	public Vector2 getStartPosition() {
		// The flight starts at the tile's local origin, converted to stage coordinates.
		return element.localToStageCoordinates(new Vector2());
	}

	@Override
	public Vector2 getTargetPosition() {
		// Uses the targetIndex that onBreak just set.
		return scene.context.passPanel.getElementPosition(targetIndex);
	}

	@Override
	public float getFlyDelay() {
		return 0;
	}

	@Override
	public int getTargetIndex() {
		return targetIndex;
	}

	@Override
	public Actor getActor() {
		// The flying image always uses the single-level lock image, whatever type the lock had.
		Actor img = ActorUtils.newImage(LockType.lock.imageName);
		ActorUtils.centerOrigin(img);
		return img;
	}

	@Override
	public Runnable getCallback() {
		// The callback reads targetIndex when it runs, not when it is created.
		return new Runnable(){
			@Override
			public void run() {
				scene.context.passPanel.hitCell(targetIndex, 1);
			}
		};
	}
}
