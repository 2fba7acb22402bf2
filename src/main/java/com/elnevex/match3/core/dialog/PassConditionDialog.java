/*
 * Builds the pre-level dialog for one level. The constructor loads the XML layout, fills in the
 * level number, goal text, goal image and saved stars, binds click handlers, and starts the show
 * animation, in that order. The play button spends one life and switches to the level screen; with
 * no lives left it instead stacks a heart-purchase dialog on the same parent. Closing goes through
 * hideDialog, which hands the caller's runnable to the hide animation and then detaches the group.
 * The handlers read the callback fields when clicked, so setters only need to run before the first
 * click.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * The pass condition dialog
 */
public class PassConditionDialog extends Group {
    PassCondition passCondition;
    int level;
    Actor playButton;
    Actor closeButton;
    Actor grayBg;
    Label targetLabel;
    /**
     * Run by the close button through hideDialog; when null, closing only hides and removes the
     * dialog.
     */
    Runnable closeCallback;
    /**
     * Run once at the end of construction, right after the show animation is started; null is
     * skipped.
     */
    Runnable onShown;
    /**
     * Run by hideDialog right after the hide animation is started, not from the animator's
     * runnable.
     */
    Runnable onHidden;
    /**
     * Given to the heart-purchase dialog as its success callback when play is pressed with no
     * lives.
     */
    Runnable purchaseCallback;
    /**
     * Given to the heart-purchase dialog as its close callback.
     */
    Runnable cancelCallback;
    /**
     * Passed to the heart-purchase dialog as its owner.
     */
    RewardListener rewardListener;

    public PassConditionDialog(int level, PassCondition passCondition) {
        this(level, passCondition, null);
    }

    public PassConditionDialog(int level, PassCondition passCondition, Runnable onShown) {
        this.level = level;
        this.passCondition = passCondition;
        this.onShown = onShown;

        // Order matters: setupContent looks up actors the XML layout created, bindListeners needs
        // playButton and closeButton from setupContent, and showDialog uses grayBg and playButton.
        loadLayout();
        setupContent();
        bindListeners();
        showDialog();
    }

    private void loadLayout() {
        LayoutLoader.loadXml(this, "ui/component/passcondition_dialog.xml");
    }

    private void setupContent() {
        Label levelLabel = findActor("levelLabel");
        levelLabel.setText("Level " + level);

        // Center label
        levelLabel.setX(levelLabel.getParent().getWidth() / 2f - levelLabel.getPrefWidth() / 2f);

        targetLabel = findActor("targetLabel");
        targetLabel.setText(ElementFactory.buildDescription(passCondition));
        ActorUtils.fitText(targetLabel);

        ((Image) findActor("targetImage")).setDrawable(ActorUtils.getDrawable(ElementFactory.getTargetImagePath(passCondition.getPassConditionType())));

        playButton = findActor("play");
        closeButton = findActor("close");
        grayBg = findActor("grayBg");

        Actor star1 = findActor("star1");
        Actor star2 = findActor("star2");
        Actor star3 = findActor("star3");

        // Hidden here; apart from the click listener, the only code in this class that touches it
        // afterwards is the "BtnPlay" animation started from the show runnable.
        playButton.setVisible(false);

        // Stars are only switched on, never off, so a null LevelData leaves all three as the
        // layout has them. For a saved count of 2, star1 and star2 are shown and star3 is left
        // alone.
        LevelData levelData = GameDataFacade.getInstance().getLevelData(level);
        if (levelData != null) {
            int stars = levelData.getStarNum();
            if (stars >= 1) {
                star1.setVisible(true);
            }
            if (stars >= 2) {
                star2.setVisible(true);
            }
            if (stars >= 3) {
                star3.setVisible(true);
            }
        }
    }

    private void showDialog() {
        // The group is hidden before the animator takes over. Its "r.runnable" fades the gray
        // backdrop from 0 to 0.7 alpha over 0.1 s and brings in the play button.
        setVisible(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
                DialogAnimator.play(playButton, "BtnPlay");
            }
        });
        DialogAnimator.play(this, "DialogShow", params);

        // onShown runs in the same call, right after the animation is started, not from the show
        // runnable.
        if (onShown != null) {
            onShown.run();
        }
    }

    private void bindListeners() {
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");

                // Lives are checked here but consumed inside the hide runnable: with 3 lives, one
                // click leaves 2 by the time the level screen is shown.
                if (GameDataFacade.getInstance().getLives() > 0) {

                    hideDialog(new Runnable() {
                        @Override
                        public void run() {
                            GameDataFacade.getInstance().consumeLives(1);

                            // setLevel is called before showScreen so the level screen already
                            // holds this level when it is shown.
                            GameScreen gs = (GameScreen) GameHolder.getGame();
                            gs.levelScreen.setLevel(level);
                            gs.showScreen(gs.levelScreen);
                        }
                    });

                } else {
                    // The heart is not enough, show the buy heart dialog
                    BuyHeartDialog buyHeartDialog = new BuyHeartDialog();
                    buyHeartDialog.setOnBuySuccess(purchaseCallback);
                    buyHeartDialog.setOnClose(cancelCallback);
                    buyHeartDialog.setOwner(rewardListener);
                    // Added to this dialog's parent after this dialog, so it is drawn above it,
                    // and this dialog stays open underneath.
                    getParent().addActor(buyHeartDialog);
                }

                super.clicked(event, x, y);
            }
        });

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");

                // closeCallback may be null; hideDialog skips it.
                hideDialog(closeCallback);

                super.clicked(event, x, y);
            }
        });
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * The backdrop is hidden at once instead of faded. The passed callback runs before remove()
     * inside the animator's runnable, so it still runs while the dialog is attached. It is public
     * so outside code can close the dialog with its own follow-up.
     */
    public void hideDialog(Runnable callback) {
        grayBg.setVisible(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                remove();
            }
        });
        DialogAnimator.play(this, "DialogHide", params);

        if (onHidden != null) {
            onHidden.run();
        }
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setPurchaseCallback(Runnable purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }
}
