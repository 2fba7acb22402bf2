/*
 * A box tile whose content type comes from the level's seed data at its cell. Each release flips a
 * coin that sets lucky. A lucky box plays the lucky sound and open animation, and its break counts
 * toward the unfinished pass target for the content's code. An unlucky box plays the fun sound and
 * animation and scores 0. Hits never break it.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.BoxActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

public class MysteryBox extends Tile {

	public ElementType content;
	public boolean lucky;
	
	public MysteryBox(){
		
	}
	public MysteryBox(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
		initContent();
	}
	
	private void initContent(){
		// The seed grid is indexed [row][column].
		String code=scene.boardModel.levelData.getSeedsData()[row][column];
		content=ElementType.getElementType(code);
	}
	
	@Override
	protected float getSpawnDelay() {
		return super.getSpawnDelay();
	}
	
	
	@Override
	public Tile copy() {
		MysteryBox b=new MysteryBox();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		b.content=content;
		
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
		return false;
	}
	
	@Override
	public int onBreak(Map<String, ?> arg) {
		if(lucky)
			return scene.context.passPanel.getUnfinishedTargetIndex(content.code);
		return 0;
	}
	
	@Override
	protected void releaseIfDestroyed(Map<String, ?> arg) {
		// Rolled anew before each base release; onBreak, onBeforeMatch and onAfterMatch all read
		// this value.
		lucky=MathUtils.randomBoolean();
		super.releaseIfDestroyed(arg);
	}
	
	@Override
	public Actor getActor() {
		// Shows the content's image, not the box, with its origin centered.
		Actor actor= ElementFactory.createImage(content.code);
		actor.setSize(actor.getWidth(), actor.getHeight());
		ActorUtils.centerOrigin(actor);
		return actor;
	}
	@Override
	public boolean isFalling() {
		return true;
	}
	@Override
	public void createRenderer() {
		renderer=new BoxActor(this);
	}
	
	@Override
	public void onAfterMatch() {
		// Relies on the renderer being the BoxActor set in createRenderer.
		BoxActor box=(BoxActor) renderer;
		if(lucky){
			box.playOpen();
		}else{
			box.playFun();
		}
	}
	
	@Override
	public void onBeforeMatch() {
		if(lucky){
			SoundPlayer.play("sound.box.lucky");
		}else{
			SoundPlayer.play("sound.box.fun");
		}
	}
	
}
