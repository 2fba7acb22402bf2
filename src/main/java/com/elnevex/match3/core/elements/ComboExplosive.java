/*
 * A super element whose match ends one of two ways, chosen by whether a "moveTo" point arrived
 * with the release arguments. With no point it clears itself from the board, spawns the matching
 * combineTwo tile at its cell with a pop animation, shows a floating explode text and reports the
 * clear to the state handler. With a point it slides toward that cell and leaves finishing to the
 * base class. The target field carries this choice from releaseIfDestroyed to onAfterMatch and
 * finishMatch.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.CombineActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

public class ComboExplosive extends SuperElement {
	
	GridPoint2 target;
	
	public ComboExplosive(){
		
	}
	
	public ComboExplosive(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	
	private void showExplodeText(){
		showFloatingText("combine"+type.code.substring(0,1)+"Explode");
	}
	
	private void spawnCombined(){
		Tile ele=scene.spawnElement(column, row, getCombinedType().code);
		// Scales the new tile up to 1.2 in 0.2 s, then back to 1.0 in 0.5 s, both with exp5
		// easing.
		ele.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f,Interpolation.exp5),Actions.scaleTo(1.0f, 1.0f, 0.5f,Interpolation.exp5)));
	}
	
	private ElementType getCombinedType(){
		// Maps each combineA to combineF type to its combineTwo counterpart; any other type
		// returns null.
		ElementType c=null;
		if(type==ElementType.combineA){
			c=ElementType.combineTwoA;
		}else if(type==ElementType.combineB){
			c=ElementType.combineTwoB;
		}else if(type==ElementType.combineC){
			c=ElementType.combineTwoC;
		}else if(type==ElementType.combineD){
			c=ElementType.combineTwoD;
		}else if(type==ElementType.combineE){
			c=ElementType.combineTwoE;
		}else if(type==ElementType.combineF){
			c=ElementType.combineTwoF;
		}
		return c;
	}
	
	@Override
	protected float getPowerDelay() {
		return 0;
	}
	@Override
	protected float getSpawnDelay() {
		return 0.4f;
	}
	
	@Override
	protected void clearFromBoard() {
		scene.boardModel.setTile(column, row, null);
		remove();
	}
	
	@Override
	public Tile copy() {
		ComboExplosive b=new ComboExplosive();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		b.magic=magic;
		b.overlay=overlay;
		b.obstacle=obstacle;
		b.jelly=jelly;
		return b;
	}
	@Override
	protected void releaseIfDestroyed(Map<String, ?> arg) {
		// Reset first so that a release without arguments, or without a "moveTo" entry, takes the
		// clear-and-spawn path instead of reusing a target from an earlier match.
		target=null;
		if(arg!=null){
			target=(GridPoint2) arg.get("moveTo");
		}
		super.releaseIfDestroyed(arg);
	}
	@Override
	protected void updateAfterMatch(Map<String, ?> arg) {
		super.updateAfterMatch(arg);
		// Shown again after the base update so the tile stays on screen for the slide or text that
		// onAfterMatch plays.
		setVisible(true);
	}
	
	@Override
	protected void finishMatch(Map<String, ?> arg) {
		if(target==null){
			// The cell is emptied and this actor removed before the combined tile is spawned at
			// the same column and row.
			clearFromBoard();
			spawnCombined();
			scene.stateHandler.onTileCleared(this);
		}else{
			super.finishMatch(arg);
		}
	}
	@Override
	public void createRenderer() {
		renderer=new CombineActor(this);
	}
	@Override
	public void onAfterMatch() {
		if(target!=null){
			// The target cell is scaled by this tile's own width and height, so cell (2,3) with an
			// 86 by 86 tile lands at (172, 258), reached in 0.3 s.
			addAction(Actions.sequence(Actions.moveTo(target.x*getWidth(), target.y*getHeight(), 0.3f,Interpolation.pow4In)));
		}else{
			addAction(Actions.sequence(Actions.delay(0.05f),Actions.run(new Runnable() {
				@Override
				public void run() {
					showExplodeText();
				}
			})));
		}
	}
}
