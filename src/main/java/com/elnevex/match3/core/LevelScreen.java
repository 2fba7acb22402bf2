/*
 * Runs one level at a time. setLevel picks the level number, and each show() replaces the stage,
 * builds a LevelBoard with this screen as its GameContext and wraps it in a LevelView on that
 * stage. show() then routes input and music to the level and starts the view. render and resize
 * use only the current stage, so show must run before either is called.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.utils.SoundPlayer;

/**
 * The screen that plays a level: each show builds the level's board and its view on a new stage
 * and starts it. The stage draws with a PolygonSpriteBatch, which the spine actors need. The back
 * key opens the pause panel.
 */
public class LevelScreen implements Screen, GameContext {
    /**
     * Read only when show() builds the board, so a new number takes effect at the next show; it
     * starts at 1.
     */
    private int level = 1;
    private Stage stage;
    private LevelView levelView;

    public void setLevel(int level) {
        this.level = level;
    }

    public LevelView getLevelView() {
        return levelView;
    }

    @Override
    public void show() {
        // The last level's stage goes only now: the screen is left from inside its act().
        if (stage != null) {
            stage.dispose();
        }
        // FitViewport keeps the world at BaseScreen.WIDTH by HEIGHT and scales it to fit the
        // window while keeping its aspect ratio.
        stage = new Stage(new FitViewport(BaseScreen.WIDTH, BaseScreen.HEIGHT), new PolygonSpriteBatch());
        levelView = new LevelView(new LevelBoard(this, level), stage);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    levelView.director.showPausePanel();
                    // Returning true marks the key as handled; other keys return false and go on
                    // to other listeners.
                    return true;
                }
                return false;
            }
        });
        Gdx.input.setInputProcessor(stage);
        SoundPlayer.playMusic("music.game.bg", 0.7f);
        levelView.start();
    }

    /** The level has ended: its music stops before the result sound. */
    @Override
    public void onFinish(boolean success) {
        SoundPlayer.stopMusic();
    }

    /** Play goes on after the pause panel, or after the application was paused. */
    @Override
    public void resume() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
