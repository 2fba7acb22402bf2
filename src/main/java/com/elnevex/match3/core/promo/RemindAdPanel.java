/*
 * Shows a pulsing remind ad. When clicked, it opens a RecommendDialog for that ad in the panel's
 * parent and then swaps itself to another randomly chosen remind ad. init and refresh read the
 * same geometry from the ad entry. refresh replaces only the image actor and keeps the pulse
 * action and click listener made in init. The panel stays hidden until its current image has
 * loaded.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.entity.AdGame;
import com.goodlogic.common.scene2d.ui.actors.AdImageActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.AdGameUtil;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;

public class RemindAdPanel extends Group{
	
	/**
	 * Replaced by refresh after each click; the listener reads it at click time, so each dialog
	 * gets the ad that was showing when clicked.
	 */
	AdGame adGame;
	AdImageActor imageActor ;
	
	public RemindAdPanel(){
		
		init();
	}
	
	private void init(){
		adGame = AdGameUtil.getRandomRemindAdGame();
		if(adGame != null){
			
			float width = adGame.getWidth();
			float height = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float originX = adGame.getOriginX();
			float originY = adGame.getOriginY();
			float rotation = adGame.getRotation();
			// Zero falls back to 150 per axis: width 0 and height 200 give a 150 x 200 panel.
			if(width == 0){
				width = 150;
			}
			if(height == 0){
				height = 150;
			}
			
			Image image = ActorUtils.createPlaceholder((int)width,(int) height);
			
			imageActor = new AdImageActor(adGame.getImageName(), adGame.getImageUrl(), image.getDrawable());
			imageActor.setSize(width,  height);
			addActor(imageActor);
			
			this.setSize(width, height);
			this.setPosition(x, y);
			this.setOrigin(originX, originY);
			this.setRotation(rotation);
			
			// Scales to 1.2 over 1.2 seconds and back to 1 over 1.2 seconds, forever; it is added
			// only in init, so refresh never stacks a second pulse.
			this.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.2f), Actions.scaleTo(1f, 1f, 1.2f))));
			
			bindListeners();
		}
	}
	
	/**
	 * If no new ad is returned, the current ad, image and geometry stay as they are.
	 */
	private void refresh() {
		AdGame nextAdGame = AdGameUtil.getRandomRemindAdGame();
		if(nextAdGame != null){
			adGame = nextAdGame;
			
			float width = adGame.getWidth();
			float height = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float originX = adGame.getOriginX();
			float originY = adGame.getOriginY();
			float rotation = adGame.getRotation();
			if(width == 0){
				width = 150;
			}
			if(height == 0){
				height = 150;
			}
			
			// The old image actor is detached before the new one is added, so only one image is a
			// child at a time.
			imageActor.remove();
			Image image = ActorUtils.createPlaceholder((int)width,(int) height);

			imageActor = new AdImageActor(adGame.getImageName(), adGame.getImageUrl(), image.getDrawable());
			imageActor.setSize(width,  height);
			addActor(imageActor);
			
			this.setSize(width, height);
			this.setPosition(x, y);
			this.setOrigin(originX, originY);
			this.setRotation(rotation);
		}
	}
	
	private void bindListeners(){
		this.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				
				RecommendDialog dialog = new RecommendDialog(adGame);
				// The panel has to have a parent here; the dialog is added after the parent's
				// existing children, so it draws over them.
				RemindAdPanel.this.getParent().addActor(dialog);
				
				if (GoodLogic.eventTracker != null) {
					GoodLogic.eventTracker.track(GameConfig.remindAdEvent);
				}
				// refresh runs after the dialog was built with the old adGame, so the dialog keeps
				// the clicked ad while the panel moves on.
				refresh();
				super.clicked(event, x, y);
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Right after refresh the new image is usually not loaded yet, so the panel hides until it
		// is.
		if(imageActor != null && imageActor.isLoaded()){
			this.setVisible(true);
		}else{
			this.setVisible(false);
		}
	}
}
