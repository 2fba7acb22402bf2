package com.goodlogic.common.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

/** The running game: the application listener that the launcher started. */
public class GameHolder {
	public static Game getGame() {
		return (Game) Gdx.app.getApplicationListener();
	}

	public static <T extends Game> T getGame(Class<T> type) {
		return type.cast(getGame());
	}
}
