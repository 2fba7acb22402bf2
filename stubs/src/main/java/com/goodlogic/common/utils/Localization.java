package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/** The game's texts, from the bundle "strings/strings" in the player's language. */
public class Localization {
	private static Localization instance;
	private final I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("strings/strings"));

	public static synchronized Localization getInstance() {
		if (instance == null) {
			instance = new Localization();
		}
		return instance;
	}

	public String getString(String key) {
		return bundle.get(key);
	}
}
