/*
 * A quit confirmation dialog whose children come from the "quitGameDialog" layout, loaded straight
 * into this group. The constructor loads the layout before findViews and bindListeners, since both
 * rely on the named children, and then starts the show animation. Back and quit both call hide
 * with their own callback. hide hides the gray background at once, then hands DialogAnimator a
 * runnable that runs the callback and removes the dialog.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

public class QuitGameDialog extends Group {
	private Actor backButton;
	private Actor quitButton;
	private Actor grayBackground;
	/**
	 * Callbacks are read at click time, so setting them after construction still takes effect.
	 */
	private Runnable quitCallback;
	private Runnable backCallback;
	
	public QuitGameDialog(){
		loadLayout();
		findViews();
		bindListeners();
		
		showWithAnimation();
	}

	private void loadLayout() {
		LayoutLoader.load(this, "quitGameDialog");
	}
	
	private void showWithAnimation() {
		this.setVisible(false);
		Map<String, Object> data = new HashMap<String, Object>();
		// Passed under the key "r.runnable"; when DialogAnimator runs it, the gray background is
		// shown and faded from alpha 0 to 0.7 over 0.1 seconds.
		data.put("r.runnable", new Runnable(){
			@Override
			public void run() {
				grayBackground.setVisible(true);
				grayBackground.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
			}
		});
		DialogAnimator.animate(this, "DialogShow", data);
	}

	private void bindListeners(){
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				hide(backCallback);
				super.clicked(event, x, y);
			}
		});
		
		quitButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				hide(quitCallback);
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * Each name has to be present in the layout: the buttons are used in bindListeners, and grayBg
	 * is used in showWithAnimation and hide.
	 */
	public void findViews(){
		backButton = this.findActor("back");
		quitButton = this.findActor("quit");
		grayBackground = this.findActor("grayBg");
	}

	public void hide(final Runnable callback) {
		// The gray background disappears right away, before the hide animation starts.
		grayBackground.setVisible(false);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("r.runnable", new Runnable(){
			@Override
			public void run() {
				// The callback runs before removal, so it still sees the dialog attached to its
				// parent.
				if(callback != null){
					callback.run();
				}
				QuitGameDialog.this.remove();
			}
		});
		DialogAnimator.animate(this, "DialogHide", data);
	}

	public void setQuitCallback(Runnable quitCallback) {
		this.quitCallback = quitCallback;
	}

	public void setBackCallback(Runnable backCallback) {
		this.backCallback = backCallback;
	}
}
