/*
 * A board tile that cannot be swapped and that neither updates nor draws itself each frame, so it
 * fills a cell with nothing visible or animated.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class BlankElement extends Tile {
	
	public BlankElement(){
		
	}
	public BlankElement(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	@Override
	public Tile copy() {
		// The copy carries only position, type and board; all other state keeps the no-argument
		// defaults.
		BlankElement b=new BlankElement();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		return b;
	}
	
	@Override
	public boolean isSwappable() {
		return false;
	}
	
	@Override
	public void act(float delta) {
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
	}
}
