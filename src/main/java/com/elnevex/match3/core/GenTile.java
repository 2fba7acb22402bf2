/*
 * A grid tile of the "genTile" kind. It draws one fixed 86x86 texture and counts toward the goal
 * that the pass panel finds under genTileName. When cleared, it first empties its layer-1 slot and
 * notifies the target panel, and only then runs the parent clear. It also supplies the image that
 * flies to the goal, a centred explode effect and its own crush sound.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/**
 * 生成砖块
 *
 */
public class GenTile extends GridTile {
	/**
	 * Layer key and atlas path for this tile. The target counter is also keyed by genTileName, so
	 * the two must stay in step.
	 */
	public static String genTileName = "genTile";
	public static String tileImagePath = "elements/genTile";
	
	/**
	 * Set in initTextures. draw reads it, so textures must be loaded before the first draw.
	 */
	TextureRegion image;
	
	public GenTile(int column,int row,int type,GameBoard scene){
		super(column, row, type, scene);
	}
	
	@Override
	protected int fetchElementValue(Map<String, ?> results){
		// The target id is looked up by genTileName rather than from results.
		return board.context.passPanel.getUnfinishedTargetIndex(genTileName);
	}

	@Override
	public void updateTextures(boolean considerAllRange) {
	}
	

	@Override
	protected void clearTile(Map<String, ?> results) {
		//取消该消除块绑定的附属块
		grid.setTile(column,row,1,null);
		
		//通知目标显示器
		board.targetPanel.removeTile(this,1);
		// The parent clear runs last, after the layer slot is emptied and the panel has counted
		// the removal.
		super.clearTile(results);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Type 0 draws nothing. The region is drawn at 86x86 using the actor's origin and scale,
		// with no rotation.
		if(type > 0){
			batch.draw(image, getX(), getY(),getOriginX(),getOriginY(), 
					86, 86,getScaleX(), getScaleY(), 0);
		}
	}

	@Override
	public Actor getActor() {
		Actor element = ElementFactory.createImage(genTileName);
		// The size matches the 86 pixels used in draw. Centring the origin makes any scale applied
		// during the flight pivot on the middle of the image.
		element.setSize(86, 86);
		ActorUtils.centerOrigin(element);
		
		return element;
	}

	@Override
	protected void initTextures() {
		this.image = ActorUtils.getRegion(tileImagePath);
	}

	@Override
	protected void showExplodeEffect() {
		Vector2 position = board.toStageCoordinates(column,row);
		// Adding 43, half of 86, places the effect at the cell's centre.
		EffectUtils.showScaledEffect("genTile", 1,null, "explode",position.x+43, position.y+43, board.getStage());
	}

	@Override
	protected void playCrushSound() {
		SoundPlayer.play("sound.gen.tile.crush");
	}
}
