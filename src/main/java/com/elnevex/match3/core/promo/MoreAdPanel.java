/*
 * Shows one randomly chosen "more" ad image that pulses in scale and opens the ad's download URL
 * when clicked. Position, origin and rotation come from the ad entry. If no ad is available, init
 * builds nothing, and the panel stays invisible because act finds no image actor.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.entity.AdGame;
import com.goodlogic.common.scene2d.ui.actors.AdImageActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.AdGameUtil;
import com.goodlogic.common.utils.SoundPlayer;

public class MoreAdPanel extends Group{
	
	/**
	 * Public and static, so a change applies only to panels created afterwards, and only when the
	 * ad entry gives zero.
	 */
	public static float defaultWidth = 220;
	public static float defaultHeight = 220;
	
	AdGame adGame;
	AdImageActor imageActor ;
	
	public MoreAdPanel(){
		
		init();
	}
	
	private void init(){
		adGame = AdGameUtil.getRandomMoreAdGame();
		if(adGame != null){
			
			float width = adGame.getWidth();
			float height = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float originX = adGame.getOriginX();
			float originY = adGame.getOriginY();
			float rotation = adGame.getRotation();
			// A zero width or height falls back to the default 220 x 220.
			if(width == 0){
				width = defaultWidth;
			}
			if(height == 0){
				height = defaultHeight;
			}
			
			Image image = ActorUtils.createPlaceholder((int)width,(int) height);
			
			imageActor = new AdImageActor(adGame.getImageName(), adGame.getImageUrl(), image.getDrawable());
			imageActor.setSize(width,  height);
			addActor(imageActor);
			
			this.setSize(width, height);
			this.setPosition(x, y);
			// The origin is set before the pulse starts, so scaling grows around the ad entry's
			// origin point.
			this.setOrigin(originX, originY);
			this.setRotation(rotation);
			
			// One pulse cycle scales to 1.1 over one second, then back to 1 over one second,
			// repeated forever.
			this.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 1), Actions.scaleTo(1f, 1f, 1))));
			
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
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// The pulse keeps running while the panel is hidden, because super.act runs first; only
		// drawing waits until the image has loaded.
		if(imageActor != null && imageActor.isLoaded()){
			this.setVisible(true);
		}else{
			this.setVisible(false);
		}
	}
}
