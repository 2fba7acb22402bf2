package com.goodlogic.common.scene2d.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.PhaseResourceLoader;

/**
 * A screen on a 720x1280 stage. On its first show it runs loadResources, createUi and
 * bindListeners; on every show updateButtons, playMusic and onEnter. Each frame acts and draws
 * the stage, then runs update. The back key (Escape on a desktop) and close run onBackPressed.
 */
public abstract class BaseScreen implements Screen {
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;

	protected final Stage stage = new Stage(new FitViewport(WIDTH, HEIGHT));
	protected final Group root = new Group();
	protected final PhaseResourceLoader loader = PhaseResourceLoader.getInstance();
	private boolean created;

	public BaseScreen() {
		root.setSize(WIDTH, HEIGHT);
		stage.addActor(root);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					onBackPressed();
					return true;
				}
				return false;
			}
		});
	}

	protected void loadResources() {
	}

	protected void createUi() {
	}

	protected void bindListeners() {
	}

	protected void updateButtons() {
	}

	protected void playMusic() {
	}

	protected void onEnter() {
	}

	protected void onHide() {
	}

	protected void onBackPressed() {
	}

	/** Closes the screen as the back key does. */
	protected void close() {
		onBackPressed();
	}

	protected void update(float delta) {
	}

	public Stage getStage() {
		return stage;
	}

	public <T extends Actor> T findActor(String name) {
		return root.findActor(name);
	}

	protected void setBackground(Actor background) {
		root.addActorAt(0, background);
	}

	protected void addToStage(Actor actor) {
		root.addActor(actor);
	}

	protected void loadLayout(String path) {
		LayoutLoader.loadFile(root, path);
	}

	@Override
	public void show() {
		if (!created) {
			created = true;
			loadResources();
			createUi();
			bindListeners();
		}
		updateButtons();
		playMusic();
		onEnter();
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
		update(delta);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		onHide();
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
