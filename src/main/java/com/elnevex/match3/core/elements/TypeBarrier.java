/*
 * A barrier tied to one ordinary colour: barrierA to barrierF map to eleA to eleF, and
 * getElementType reports that colour. A tile may bind with it if the colours match, or if a
 * creature, blocker or overlay is on its cell. Matching plays a crush sound, then shows a floating
 * text keyed by the colour's code.
 */
package com.elnevex.match3.core.elements;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;
import com.goodlogic.common.utils.SoundPlayer;

/**
 * 某类型阻挡型地板元素
 */
public class TypeBarrier extends Tile {

	public ElementType elementType;

    public TypeBarrier(){
    }

    public TypeBarrier(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
        
        // This runs after the super constructor, because the mapping reads type.
        initElementType();
    }
    
    private void initElementType() {
    	// Any type other than the six barriers leaves elementType null, which getElementType then
    	// returns.
    	if(type == ElementType.barrierA) elementType = ElementType.eleA;
    	else if(type == ElementType.barrierB) elementType = ElementType.eleB;
    	else if(type == ElementType.barrierC) elementType = ElementType.eleC;
    	else if(type == ElementType.barrierD) elementType = ElementType.eleD;
    	else if(type == ElementType.barrierE) elementType = ElementType.eleE;
    	else if(type == ElementType.barrierF) elementType = ElementType.eleF;
	}

	@Override
    public Tile copy() {
		TypeBarrier c = new TypeBarrier();
        c.column = this.column;
        c.row = this.row;
        c.type = this.type;
        c.scene = this.scene;
        // The mapped colour is copied directly, since the no-argument constructor skips
        // initElementType.
        c.elementType = this.elementType;
        c.magic = this.magic;
        c.overlay = this.overlay;
        c.obstacle = this.obstacle;
        return c;
    }

    /**
     * 是否能融合(合并)
     */
    @Override
    public boolean bind(Tile other) {
    	// For example, a barrierB with nothing on its cell binds only with a tile whose element
    	// type is eleB. The == comparison is exact for enum constants.
    	return this.getCreatureAt()!=null || getBlockerAt()!=null || overlay!=null || this.getElementType()==other.getElementType();
    }

	@Override
	public ElementType getElementType() {
		return elementType;
	}

    @Override
    public void onBeforeMatch() {
        SoundPlayer.play("sound.typebarrier.crush");
    }

    @Override
    public void onAfterMatch() {
    	// The key joins the colour's code between fixed words: "barrier", then eleA's code, then
    	// "Explode".
    	showFloatingText("barrier"+elementType.code+"Explode");
    }
}
