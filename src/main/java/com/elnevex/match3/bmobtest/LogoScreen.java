/*
 * Shows a logo centered on a background, both from textures this screen loads itself, while the
 * "logoScreen" phase loads. When the phase loader reports loading finished, update switches the
 * game to the loading screen and disposes this screen, which frees those two textures. createUi
 * also fixes the login platform and saves and reloads it through LoginPlatformStore.
 */
package com.elnevex.match3.bmobtest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.PhaseResourceLoader;
import com.goodlogic.common.utils.ResourceUtils;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.utils.LoginPlatformStore;

public class LogoScreen extends BaseScreen {
	Texture backgroundTexture;
	Texture logoTexture;
	
	@Override
	protected void update(float delta) {
		if(PhaseResourceLoader.getInstance().isLoaded()){
			GameScreen gameScreen = (GameScreen)GameHolder.getGame();
			gameScreen.setScreen(gameScreen.loadingScreen);
			// Runs right after the switch, so the two textures created in createUi are freed once
			// this screen is no longer current.
			dispose();
		}
	}
	
	@Override
	public void dispose () {
		super.dispose();

		backgroundTexture.dispose();
		logoTexture.dispose();
	}

	@Override
	protected void loadResources() {
		PhaseResourceLoader.getInstance().loadPhase("logoScreen");
	}

	@Override
	protected void createUi() {
		backgroundTexture = ResourceUtils.loadTexture("imageCommon/bg.png");
		logoTexture = ResourceUtils.loadTexture("imageCommon/logo.png");

		Image backImg = new Image(backgroundTexture);
		// Stretched to the 720x1280 layout size used by the screens.
		backImg.setSize(720, 1280);
		super.setBackground(backImg);
		
		Image logoImg = new Image(logoTexture);
		// Centers on the 720x1280 layout; for example a 200x100 logo lands at x = 360 - 100 = 260
		// and y = 640 - 50 = 590.
		logoImg.setPosition(720/2 - logoImg.getWidth()/2, 1280/2 - logoImg.getHeight()/2);
		super.addToStage(logoImg);
		
		// The platform is set first so that it is saved and restored with weibo already selected.
		GoodLogic.loginPlatform = GoodLogic.LoginPlatform.weibo;
		LoginPlatformStore.getInstance().saveLoginPlatform();
		LoginPlatformStore.getInstance().loadLoginPlatform();
	}
	
}
