/*
 * An ice overlay on a Tile with one to four layers; each explode removes one layer, and the tile
 * drops the overlay once none remain. bind must run before drawing or exploding, since it supplies
 * the tile, board and level model those paths read. explode counts toward a pass-panel goal only
 * when a last layer matches an unfinished frozen target, with counts staggered through a shared
 * per-target timer map. It then schedules a removal check after the tile's spawn delay.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.FrozenType;

import java.util.Map;

/*
 * 元素-冻结类
 */
public class FrozenElement implements ElementFlySource {
	public static String frozenKey = "frozen";
	public Tile tile;
	public GameBoard board;
	public LevelBoard levelBoard;
	public int targetIndex;
	public float delay;
	public int frozenLevel;
	
	TextureRegion frozenImage1;
	TextureRegion frozenImage2;
	TextureRegion frozenImage3;
	TextureRegion frozenImage4;
	
	/**
	 * Maps the four frozen types to levels 1 to 4; any other value leaves frozenLevel at 0. All
	 * four layer images are loaded up front so draw can switch images as the level drops.
	 */
	public FrozenElement(FrozenType type){
		if(type == FrozenType.frozen){
			frozenLevel = 1;
		}else if(type == FrozenType.frozen2){
			frozenLevel = 2;
		}else if(type == FrozenType.frozen3){
			frozenLevel = 3;
		}else if(type == FrozenType.frozen4){
			frozenLevel = 4;
		}
		frozenImage1 = ActorUtils.getRegion(FrozenType.frozen.imageName);
		frozenImage2 = ActorUtils.getRegion(FrozenType.frozen2.imageName);
		frozenImage3 = ActorUtils.getRegion(FrozenType.frozen3.imageName);
		frozenImage4 = ActorUtils.getRegion(FrozenType.frozen4.imageName);
	}
	
	/**
	 * Level 1, and any level outside 2 to 4, draws the first layer image.
	 */
	private TextureRegion selectRegion(){
		TextureRegion t = frozenImage1 ;
		if(this.frozenLevel == 2){
			t = frozenImage2;
		}else if(this.frozenLevel == 3){
			t = frozenImage3;
		}else if(this.frozenLevel == 4){
			t = frozenImage4;
		}
		return t;
	}
	
	@Override
	public Vector2 getStartPosition() {
		return tile.localToStageCoordinates(new Vector2());
	}

	@Override
	public Vector2 getTargetPosition() {
		return this.board.context.passPanel.getElementPosition(targetIndex);
	}
	
	protected void addFrozenCount(int delta){
		this.board.context.passPanel.addElementProgress(targetIndex, delta) ;
	}

	public void draw(Batch batch, float parentAlpha) {
		Color c = tile.getColor();
		// Alpha is fixed at 1 and parentAlpha is ignored, while the tint follows the tile;
		// position, origin, scale and rotation are copied from the tile so the overlay moves with
		// it.
		batch.setColor(c.r, c.g, c.b, 1);
		
		TextureRegion region = selectRegion();
		if(region != null){
			batch.draw(region, tile.getX(), tile.getY(),tile.getOriginX(),
				tile.getOriginY(), 86, 86, tile.getScaleX(), 
				tile.getScaleY(), tile.getRotation());
		}
	}

	public void bind(Tile tile) {
		this.tile = tile;
		this.board = tile.scene;
		this.levelBoard = tile.scene.boardModel;
	}
	
	public void explode(final Map<String,?> params) {
		// loadCount must come before playEffects: it tests frozenLevel == 1 before playEffects
		// decrements it, and it sets the targetIndex and delay that flyToTop uses.
		loadCount(params);
		playEffects(params);
		board.addAction(
				Actions.delay(getDelay(), Actions.run(new Runnable(){
					@Override
					public void run() {
						onFrozenCleared(params);
					}
				}))
		);
		
		
	}
	
	protected void loadCount(Map<String,?> params){
		this.targetIndex =  queryTargetIndex(params);
		// An index of 0 means there is no target to count toward.
		if(targetIndex > 0){
			addFrozenCount(1);
			accumulateDelay();
		}
	}
	
	public int queryTargetIndex(Map<String,?> params){
		// Only the final layer can count for a goal; thicker ice never asks the pass panel.
		if(this.frozenLevel == 1){
			return board.context.passPanel.getUnfinishedTargetIndex(frozenKey);
		}else{
			return 0 ;
		}
		
	}
	@Override
	public int getTargetIndex(){
		return targetIndex;
	}
	
	protected void playEffects(Map<String,?> params){
		playCrushSound();
		showExplodeEffect();
		this.frozenLevel -- ;
				
		if(targetIndex > 0){
			flyToTop();
		}
		
	}

	@Override
	public float getFlyDelay() {
		return delay;
	}
	
	@Override
	public Actor getActor(){
		Actor img = ElementFactory.createImage(frozenKey);
		img.setSize(img.getWidth(), img.getHeight());
		ActorUtils.centerOrigin(img);
		return img;
	}
	
	protected void onFrozenCleared(final Map<String,?> params){
		// Runs after the delay; a level still above 0 keeps the overlay in place for the next hit.
		if(this.frozenLevel == 0){
			tile.setOverlay((FrozenElement)null);
		}
	}
	

	@Override
	public Runnable getCallback() {
		return new Runnable(){
			@Override
			public void run() {
				FrozenElement.this.board.context.passPanel.hitCell(FrozenElement.this.targetIndex, 1);
			}
		};
	}
	
	protected float getDelay() {
		return this.tile.getSpawnDelay();
	}
	
	protected void showExplodeEffect(){
		// Reads the level before it is decremented, so breaking a three-layer block shows
		// frozen3Explode.
		if(this.frozenLevel == 4){
			tile.showFloatingText("frozen4Explode");
		}else if(this.frozenLevel == 3){
			tile.showFloatingText("frozen3Explode");
		}else if(this.frozenLevel == 2){
			tile.showFloatingText("frozen2Explode");
		}else if(this.frozenLevel == 1){
			tile.showFloatingText("frozenExplode");
		}
	}
	protected void playCrushSound(){
		if(this.frozenLevel == 1){
			SoundPlayer.play("sound.frozen.crush");
		}else{
			SoundPlayer.play("sound.frozen.crush.2");
		}
	}
	
	protected void accumulateDelay(){
		// Each counted explosion for a target takes the stored delay and then adds 0.08s. Three
		// such explosions with no reset between them fly at 0, 0.08 and 0.16 seconds.
		Float delayObj = levelBoard.timers.get(targetIndex);
		if(delayObj == null){
			delayObj =0f;
		}
		this.delay = delayObj;
		levelBoard.timers.put(targetIndex, delayObj+0.08f);
	}
	
	public void flyToTop(){
		new ElementFlyToTop(this,tile.getStage()).fly();
	}

}
