/*
 * Shows one randomly chosen full-screen ad image with a close button in its top-right corner, and
 * keeps itself hidden until the ad image has loaded. Size, position, origin and rotation all come
 * from the ad entry. When no full ad is available, the group stays empty with no listeners, and
 * act keeps it invisible because imageActor is null.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.entity.AdGame;
import com.goodlogic.common.scene2d.ui.actors.AdImageActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.AdGameUtil;
import com.goodlogic.common.utils.SoundPlayer;

public class FullScreenAdPopup extends Group{
	
	AdGame adGame;
	AdImageActor imageActor;
	ImageButton closeButton ;
	
	public FullScreenAdPopup(){
			
		init();
	}
	
	private void init(){
		adGame = AdGameUtil.getRandomFullAdGame();
		if(adGame != null){
			
			float width = adGame.getWidth();
			float height = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float originX = adGame.getOriginX();
			float originY = adGame.getOriginY();
			float rotation = adGame.getRotation();
			// A zero dimension falls back to 720 x 1280 separately per axis: an entry with width 0
			// and height 500 gives a 720 x 500 popup.
			if(width == 0){
				width = 720f;
			}
			if(height == 0){
				height = 1280f;
			}
			
			// The placeholder only supplies the drawable that AdImageActor starts with; its size
			// is cast to int, so 720.5 becomes 720.
			Image image = ActorUtils.createPlaceholder((int)width,(int) height);
			
			imageActor = new AdImageActor(adGame.getImageName(), adGame.getImageUrl(), image.getDrawable());
			imageActor.setSize(width,  height);
			addActor(imageActor);
			
			this.setSize(width, height);
			this.setPosition(x, y);
			this.setOrigin(originX, originY);
			this.setRotation(rotation);

			closeButton = ActorUtils.createImageButton("imageCommon/close.png");
			closeButton.setSize(50, 50);
			// Puts the 50 x 50 button flush with the top-right corner: for a 720 x 1280 popup it
			// sits at 670, 1230.
			closeButton.setPosition(this.getWidth() - closeButton.getWidth(), this.getHeight() - closeButton.getHeight());
			
			addActor(closeButton);
			
			bindListeners();
		}
	}
	
	private void bindListeners(){
		imageActor.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				try {
					SoundPlayer.play("sound.button.click");
					Gdx.net.openURI(adGame.getDownloadUrl());
				} catch (Exception e) {
				}
				super.clicked(event, x, y);
			}
		});
		
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Close only detaches the popup from its parent; no callback is run.
				FullScreenAdPopup.this.remove();
				super.clicked(event, x, y);
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Visibility is rechecked every frame, so the popup and its close button appear together
		// only once the ad image reports loaded.
		if(imageActor != null && imageActor.isLoaded()){
			this.setVisible(true);
		}else{
			this.setVisible(false);
		}
	}
}
