/*
 * Plays the level-complete sequence over the level view: a transition animation, then the main
 * panel with three characters, the earned stars, and a burst of coins flying into a reward bar at
 * the top of the stage. The constructor only loads the layout, fills the labels and binds the next
 * button; playEntrance must be called to start the sequence. One second after playEntrance, the
 * reward bar slides in and animateCoins starts, which also schedules the star animations. The next
 * button does nothing until the last coin has landed and set coinsDone. After that it moves to the
 * following level, wrapping to level 1 after the last one.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.effect.EffectActor;
import com.goodlogic.common.scene2d.effect.impl.NamedEffect;
import com.goodlogic.common.scene2d.action.CoinFlyAction;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.hud.TopBag;
import com.elnevex.match3.core.utils.GameDataFacade;

/**
 * Show the result of the level.
 */
public class SuccessDialog extends Group {
    SpineActor transitionAnim;
    SpineActor role1Actor;
    SpineActor role2Actor;
    SpineActor role3Actor;
    Group mainGroup;
    Group displayGroup;
    Group starGroup;
    Group rewardGroup;

    /**
     * Created in showRewardPanel and added to the level's stage, not to this group. It stays null
     * until then, which hideRewardPanel checks.
     */
    TopBag rewardPanel;
    LevelView levelView;
    Actor nextButton;

    /**
     * Set only when the coin with index 19 lands; it gates the next button.
     */
    boolean coinsDone = false;


    public SuccessDialog(LevelView levelView) {
        this.levelView = levelView;

        loadLayout();
        initViews();
        bindListeners();
    }

    /**
     * Each earned star starts at 10x scale and alpha 0 and is made visible. After its delay it
     * fades in over 0.1 s while shrinking to 1x over 0.2 s. It then plays its sound, adds a light
     * effect at its center to starGroup, and shakes displayGroup. With 2 stars, star1 settles
     * about 0.7 s after the call, star2 about 1.2 s after, and star3 is untouched.
     */
    private void showStars(int stars, final Group targetView) {
        final Image star1 = targetView.findActor("star1");
        final Image star2 = targetView.findActor("star2");
        final Image star3 = targetView.findActor("star3");

        if (stars >= 1) {
            star1.setScale(10f);
            star1.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.delay(0.5f),
                    Actions.parallel(Actions.alpha(1, 0.1f, Interpolation.pow2In), Actions.scaleTo(1, 1, 0.2f, Interpolation.pow3In)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.play("sound.get.star1");

                            EffectActor lightEffect = new EffectActor(new NamedEffect("succLight"));
                            lightEffect.setPosition(star1.getX(Align.center), star1.getY(Align.center));
                            SuccessDialog.this.starGroup.addActor(lightEffect);
                            DialogAnimator.play(displayGroup, "DialogShark");
                        }
                    })
            ));
        }

        if (stars >= 2) {
            star2.setScale(10f);
            star2.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.delay(1f),
                    Actions.parallel(Actions.alpha(1, 0.1f, Interpolation.pow2In), Actions.scaleTo(1, 1, 0.2f, Interpolation.pow3In)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.play("sound.get.star2");

                            EffectActor lightEffect = new EffectActor(new NamedEffect("succLight"));
                            lightEffect.setPosition(star2.getX(Align.center), star2.getY(Align.center));
                            SuccessDialog.this.starGroup.addActor(lightEffect);
                            DialogAnimator.play(displayGroup, "DialogShark");
                        }
                    })));
        }

        // Star three needs a count of exactly 3, while the first two use >= checks.
        if (stars == 3) {
            star3.setScale(10f);
            star3.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.delay(1.5f),
                    Actions.parallel(Actions.alpha(1, 0.1f, Interpolation.pow2In), Actions.scaleTo(1, 1, 0.2f, Interpolation.pow3In)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.play("sound.get.star3");

                            EffectActor lightEffect = new EffectActor(new NamedEffect("succLight"));
                            lightEffect.setPosition(star3.getX(Align.center), star3.getY(Align.center));
                            SuccessDialog.this.starGroup.addActor(lightEffect);
                            DialogAnimator.play(displayGroup, "DialogShark");
                        }
                    }))
            );
        }
    }

    private void loadLayout() {
        LayoutLoader.loadXml(this, "ui/component/success_dialog.xml");
    }

    private void initViews() {
        mainGroup = findActor("mainGroup");
        displayGroup = findActor("displayGroup");
        starGroup = findActor("starGroup");
        rewardGroup = findActor("rewardGroup");
        nextButton = findActor("next");

        Label levelLabel = findActor("levelLabel");
        Label myCoins = findActor("myCoins");
        Label myScore = findActor("myScore");

        // Score and coins are read once, at construction, so later changes in the goal tracker do
        // not reach these labels.
        int score = levelView.level.goalTracker.getCurrScore();
        int coins = levelView.level.goalTracker.getRewardCoins();

        levelLabel.setText("Level " + levelView.level.levelIndex);
        ActorUtils.fitText(levelLabel);
        myScore.setText("" + score);
        myCoins.setText("" + coins);

        // Made visible here; playEntrance chooses which of its animations run.
        transitionAnim = findActor("transition");
        transitionAnim.setVisible(true);

        role1Actor = findActor("role1");
        role2Actor = findActor("role2");
        role3Actor = findActor("role3");
    }

    private void animateCoins() {
        final Actor coin = findActor("coin");

        final int stars = levelView.level.goalTracker.getStarNum();
        final int coins = levelView.level.goalTracker.getRewardCoins();
        final int coinCount = 20;
        // Integer division splits the reward across the 20 flying coins; for example, 100 coins
        // gives 5 per coin.
        final int coinStep = coins / coinCount;
        // Stars are scheduled at the same moment as the coin pulse, so their 0.5 to 1.5 s delays
        // overlap the coin animation.
        showStars(stars, SuccessDialog.this);

        // The source coin pulses: after 0.3 s it grows to 1.5x over 0.2 s, holds for 0.3 s, and
        // shrinks back over 0.2 s, so the burst starts 1 s after this call.
        coin.addAction(Actions.sequence(Actions.delay(0.3f),
                Actions.scaleTo(1.5f, 1.5f, 0.2f, Interpolation.exp5), Actions.delay(0.3f),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.exp5), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.play("sound.reward.coin");

                        for (int i = 0; i < coinCount; i++) {
                            Image coinImage = ActorUtils.newImage("commons/coin");
                            coinImage.setSize(coin.getWidth(), coin.getHeight());
                            ActorUtils.centerOrigin(coinImage);

                            // Each copy starts at the source coin's stage position and is added to
                            // the level view's stage, outside this dialog.
                            Vector2 vector2 = coin.localToStageCoordinates(new Vector2());
                            coinImage.setPosition(vector2.x, vector2.y);
                            levelView.stage.addActor(coinImage);

                            // Each flying coin gets its own action instance, because a scene2d
                            // action holds state for the one actor it runs on.
                            CoinFlyAction coinFlyAction = new CoinFlyAction(370, 1180, 0.3f, 0.15f, true);
                            coinFlyAction.setInterpolation(Interpolation.exp5);
                            final int coinIndex = i;
                            // Coin i waits i * 0.05 s, so the 20 coins leave over 0.95 s. Each
                            // grows to 90x90 while flying, then adds coinStep to the reward bar
                            // and removes itself.
                            coinImage.addAction(Actions.sequence(
                                    Actions.delay(i * 0.05f),
                                    Actions.parallel(Actions.sizeTo(90, 90, 0.15f, Interpolation.pow2In), coinFlyAction),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            rewardPanel.onCoinsAdded(coinStep);
                                            coinImage.remove();
                                            // Index 19 is the last of the 20 coins to land,
                                            // because all coins share one duration and coin i
                                            // waits i * 0.05 s. This index must track coinCount - 1 if
                                            // coinCount changes.
                                            if (coinIndex == 19) {
                                                coinsDone = true;
                                            }
                                        }
                                    })
                            ));
                        }
                    }
                })));
    }

    private void showRewardPanel() {
        rewardPanel = new TopBag();
        // The bar starts with its bottom at the top edge of the screen. After 0.2 s it slides down
        // by its own height over 0.2 s, ending flush with the top.
        rewardPanel.setPosition(0, BaseScreen.HEIGHT);
        levelView.stage.addActor(rewardPanel);
        rewardPanel.addAction(Actions.delay(0.2f, Actions.moveBy(0, -rewardPanel.getHeight(), 0.2f, Interpolation.exp5)));
    }

    private void hideRewardPanel() {
        if (rewardPanel != null) {
            // Slides the bar back up by its own height; it is not removed from the stage.
            rewardPanel.addAction(Actions.moveBy(0, rewardPanel.getHeight(), 0.2f, Interpolation.exp5));
        }
    }

    private void bindListeners() {
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks before every coin has landed are ignored entirely, including the sound
                // and the superclass handling.
                if (coinsDone) {
                    SoundPlayer.play("sound.button.click");
                    closeDialog(new Runnable() {
                        @Override
                        public void run() {
                            // Level numbers wrap around: with maxLevel 100, finishing level 100
                            // leads to level 1.
                            int nextLevelNumber = levelView.level.levelIndex + 1;
                            if (nextLevelNumber > GameConfig.maxLevel) {
                                nextLevelNumber = 1;
                            }

                            GameScreen gs = (GameScreen) GameHolder.getGame();
                            gs.mainScreen.setLevel(nextLevelNumber);


                            // Check first pass
                            if (GameDataFacade.getInstance().getPassedLevel() == levelView.level.levelIndex && !levelView.level.passedBefore) {
                                gs.mainScreen.setFirstPass(true);
                            }

                            gs.showScreen(gs.mainScreen);
                        }
                    });
                    super.clicked(event, x, y);
                }
            }
        });

    }

    public void playEntrance() {
        mainGroup.setVisible(false);
        // The transition plays "enter" and then the queued "out". The listener sits only on the
        // "enter" entry, so mainGroup appears when "enter" completes. At that point each character
        // plays "enter" once and then loops "happy".
        com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = transitionAnim.setAnimation(0, "enter", false);
        transitionAnim.addAnimation(0, "out", false, 0f);
        trackEntry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
                mainGroup.setVisible(true);

                role1Actor.setAnimation(0, "enter", false);
                role1Actor.addAnimation(0, "happy", true, 0f);

                role2Actor.setAnimation(0, "enter", false);
                role2Actor.addAnimation(0, "happy", true, 0f);

                role3Actor.setAnimation(0, "enter", false);
                role3Actor.addAnimation(0, "happy", true, 0f);
            }
        });

        // The reward bar and coins start on a fixed 1 s timer, independent of when the
        // transition's "enter" completes.
        addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                showRewardPanel();
                animateCoins();
            }
        })));
    }

    /**
     * Slides the reward bar away and runs r in the same call, without waiting for the slide. The
     * dialog itself is neither animated nor removed here.
     */
    public void closeDialog(Runnable r) {
        hideRewardPanel();
        if (r != null) {
            r.run();
        }
    }
}
