package com.elnevex.match3;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.elnevex.match3.bmobtest.LoadingScreen;
import com.elnevex.match3.bmobtest.LogoScreen;
import com.elnevex.match3.bmobtest.MenuScreen;
import com.elnevex.match3.bmobtest.TransitionScreen;
import com.elnevex.match3.core.LevelScreen;
import com.elnevex.match3.core.map2.LevelMapScreen;

/**
 * The game: it holds the screens and moves between them. The logo shows first. A move through
 * goToScreen shows the transition screen, which switches to the target and then plays over it
 * until its animation ends.
 */
public class GameScreen extends Game {
	public LoadingScreen loadingScreen;
	public MenuScreen menuScreen;
	public TransitionScreen transitionScreen;
	/** The level map, the screen after the menu. */
	public LevelMapScreen mainScreen;
	/** The screen that plays a level. */
	public LevelScreen levelScreen;
	private boolean transitioning;

	@Override
	public void create() {
		loadingScreen = new LoadingScreen();
		menuScreen = new MenuScreen();
		transitionScreen = new TransitionScreen();
		mainScreen = new LevelMapScreen();
		levelScreen = new LevelScreen();
		setScreen(new LogoScreen());
	}

	public void goToScreen(Screen screen) {
		transitionScreen.setNextScreen(screen);
		setScreen(transitionScreen);
	}

	public void switchScreen(Screen screen) {
		goToScreen(screen);
	}

	public void showScreen(Screen screen) {
		goToScreen(screen);
	}

	/** Moves to a screen, through the transition screen or, with transition false, at once. */
	public void switchScreen(Screen screen, boolean transition) {
		if (transition) {
			goToScreen(screen);
		} else {
			setScreen(screen);
		}
	}

	/** The transition screen goes on playing over the current screen. */
	public void startTransition() {
		transitioning = true;
	}

	public void finishTransition() {
		transitioning = false;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
		if (transitioning) {
			transitionScreen.render(Gdx.graphics.getDeltaTime());
		}
	}
}
