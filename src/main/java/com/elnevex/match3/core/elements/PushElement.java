/*
 * A tile that cannot be swapped and keeps its HomeActor renderer in a second field, so activate
 * can play the open animation on it.
 */
package com.elnevex.match3.core.elements;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.HomeActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class PushElement extends Tile {
	HomeActor behavior;
	
	public PushElement(){
		
	}
	
	public PushElement(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	
	@Override
	public Tile copy() {
		PushElement b=new PushElement();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		
		b.magic=magic;
		b.overlay=overlay;
		b.obstacle=obstacle;
		return b;
	}
	
	public void activate(){
		// createRenderer must have run first, since behavior is set only there.
		behavior.playOpen();
	}
	
	@Override
	public boolean isSwappable() {
		return false;
	}
	
	@Override
	public boolean isFalling() {
		return true;
	}
	
	@Override
	public void createRenderer() {
		behavior=new HomeActor(this);
		renderer=behavior;
	}
}
