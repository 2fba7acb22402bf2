/*
 * Shows the failed level's number with a retry and a close button. Unlike the sibling dialogs, the
 * constructor does not call show, so the caller must call show. Retry hides the dialog and puts a
 * pass-condition preview of the same level on the level view's stage. When that preview closes,
 * the main screen is set to the level and switched to. Close hides the dialog and then does the
 * same switch without a preview.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;

import java.util.HashMap;
import java.util.Map;

public class FailureDialog extends Group {

    Actor retryButton;
    Actor closeButton;
    /**
     * Supplies the level index and the stage used for the preview, and must have its level set
     * before construction.
     */
    LevelView levelView;
    Actor grayBg;

    /**
     * levelView is assigned before bindActors, which reads the level number from it.
     */
    public FailureDialog(LevelView levelView) {
        this.levelView = levelView;
        loadLayout();
        bindActors();
        bindListeners();
    }

    private void loadLayout() {
        LayoutLoader.loadFromFile(this, "ui/component/failure_dialog.xml");
    }

    private void bindActors() {
        Label levelLabel = findActor("levelLabel");
        // The label reads "Level N" and is resized to fit that text.
        levelLabel.setText("Level " + levelView.level.levelIndex);
        ActorUtils.resizeToText(levelLabel);
        retryButton = findActor("retry");
        closeButton = findActor("close");
        grayBg = findActor("grayBg");
    }

    private void bindListeners() {
        retryButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                // Hides with no callback, so all navigation waits for the preview's close
                // callback.
                hide(null);
                // The preview goes on the level view's stage rather than into this group, so it
                // survives this dialog removing itself.
                showLevelPreview(levelView.level.levelIndex, new Runnable() {
                    @Override
                    public void run() {
                        // The game object is cast to GameScreen, and the main screen gets the
                        // level index before being switched to.
                        GameScreen gameScreen = (GameScreen) GameHolder.getGame();
                        gameScreen.mainScreen.setLevel(levelView.level.levelIndex);
                        gameScreen.switchScreen(gameScreen.mainScreen);
                    }
                });
            }
        });
        
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                // Navigation runs inside the hide callback, so it happens before the dialog
                // removes itself.
                hide(new Runnable(){
                    @Override
                    public void run() {
                        GameScreen gameScreen = (GameScreen)GameHolder.getGame();
                        gameScreen.mainScreen.setLevel(levelView.level.levelIndex);
                        gameScreen.switchScreen(gameScreen.mainScreen);
                    }
                });
                super.clicked(event, x, y);
            }
        });
    }

    public void show() {
        setVisible(false);
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
            }
        });
        DialogAnimator.runAnimation(this, "DialogShow", m);
    }
    
    /**
     * Looks up the level definition by index and builds the preview from its pass condition, and
     * the runnable becomes the preview's close callback.
     */
    protected void showLevelPreview(int levelIndex, Runnable runnable){
        LevelDataDefinition levelDataDef = LevelDataReaderAgent
                .getLevelData(levelIndex);
        PassConditionDialog levelPreview = new PassConditionDialog(
                levelIndex, levelDataDef.getPassCondition());
        levelPreview.setCloseCallback(runnable);
        levelView.stage.addActor(levelPreview);
    }

    /**
     * Hides the backdrop at once, then lets the hide animation run r when it is not null and
     * remove the dialog.
     */
    public void hide(final Runnable r) {
        grayBg.setVisible(false);
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if (r != null) {
                    r.run();
                }
                FailureDialog.this.remove();
            }
        });
        DialogAnimator.runAnimation(this, "DialogHide", m);
    }
}
