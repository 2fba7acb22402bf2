/*
 * A dialog for one given ad game, built from the "recommendDialog" layout, with the ad's display
 * image loaded into the imageGroup child. The image and the download button both open the ad's
 * download URL and track a download event; close removes the dialog. The ad is passed in rather
 * than picked here, and RemindAdPanel creates this dialog with the ad it is currently showing.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.entity.AdGame;
import com.goodlogic.common.scene2d.ui.actors.AdImageActor;
import com.goodlogic.common.uiediter.UiEditor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;

public class RecommendDialog extends Group {
	private Actor downloadButton;
	private Actor closeButton;
	private Group imageGroup;
	/**
	 * 广告信息
	 */
	private AdGame adGame;

	/**
	 * A null adGame still builds the dialog, but with no image and with only the close button
	 * reacting to clicks.
	 */
	public RecommendDialog(AdGame adGame){
		this.adGame = adGame;
		final Group dialogGroup = UiEditor.load("recommendDialog", Group.class);
		dialogGroup.setVisible(true);
		dialogGroup.setPosition(0, 0);
		setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
		this.addActor(dialogGroup);
		
		// close is always used; download and imageGroup are dereferenced only when adGame is
		// non-null.
		downloadButton = dialogGroup.findActor("download");
		imageGroup = dialogGroup.findActor("imageGroup");
		closeButton = dialogGroup.findActor("close");
		
		if (adGame!= null) {
			if(adGame.getDisplayImageUrl() != null && adGame.getDisplayImageName() != null){
				// The placeholder and ad actor take imageGroup's size so the image fills it: a 400
				// x 300 group gives a 400 x 300 image, with fractions truncated for the
				// placeholder only.
				Image image = ActorUtils.createPlaceholder((int)imageGroup.getWidth(),(int) imageGroup.getHeight());
				AdImageActor actor = new AdImageActor(this.adGame.getDisplayImageName(),
						this.adGame.getDisplayImageUrl(), image.getDrawable());
				actor.setSize(imageGroup.getWidth(), imageGroup.getHeight());
				imageGroup.addActor(actor);
			}
		}
		
		bindListeners();
	}
	
	private void bindListeners(){
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				RecommendDialog.this.remove();
				super.clicked(event, x, y);
			}
		});
		
		// Without an ad, neither the image nor the download button gets a listener.
		if(adGame != null){
			imageGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					try {
						SoundPlayer.play("sound.button.click");
						String url = adGame.getDownloadUrl();
						// A null or empty URL skips opening a page, but the download event is
						// still tracked.
						if (url != null && !"".equals(url)){
							Gdx.net.openURI(url);
						}
						if (GoodLogic.eventTracker != null) {
							GoodLogic.eventTracker.track(GameConfig.adDownloadEvent);
						}
					} catch (Exception e) {
					}
					super.clicked(event, x, y);
				}
			});
			
			// These are the same steps as the image listener, so either target records the same
			// download event.
			downloadButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					try {
						SoundPlayer.play("sound.button.click");
						String url = adGame.getDownloadUrl();
						if (url != null && !"".equals(url)){
							Gdx.net.openURI(url);
						}
						if (GoodLogic.eventTracker != null) {
							GoodLogic.eventTracker.track(GameConfig.adDownloadEvent);
						}
					} catch (Exception e) {
					}
					super.clicked(event, x, y);
				}
			});
		}
	}
}
