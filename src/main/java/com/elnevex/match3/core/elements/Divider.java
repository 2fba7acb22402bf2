/*
 * A generator tile that turns a list of target tiles into copies of the tile named by its seed,
 * read from the level's seed data (plus seed magic, if any) at its own cell. Each match lowers
 * hitsLeft from 3 toward 0 and plays an effect. divide flies one clone per target from this cell
 * to the target's cell and fades the target out; as each flight ends it places the clone on the
 * board, and the last one resets hitsLeft to 3. Hits never break it, since hit always returns
 * false.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.GeneratorActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Divider extends Tile {
	/**
	 * The seed code alone, or seed and magic codes joined by "|": seed s with magic m gives "s|m".
	 */
	public String seedKey;
	public int hitsLeft=3;
	
	public Divider(){
		
	}
	public Divider(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
		loadSeeds();
	}
	private void loadSeeds(){
		String[][] data=scene.boardModel.levelData.getSeedsData();
		String[][] magicData=scene.boardModel.levelData.getSeedMagicsData();
		// Level grids are indexed [row][column].
		String seed=data[row][column];
		String seedMagic=null;
		if(magicData!=null){
			seedMagic = magicData[row][column];
		}
		seedKey=seed;
		if(seedMagic!=null){
			seedKey=seedKey+"|"+seedMagic;
		}
	}
	@Override
	public Tile copy() {
		Divider b=new Divider();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		
		b.seedKey=seedKey;
		b.hitsLeft=hitsLeft;
		b.magic=magic;
		b.overlay=overlay;
		b.obstacle=obstacle;
		return b;
	}
	
	public void divide(final List<Tile> targets){
		// Does nothing on a null or empty list.
		if(targets==null || targets.size()<=0)
			return;
		
		SoundPlayer.play("sound.divider.fly");
		// Stops the endless wobble that onAfterMatch starts at one hit left.
		clearActions();
		DialogAnimator.play(this, "EleGeneratorPop");
		for(int i=0;i<targets.size();i++){
			final int index=i;
			Tile target=targets.get(i);
			final Tile clone=spawnClone();
			clone.setColumn(target.getColumn());
			clone.setRow(target.getRow());
			// Start and end points are in stage coordinates, because the clone flies as a stage
			// actor before it joins the board panel.
			Vector2 src=scene.toStageCoordinates(column,row);
			Vector2 dest=scene.toStageCoordinates(clone.column,clone.row);
			clone.setPosition(src.x,src.y);
			scene.getStage().addActor(clone);
			// The target's cell stays empty until that clone's flight completes.
			scene.boardModel.setTile(clone.column, clone.row, null);
			
			// Final local position on the panel at 86 pixels per cell: column 2, row 3 gives (172,
			// 258).
			final float x=clone.column*86;
			final float y=clone.row*86;
			
			target.addAction(Actions.sequence(Actions.alpha(0,0.3f),Actions.removeActor()));
			final Runnable animationComplete=new Runnable() {
				@Override
				public void run() {
					clone.setPosition(x, y);
					scene.elementPanel.addElement(clone);
					scene.boardModel.setTile(clone.column, clone.row, clone);
					// Only the completion for the last index resets the count, so with three
					// targets the reset runs in the third clone's callback.
					if(index==targets.size()-1){
						hitsLeft=3;
					}
				}
			};
			Map<String, Object> params=new HashMap<String, Object>();
			params.put("pmt.x", dest.x);
			params.put("pmt.y", dest.y);
			params.put("r.runnable", animationComplete);
			DialogAnimator.play(clone, "EleGenerateElements", params);
		}
	}
	
	@Override
	public boolean bind(Tile ele) {
		return true;
	}
	@Override
	public boolean hit(Map<String, ?> arg) {
		return false;
	}
	
	public Tile spawnClone(){
		// Built at this divider's cell; divide then moves it to the target's cell.
		return scene.createElement(column, row, seedKey);
	}
	
	@Override
	protected void updateAfterMatch(Map<String, ?> arg) {
		// The base update is not called. Sound plays here, then the count drops, then the effect
		// plays for the count left.
		onBeforeMatch();
		hitsLeft--;
		if(hitsLeft<=0){
			// Clamps at zero so extra matches with no hits left never push the count negative.
			hitsLeft=0;
		}
		onAfterMatch();
	}
	@Override
	public boolean isFalling() {
		return true;
	}
	
	@Override
	public void onAfterMatch() {
		// At one hit left it wobbles quickly without end; at any other count it plays the active
		// animation once.
		if(hitsLeft==1){
			addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 0.95f,0.1f),Actions.scaleTo(1f, 1f,0.1f))));
		}else{
			DialogAnimator.play(this, "EleGeneratorActive");
		}
	}
	
	@Override
	public void onBeforeMatch() {
		SoundPlayer.play("sound.divider.hit");
	}
	@Override
	public void createRenderer() {
		renderer=new GeneratorActor(this);
	}
}
