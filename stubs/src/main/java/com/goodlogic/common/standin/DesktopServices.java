package com.goodlogic.common.standin;

import com.badlogic.gdx.Gdx;
import com.goodlogic.common.GoodLogic;

/**
 * Stand-in for the phone's own services on a desktop: the network counts as connected, an image
 * is "compressed" by copying it, and sharing and event tracking only write to the log.
 */
public class DesktopServices implements GoodLogic.NetworkService, GoodLogic.ImageService, GoodLogic.ShareService,
		GoodLogic.EventTracker {
	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public void compress(String sourcePath, String targetPath, int quality) {
		Gdx.files.absolute(sourcePath).copyTo(Gdx.files.absolute(targetPath));
	}

	@Override
	public void share(String content, String imagePath, String extra) {
		Gdx.app.log("share", content + " " + imagePath);
	}

	@Override
	public void track(String event) {
		Gdx.app.log("event", event);
	}
}
