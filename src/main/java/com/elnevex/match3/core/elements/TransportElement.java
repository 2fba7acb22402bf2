/*
 * A tile the player cannot swap but that moves itself by trading cells with a neighbor. It walks
 * toward the neighbor, swaps column, row and board slots with it, and both slide to each other's
 * old positions over 0.5 s. Any hit breaks it, and its break counts toward the unfinished takeHome
 * pass target.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.ChickActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.Map;

public class TransportElement extends Tile {
	ChickActor behavior;
	
	public TransportElement(){
		
	}
	public TransportElement(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	@Override
	public Tile copy() {
		TransportElement b=new TransportElement();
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
	public boolean isSwappable() {
		return false;
	}
	@Override
	public void swapWith(final Tile e,final Runnable callback) {
		
		// Grid and pixel positions of both tiles are read before anything changes, since the swap
		// overwrites them.
		int c1=getColumn();
		int r1=getRow();
		float x1=getX();
		float y1=getY();
		
		int c2=e.getColumn();
		int r2=e.getRow();
		float x2=e.getX();
		float y2=e.getY();
		
		// The direction is taken while both tiles still hold their old cells.
		Direction direction=getDirectionTo(e);
		behavior.walk(direction);
		setColumn(c2);
		setRow(r2);
		
		e.setColumn(c1);
		e.setRow(r1);
		
		// The board model is updated at once, before the slide animations finish.
		scene.boardModel.setTile(c1, r1, e);
		scene.boardModel.setTile(c2, r2, this);
		
		addAction(Actions.moveTo(x2, y2, 0.5f));
		// Only the other tile's move ends with the callback; both moves last 0.5 s, so they finish
		// together.
		e.addAction(Actions.sequence(Actions.moveTo(x1, y1, 0.5f),Actions.run(new Runnable() {
			@Override
			public void run() {
				if(callback!=null)
					callback.run();
			}
		})));
	}
	private Direction getDirectionTo(Tile e){
		Direction direction=null;
		// Only same-column or same-row neighbors get a direction, and a diagonal one gives null;
		// this tile at row 3 with the other at row 2 in the same column gives bottom.
		if(column==e.column){
			direction=row>e.row ? Direction.bottom : Direction.top;
		}else if(row==e.row){
			direction=column>e.column ? Direction.left : Direction.right;
		}
		return direction;
	}
	@Override
	public boolean hit(Map<String, ?> arg) {
		return true;
	}
	
	@Override
	public int onBreak(Map<String, ?> arg) {
		return scene.context.passPanel.getUnfinishedTargetIndex(PassConditionType.takeHome.type);
	}
	
	public void activate(){
		behavior.playIdle();
	}
	@Override
	public float getFlyDelay() {
		return 0.2f;
	}
	
	@Override
	public boolean isFalling() {
		return true;
	}
	
	@Override
	public Actor getActor() {
		// Returns a 10 by 10 placeholder actor instead of an image.
		return ActorUtils.createPlaceholder(10, 10);
	}
	@Override
	public void createRenderer() {
		behavior=new ChickActor(this);
		renderer=behavior;
	}
}
