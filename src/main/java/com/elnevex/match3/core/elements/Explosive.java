/*
 * A super element that, unlike the combo explosive, spawns nothing: the "moveTo" point from the
 * release arguments decides whether it slides to that cell or shows a floating explode text. The
 * same point decides whether breaking it counts toward a pass target. The target field carries
 * this choice from releaseIfDestroyed to onBreak and onAfterMatch.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.CombineSecondActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

public class Explosive extends SuperElement {

	GridPoint2 target;
	
	public Explosive(){
		
	}
	
	public Explosive(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	
	private void showExplodeText(){
		showFloatingText("combine"+type.code.substring(0,1)+"Explode");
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
		Explosive b=new Explosive();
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
	public int onBreak(Map<String, ?> arg) {
		// Without a target the break counts against the unfinished pass target for this type's
		// code; a tile sent to a target reports 0.
		if(target==null){
			return scene.context.passPanel.getUnfinishedTargetIndex(type.code);
		}else{
			return 0;
		}
	}
	
	@Override
	public float getFlyDelay() {
		return 0.5f;
	}
	
	@Override
	protected void releaseIfDestroyed(Map<String, ?> arg) {
		// Reset so a release without a "moveTo" entry is treated as a plain break.
		target=null;
		if(arg!=null){
			target=(GridPoint2) arg.get("moveTo");
		}
		super.releaseIfDestroyed(arg);
	}
	@Override
	protected void updateAfterMatch(Map<String, ?> arg) {
		super.updateAfterMatch(arg);
		// Shown again after the base update so the slide or the text can be seen.
		setVisible(true);
	}
	
	@Override
	public void createRenderer() {
		renderer=new CombineSecondActor(this);
	}
	@Override
	public void onAfterMatch() {
		if(target!=null){
			// Width and height scale the cell: cell (1,4) with 86-pixel tiles ends at (86, 344),
			// reached in 0.3 s.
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
