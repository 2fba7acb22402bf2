/*
 * A two-state switch drawn over a tile. Its starting state comes from SwitchType, and random picks
 * it by coin flip. toggle starts a transition and flips open only when the delayed action runs 0.4
 * seconds later. Until then, draw shows frames of the animation toward the other state, with
 * stateTime advanced by the frame delta on each draw. bind must be called before toggle or draw.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.AnimationUtils;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.SwitchType;

public class Switch {
	public Tile element;
	public GameBoard scene;
	public LevelBoard board;
	boolean toggling;
	
	float stateTime = 0;
	public boolean open;
	TextureRegion openImage;
	TextureRegion closeImage;
	Animation openAnimation;
	Animation closeAnimation;
	
	public Switch(SwitchType switchType) {
		if(switchType == SwitchType.open){
			open = true;
		}else if(switchType == SwitchType.close){
			open = false;
		}else if(switchType == SwitchType.random){
			open = MathUtils.randomBoolean();
		}
		openImage = ActorUtils.getRegion(SwitchType.open.imageName);
		closeImage = ActorUtils.getRegion(SwitchType.close.imageName);
		openAnimation = AnimationUtils.getAnimation("switchOpen");
		closeAnimation = AnimationUtils.getAnimation("switchClose");
	}

	private TextureRegion currentImage() {
		// While toggling from open, closeAnimation plays. While toggling from closed,
		// openAnimation plays. Otherwise the static image for the current state is shown.
		return open?(toggling?getAnimationFrame(closeAnimation,false):openImage):
			(toggling?getAnimationFrame(openAnimation,false):closeImage);
	}
	public TextureRegion getAnimationFrame(Animation<TextureRegion> ani,boolean looping) {
		// stateTime advances inside this getter, so each call moves the animation forward by one
		// frame delta.
		stateTime += Gdx.graphics.getDeltaTime();
		// Not looping, so once the animation's length has passed, the last frame holds until the
		// toggle ends.
		return ani.getKeyFrame(stateTime, looping);
    }

	public void toggle() {
		// Resetting stateTime makes the transition start from its first frame.
		stateTime = 0;
		toggling = true;
		this.scene.addAction(Actions.delay(0.4f,Actions.run(new Runnable(){
			@Override
			public void run() {
				// The state flips after a fixed 0.4 seconds, however long the animation is.
				open = !open;
				toggling = false;
			}}
		)));
	}
	
	public void draw(Batch batch, float parentAlpha) {
		
		Color color = element.getColor();
		batch.setColor(color.r, color.g, color.b, 1);
		TextureRegion image = currentImage();
		if(image != null)
			batch.draw(image, element.getX(), element.getY(),86,86);
	}

	public void bind(Tile element) {
		this.element = element;
		this.scene = element.scene;
		this.board = element.scene.boardModel;
	}
}
