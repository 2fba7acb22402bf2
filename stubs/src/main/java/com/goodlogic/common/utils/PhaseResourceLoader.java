package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * Loads the assets of each phase of the game (a screen, or the start) through one AssetManager,
 * so a screen can show its progress. A phase's assets are listed, one internal path a line, in
 * "phases/PHASE.txt"; a phase without a list has nothing to load.
 */
public class PhaseResourceLoader {
	private static PhaseResourceLoader instance;
	private final AssetManager assetManager = new AssetManager();

	public static synchronized PhaseResourceLoader getInstance() {
		if (instance == null) {
			instance = new PhaseResourceLoader();
		}
		return instance;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	/** Goes on loading, and tells whether every queued asset is in. */
	public boolean isLoaded() {
		return assetManager.update();
	}

	public void loadPhase(String phase) {
		FileHandle list = Gdx.files.internal("phases/" + phase + ".txt");
		if (!list.exists()) {
			return;
		}
		for (String path : list.readString().trim().split("\\s+")) {
			assetManager.load(path, Texture.class);
		}
	}

	/** Loads the phase named after a screen's class. */
	public void loadScreenPhase(String screenClassName) {
		loadPhase(screenClassName.substring(screenClassName.lastIndexOf('.') + 1));
	}
}
