/*
 * A super element that stands for a basic element type drawn at random, weighted by the level's
 * basic element chances. The drawn type is what it reports as its element type, shows as its image
 * and scores by when broken. rerollWithFade can draw again while no magic is set: it fades to 30%
 * alpha, rerolls, then fades back, taking 0.3 s each way.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.DynamicActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.factory.ElementTileFactory;

import java.util.Map;

public class RandomElement extends SuperElement {
	
	public ElementType elementType;
	
	/**
	 * Cleared while magic is set; the copy keeps the current value.
	 */
	boolean canAnimate=true;
	
	public RandomElement(){
		
	}
	public RandomElement(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
		randomizeElement();
	}
	
	private void randomizeElement(){
		// A weighted pick from the level's chance table that replaces the previous roll on each
		// call.
		elementType=ElementTileFactory.pickWeightedType(scene.boardModel.levelData.getBasicElementChance());
	}
	
	@Override
	public Tile copy() {
		RandomElement b=new RandomElement();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		b.elementType=elementType;
		b.canAnimate=canAnimate;
		b.magic = magic;
		b.overlay = overlay;
		b.obstacle=obstacle;
		b.jelly=jelly;
		return b;
	}
	@Override
	public void setMagic(Magic magic) {
		super.setMagic(magic);
		// While magic is set, rerollWithFade does nothing, so the type under the magic stays
		// fixed.
		canAnimate=magic==null;
	}
	
	public void rerollWithFade() {
		// Skipped entirely while magic is set, so no fade plays either.
		if(canAnimate){
			RunnableAction action = Actions.run(new Runnable() {
				@Override
				public void run() {
					randomizeElement();
				}
			});
			// The reroll runs at the faintest point, between the two fades, so the image changes
			// while the tile is dim.
			addAction(Actions.sequence(Actions.alpha(0.3f,0.3f,Interpolation.pow2Out),action,Actions.alpha(1f,0.3f,Interpolation.pow2In)));
		}
	}
	
	@Override
	public int onBreak(Map<String, ?> arg) {
		// Scores by the rolled type, so the score can change after each rerollWithFade.
		return scene.context.passPanel.getUnfinishedTargetIndex(elementType.code);
	}
	
	@Override
	public Actor getActor() {
		// The image comes from the rolled type, not from the tile's own type.
		Actor actor=ElementFactory.createImage(elementType.code);
		actor.setSize(actor.getWidth(), actor.getHeight());
		ActorUtils.centerOrigin(actor);
		return actor;
	}
	@Override
	public void createRenderer() {
		renderer=new DynamicActor(this);
	}
	
	@Override
	public ElementType getElementType() {
		// Callers get the rolled basic type instead of the tile's own type.
		return elementType;
	}
}
