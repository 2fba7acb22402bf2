/*
 * Plays the "enter" Spine animation of the "transitions" actor and waits until transitionDelay
 * seconds have passed, the phase loader has finished and a next screen has been set. Then it asks
 * the loader for the phase named after the next screen's class, switches the game to that screen
 * and plays the "out" animation. When that animation completes, the game's finishTransition is
 * called. onEnter resets the timer and the switching flag so the screen can be used again.
 */
package com.elnevex.match3.bmobtest;

import com.badlogic.gdx.Screen;
import com.goodlogic.common.scene2d.ui.screens.BasicScreen;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.PhaseResourceLoader;
import com.elnevex.match3.GameScreen;

/** 切换屏幕时，先播放一段动画，然后显示下一个屏幕。 */
public class TransitionScreen extends BasicScreen{
	Screen nextScreen;
	/**
	 * Blocks a second transitionOut on later frames until onEnter resets it.
	 */
	boolean switching = false;
	/**
	 * Static, so a change applies to every transition; measured in seconds against elapsed.
	 */
	public static float transitionDelay = 1.0f;
	float elapsed = 0; //已等待的时间。
	com.goodlogic.common.scene2d.ui.actors.SpineActor transitionActor;
	
	public void setNextScreen(Screen nextScreen) {
		this.nextScreen = nextScreen;
	}

	@Override
	protected void update(float delta) {
		elapsed += delta;
		// With the default 1.0 and frames of 0.016 s, the 63rd frame (elapsed 1.008) is the first
		// that can switch, if loading has finished.
		if(PhaseResourceLoader.getInstance().isLoaded() && !switching && elapsed >= transitionDelay && nextScreen != null){
			PhaseResourceLoader.getInstance().loadScreenPhase(nextScreen.getClass().getName());
			switching = true;
			
			transitionOut();
		}
	}
	
	@Override
	protected void onEnter () {
		switching = false;
		elapsed = 0;
	}

	@Override
	protected void createUi() {
		transitionActor = new com.goodlogic.common.scene2d.ui.actors.SpineActor("transitions");
		transitionActor.setPosition(root.getWidth() / 2, root.getHeight() / 2);
		transitionActor.playAnimation("enter", false);
		root.addActor(transitionActor);
	}
	
	@Override
	protected void onHide() {
	}
	

	
	public void transitionOut () {
		GameScreen gameScreen = (GameScreen)GameHolder.getGame();
		// The next screen is switched in at once, while finishTransition waits for the non-looping
		// "out" animation to complete.
		gameScreen.switchScreen(nextScreen, false);
		gameScreen.startTransition();
		
		transitionActor.playAnimation("out", false).setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
				GameScreen gameScreen = (GameScreen)GameHolder.getGame();
				gameScreen.finishTransition();
			}});
	}
	
}
