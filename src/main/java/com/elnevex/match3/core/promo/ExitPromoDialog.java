/*
 * Builds an exit dialog from the "quitDialog" editor layout and wraps it in this group, which
 * takes the layout's size. It can also replace the dialog's image with a randomly chosen remind
 * ad. The constructor looks up the named child actors first, then picks the ad, then binds
 * listeners. That order matters because the ad image listener is attached only when an ad was
 * chosen. The ok button only runs the callback given through setOkCallback, while cancel and close
 * remove the dialog from its parent.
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
import com.goodlogic.common.utils.AdGameUtil;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;

public class ExitPromoDialog extends Group{
	private Actor moreButton;
	private Actor okButton;
	private Actor cancelButton;
	private Actor closeButton;
	private Image adImage;
	/**
	 * Run by the ok button on each click; while it is null, ok does nothing but pass the click to
	 * the base listener.
	 */
	private Runnable okCallback;
	/**
	 * 广告信息
	 */
	private AdGame adGame;
	
	public ExitPromoDialog(){
		this(true);
	}
	
	public ExitPromoDialog(boolean showAd){
		this(showAd, "cores/blank");
	}
	
	/**
	 * defaultImagePath is handed to AdImageActor as its fallback image; the shorter constructors
	 * pass "cores/blank" with showAd true.
	 */
	public ExitPromoDialog(boolean showAd, String defaultImagePath){
		final Group dialogGroup = UiEditor.load("quitDialog", Group.class);
		dialogGroup.setVisible(true);
		dialogGroup.setPosition(0, 0);
		setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
		this.addActor(dialogGroup);
		
		// Children are looked up by name in the loaded layout, and bindListeners calls addListener
		// on the four buttons, so the layout needs each of these names.
		adImage = dialogGroup.findActor("image");
		okButton = dialogGroup.findActor("ok");
		moreButton = dialogGroup.findActor("more");
		cancelButton = dialogGroup.findActor("cancel");
		closeButton = dialogGroup.findActor("close");
		
		if(showAd){
			adGame = AdGameUtil.getRandomRemindAdGame();
			if (adGame!= null) {
				// Both the display image name and URL are needed to swap the drawable; if either
				// is null the layout's own image stays, but adGame stays set and its click
				// listener is still bound.
				if (adGame.getDisplayImageName() != null && adGame.getDisplayImageUrl() != null) {
					AdImageActor actor = new AdImageActor(this.adGame.getDisplayImageName(),
							this.adGame.getDisplayImageUrl(), defaultImagePath);
					// Only the drawable is taken from the ad actor; the actor itself is never
					// added to the dialog.
					adImage.setDrawable(actor.getDrawable());
				}
			}
		}
		
		bindListeners();
	}
	
	private void bindListeners(){
		moreButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				try {
					SoundPlayer.play("sound.button.click");
					String url = "";
					// The store page opened depends on the platform: one developer page on iOS,
					// another on every other platform.
					if(GoodLogic.platform == GoodLogic.Platform.ios){
						url = "https://itunes.apple.com/us/developer/sample-developer/id0000000000";
					}else{
						url = "https://play.google.com/store/apps/developer?id=SampleStudio";
					}
					Gdx.net.openURI(url);
				} catch (Exception e) {
				}
				super.clicked(event, x, y);
			}
		});
		
		okButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(okCallback != null){
					okCallback.run();
				}
				super.clicked(event, x, y);
			}
		});
		
		cancelButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				ExitPromoDialog.this.remove();
				super.clicked(event, x, y);
			}
		});
		
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				ExitPromoDialog.this.remove();
				super.clicked(event, x, y);
			}
		});
		
		// adGame is non-null only when showAd was true and a remind ad was returned, so otherwise
		// the image does not react to clicks.
		if(adGame != null){
			adImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					try {
						SoundPlayer.play("sound.button.click");
						String url = adGame.getDownloadUrl();
						// A null or empty download URL skips opening a page, but the download
						// event is still tracked.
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

	public void setOkCallback(Runnable okCallback) {
		this.okCallback = okCallback;
	}
}
