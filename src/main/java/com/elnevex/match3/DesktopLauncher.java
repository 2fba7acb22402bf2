package com.elnevex.match3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.standin.DesktopServices;
import com.goodlogic.common.standin.OfflineAdService;
import com.goodlogic.common.standin.OfflineBilling;
import com.goodlogic.common.standin.OfflineSignIn;

/** Starts the game in a desktop window, with the stand-ins of the outside services. */
public class DesktopLauncher {
	public static void main(String[] args) {
		installStandIns();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Match 3");
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new GameScreen(), config);
	}

	/** Hands the stand-ins of the outside services to the fields the game reads. */
	public static void installStandIns() {
		DesktopServices device = new DesktopServices();
		GoodLogic.networkService = device;
		GoodLogic.imageService = device;
		GoodLogic.shareService = device;
		GoodLogic.imageShare = device;
		GoodLogic.linkShare = device;
		GoodLogic.eventTracker = device;
		GoodLogic.adService = new OfflineAdService();
		GoodLogic.billing = new OfflineBilling();
		SocialManager.service = new OfflineSignIn();
	}
}
