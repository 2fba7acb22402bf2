/*
 * A task tile whose type, matchA to matchF, stands for the ordinary element eleA to eleF.
 * getElementType reports that ordinary element rather than the tile's own type, and the tile is
 * drawn with the default element actor.
 */
package com.elnevex.match3.core.elements;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.DefaultElementActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 消除任务类元素：按类型对应到正常元素
 */
public class MatchTile extends SuperElement {
	
    public ElementType convertedType;

    public MatchTile(){}
    
    public MatchTile(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
        
        // The mapping reads type, so it runs only after the super constructor has been given it.
        initConvertedType();
    }

	private void initConvertedType() {
        // Only these six types map, so matchC yields eleC. Any other type leaves convertedType
        // null, and getElementType then returns null.
        if (type == ElementType.matchA)  convertedType = ElementType.eleA;
        else if (type == ElementType.matchB)  convertedType = ElementType.eleB;
        else if (type == ElementType.matchC)  convertedType = ElementType.eleC;
        else if (type == ElementType.matchD)  convertedType = ElementType.eleD;
        else if (type == ElementType.matchE)  convertedType = ElementType.eleE;
        else if (type == ElementType.matchF)  convertedType = ElementType.eleF;

	}

    @Override
    public Tile copy() {
    	MatchTile c = new MatchTile();
        c.column = this.column;
        c.row = this.row;
        c.type = this.type;
        c.scene = this.scene;
        // The copy takes convertedType directly, because the no-argument constructor never runs
        // initConvertedType.
        c.convertedType = this.convertedType;
        c.magic = this.magic;
        c.overlay = this.overlay;
        c.obstacle = this.obstacle;
        c.jelly = this.jelly;
        return c;
    }
    
	@Override
	public void createRenderer() {
		renderer = new DefaultElementActor(this);
	}

    @Override
	public ElementType getElementType() {
		return convertedType;
	}
}
