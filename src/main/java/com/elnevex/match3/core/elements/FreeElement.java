/*
 * A plain tile whose special and rainbow checks both hold only while no obstacle, overlay or jelly
 * is on it; the drop barrier builds on it.
 */
package com.elnevex.match3.core.elements;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class FreeElement extends Tile {
	
	public FreeElement(){
		
	}
	
	public FreeElement(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	
	public FreeElement(ElementType type){
		super(type);
	}
	
	@Override
	public Tile copy() {
		// The copy carries magic, overlay and obstacle, but not jelly.
		FreeElement b=new FreeElement();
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
	public boolean isSpecial() {
		return obstacle==null && overlay==null && jelly==null;
	}
	
	@Override
	public boolean isRainbow() {
		return obstacle==null && overlay==null && jelly==null;
	}
	
}
