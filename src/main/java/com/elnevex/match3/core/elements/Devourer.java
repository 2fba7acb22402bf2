/*
 * A tile that eats another tile: devour waits 0.4 s, spawns a fresh devourer of the same level at
 * the eaten tile's cell, removes the eaten tile and runs the callback. Its level lives in
 * devourCount, which is set from its type and lowered by one on each match. hit reports true once
 * the count is 1 or less, and a release also locks the board model.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.DevourerActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

public class Devourer extends Tile {
	/**
	 * 1 for devourer, 2 for devourerTwo; any other type leaves 0.
	 */
	public int devourCount;
	
	public Devourer(){
		
	}
	
	public Devourer(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
		
		if(type==ElementType.devourer){
			devourCount=1;
		}else if(type==ElementType.devourerTwo){
			devourCount=2;
		}
		// Endless squash-and-stretch idle: 1.1 by 0.9 over one second, then back to 1 over one
		// second.
		addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 0.9f,1),Actions.scaleTo(1,1,1))));
	}
	
	@Override
	public Tile copy() {
		Devourer b=new Devourer();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		b.magic=magic;
		b.overlay=overlay;
		b.obstacle=obstacle;
		return b;
	}
	
	@Override
	public boolean bind(Tile ele) {
		return true;
	}
	
	@Override
	public boolean hit(Map<String, ?> arg) {
		// A devourerTwo returns false here until a match has lowered its count to 1.
		return devourCount<=1;
	}
	
	public void devour(final Tile ele,final Runnable callback){
		SoundPlayer.play("sound.devourer.eat");

		final int c=ele.column;
		final int r=ele.row;
		String code=ElementType.devourer.code;
		// The spawned tile keeps this devourer's level: a count of 2 spawns a devourerTwo, any
		// other count a devourer.
		if(devourCount==2){
			code=ElementType.devourerTwo.code;
		}
		final String spawnCode=code;
		addAction(Actions.delay(0.4f,Actions.run(new Runnable() {
			@Override
			public void run() {
				Tile e=scene.spawnElement(c,r,spawnCode);
				// Drops any actions the spawned tile started with, so it can start from scale 0,
				// pop to full size in 0.2 s and then run the same idle loop.
				e.clearActions();
				e.setScale(0);
				e.addAction(Actions.sequence(Actions.visible(true),Actions.scaleTo(1, 1,0.2f),Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 0.9f,1),Actions.scaleTo(1,1,1)))));
				ele.remove();
				if(callback!=null)
					callback.run();
			}
		})));
	}
	
	@Override
	protected void releaseIfDestroyed(Map<String, ?> arg) {
		super.releaseIfDestroyed(arg);
		scene.boardModel.locked=true;
	}
	
	@Override
	protected void updateAfterMatch(Map<String, ?> arg) {
		super.updateAfterMatch(arg);
		devourCount--;
		// Hidden only once the base update has marked it removable; otherwise it stays on screen
		// at its lowered count.
		if(removable){
			setVisible(false);
		}
	}
	
	@Override
	public void createRenderer() {
		renderer=new DevourerActor(this);
	}
	
	@Override
	public boolean isFalling() {
		return true;
	}
	
	@Override
	public void onAfterMatch() {
		// The effect sits 43 pixels right of the tile's x, in the parent's coordinates.
		EffectUtils.play("eleDevourer", "explode", getX()+43, getY(), getParent());
	}
	
	@Override
	public void onBeforeMatch() {
		SoundPlayer.play("sound.devourer.crush");
	}
}
