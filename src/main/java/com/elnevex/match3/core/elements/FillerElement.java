/*
 * A placeholder tile that cannot be swapped and draws nothing, though unlike the blank element it
 * leaves its per-frame update to the base class.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class FillerElement extends Tile {
	
	public FillerElement(){
		
	}
	public FillerElement(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	@Override
	public Tile copy() {
		// Only position, type and board are carried over.
		FillerElement f=new FillerElement();
		f.column=column;
		f.row=row;
		f.type=type;
		f.scene=scene;
		return f;
	}
	@Override
	public boolean isSwappable() {
		return false;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
	}
}
