/*
 * Shows a progress bar that follows the asset manager while the "loadingScreen" phase loads, then
 * leaves for the next screen exactly once per visit. When the phase loader reports loading
 * finished, update may show an ad, picks the main screen for a user already signed in to the
 * social service or the menu screen otherwise, and hands that screen to the game. The started
 * flag, cleared in onEnter, stops this from repeating on later frames.
 */
package com.elnevex.match3.bmobtest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.scene2d.ui.actors.ProgressBar;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.PhaseResourceLoader;
import com.goodlogic.common.utils.ResourceUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.promo.FullScreenAdPopup;

public class LoadingScreen extends BaseScreen {
	private ProgressBar progressBar;
	/**
	 * Set on the first frame that finds loading finished, so the ad and the screen change happen
	 * once; onEnter clears it for the next visit.
	 */
	boolean started;
	
	private void addFullScreenAd () {
		root.addActor(new FullScreenAdPopup());
	}
	
	@Override
	protected void update(float delta) {
		// Keeps feeding the asset manager's progress fraction to the bar on every frame, even
		// after the screen change has begun.
		progressBar.setProgress(loader.getAssetManager().getProgress());
		if(PhaseResourceLoader.getInstance().isLoaded() && !started){
			started = true;
			
			// randomBoolean gives roughly a one-in-two chance of an ad, and with no ad service
			// there is never one.
			if(GoodLogic.adService != null && MathUtils.randomBoolean()){
				GoodLogic.adService.showAd();
			}
			
			GameScreen gameScreen = (GameScreen)GameHolder.getGame();
			// A null social service counts as not logged in and leads to the menu screen.
			if(SocialManager.service != null && SocialManager.service.isLoggedIn()){
				gameScreen.goToScreen(gameScreen.mainScreen);
			}else{
				gameScreen.goToScreen(gameScreen.menuScreen);
			}
		}
	}

	@Override
	protected void onEnter(){
		started = false;
	}
	
	@Override
	protected void loadResources() {
		PhaseResourceLoader.getInstance().loadPhase("loadingScreen");
	}

	@Override
	protected void createUi() {
		super.setBackground(ResourceUtils.getImage("cores/bg", 720, 1280));
		
		super.loadLayout("ui/screen/loading.xml");
		
		Group loadingGroup = findActor("loadingGroup");

		TextureRegion progressBg = ResourceUtils.getRegion("menu/progressBg");
		TextureRegion progressFill = ResourceUtils.getRegion("menu/progressBar");
		this.progressBar = new ProgressBar(1, progressBg, progressFill);
		// The bar takes the size of the "loadingGroup" actor from loading.xml, so the layout file
		// sets its extent.
		this.progressBar.setSize(loadingGroup.getWidth(), loadingGroup.getHeight());
		this.progressBar.setProgress(0);
		loadingGroup.addActor(this.progressBar);
		
		// Added to root after the layout, so the popup draws above the progress bar.
		addFullScreenAd();
	}

	@Override
	protected void playMusic() {
		SoundPlayer.playMusic("music.level.bg", 0.8f);
	}

}
