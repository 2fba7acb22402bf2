/*
 * Builds and runs the screen for one level. The level's pass-condition type picks a matching board
 * and top panel, and these go on the stage together with a booster bar, a settings panel, a
 * director and an effect layer on top. The constructor only builds the views. start() must be
 * called afterwards to show the target dialog, fit the board, slide the bars in and offer the rate
 * prompt and help. The public fields are the shared context that the board, panels and director
 * reach back into.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.OnlineConfigUtil;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.board2.BoosterBar;
import com.elnevex.match3.core.board2.Director;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.boss.BossLevel;
import com.elnevex.match3.core.boss.BossTypePanel;
import com.elnevex.match3.core.sequence.CollectElementsHeader;
import com.elnevex.match3.core.fight.FightLevel;
import com.elnevex.match3.core.fight.FightLifePanel;
import com.elnevex.match3.core.home.HomeScreen;
import com.elnevex.match3.core.home.HomeTopView;
import com.elnevex.match3.core.map.MapScreen;
import com.elnevex.match3.core.map.MapTopView;
import com.elnevex.match3.core.monster.HeroSuccessStage;
import com.elnevex.match3.core.monster.MonsterStage;
import com.elnevex.match3.core.pipe.PipeScreen;
import com.elnevex.match3.core.pipe.PipeTopView;
import com.elnevex.match3.core.rescue.RescueStage;
import com.elnevex.match3.core.rescue.WaterRescueStage;
import com.elnevex.match3.core.dialog.HelpDialog;
import com.elnevex.match3.core.dialog.TargetDescDialog;
import com.elnevex.match3.core.hud.GameSettingPanel;
import com.elnevex.match3.core.promo.RateDialog;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 关卡主场景
 */
public class LevelView {

    /**
     * Level model. Its pass condition decides which board and pass panel are built, and its dirty
     * flag is set once the intro finishes.
     */
    public LevelBoard level;

    public Stage stage;

    public GameBoard board;

    public BoosterBar boosterBar;

    public GameSettingPanel settingsPanel;

    /**
     * Top panel tracking the level goal; flying elements head for its positions and report hits to
     * it.
     */
    public LevelStage passPanel;

    public Director director;

    /** Effects drawn above the board and the panels, in stage coordinates. */
    public Group effectLayer;

    /**
     * Created before initViews, so views built there can already reach it.
     */
    public SkeletonRenderer<PolygonSpriteBatch> spineRenderer;

    public LevelView(LevelBoard level, Stage stage) {
        this.level = level;
        this.stage = stage;

        this.spineRenderer = new SkeletonMeshRenderer();

        initViews();
    }

    /**
     * Order matters here. The settings panel is placed using the booster bar's width, so the bar
     * must exist first. Actors added later draw above earlier ones, which is why the effect layer
     * comes last.
     */
    private void initViews() {
        //棋盘
        initBoard();
        //过关面板
        initPassPanel();
        //道具栏
        initBoosterBar();
        //设置面板
        initSettingsPanel();
        //导演
        initDirector();
        //特效层
        initEffectLayer();
    }

    private void initEffectLayer() {
        effectLayer = new Group();
        // Disabled touch lets input pass through this layer to the board and panels beneath.
        effectLayer.setTouchable(Touchable.disabled);
        stage.addActor(effectLayer);
    }

    private void initDirector() {
        director = new Director(this);
    }

    private void initPassPanel() {
        // Each goal type gets its own header. Any type not listed falls back to the
        // collect-elements header, the same one collectElements itself uses.
        if (this.level.passCondition.getPassConditionType() == PassConditionType.collectElements) {
            this.passPanel = new CollectElementsHeader(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.findMaps) {
            this.passPanel = new MapTopView(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.fightBoss) {
            this.passPanel = new FightLifePanel(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.clearTrouble) {
            this.passPanel = new HeroSuccessStage(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.takeHome) {
            this.passPanel = new HomeTopView(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.defeatBoss) {
            this.passPanel = new BossTypePanel(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.water) {
            this.passPanel = new WaterRescueStage(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.pipe) {
            this.passPanel = new PipeTopView(this);
        }else {
            this.passPanel = new CollectElementsHeader(this);
        }

        // Centred horizontally and pinned to the stage top; on a 720-wide stage, a 600-wide panel
        // goes at x = 60.
        this.passPanel.setPosition((this.stage.getWidth() - this.passPanel.getWidth()) / 2.0f, this.stage.getHeight() - this.passPanel.getHeight());
        this.stage.addActor(this.passPanel);
    }

    private void initBoard() {
        // Mirrors initPassPanel but with board subclasses. collectElements has no special board,
        // so like any unlisted type it gets the plain GameBoard.
        if (this.level.passCondition.getPassConditionType() == PassConditionType.findMaps) {
            this.board = new MapScreen(this);
        } else if (this.level.passCondition.getPassConditionType() == PassConditionType.fightBoss) {
            this.board = new FightLevel(this);
        } else if (this.level.passCondition.getPassConditionType() == PassConditionType.clearTrouble) {
            this.board = new MonsterStage(this);
        } else if (this.level.passCondition.getPassConditionType() == PassConditionType.takeHome) {
            this.board = new HomeScreen(this);
        } else if (this.level.passCondition.getPassConditionType() == PassConditionType.pipe) {
            this.board = new PipeScreen(this);
        } else if (this.level.passCondition.getPassConditionType() == PassConditionType.defeatBoss) {
            this.board = new BossLevel(this);
        }else if (this.level.passCondition.getPassConditionType() == PassConditionType.water) {
            this.board = new RescueStage(this);
        } else {
            this.board = new GameBoard(this);
        }

        // The board is centred on both axes of the stage.
        this.board.setPosition((this.stage.getWidth() - this.board.getWidth()) / 2.0f, (this.stage.getHeight() - this.board.getHeight()) / 2.0f);
        this.stage.addActor(this.board);
    }

    private void initBoosterBar() {
        boosterBar = new BoosterBar(this);
        // Starts fully below the stage bottom (y is minus its height), so it stays out of view
        // until showBoosterPanel animates it.
        boosterBar.setPosition(stage.getWidth() / 2.0f - boosterBar.getWidth() / 2.0f, -boosterBar.getHeight());
        stage.addActor(boosterBar);
    }

    private void initSettingsPanel() {
        settingsPanel = new GameSettingPanel();
        // Its exit button asks through the pause panel whether to leave the level.
        settingsPanel.setExitCallback(new Runnable() {
            @Override
            public void run() {
                director.showPausePanel();
            }
        });
        // x is computed from the booster bar's width, so it lines up with the bar and needs the
        // bar already built. y puts it below the stage like the bar.
        settingsPanel.setPosition(stage.getWidth() / 2.0f - boosterBar.getWidth() / 2.0f, -settingsPanel.getHeight());
        stage.addActor(settingsPanel);
    }

    private void initExtras() {
    }

    private void playIntro() {
        // The zero delay defers the chain until the stage acts on the board, rather than running
        // inside start(). From there each step waits for the one before it: the target dialog
        // closes, then the board fits the screen, then play begins.
        board.addAction(Actions.sequence(
                Actions.delay(0.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        showTransition(new Runnable() {
                            @Override
                            public void run() {

                                board.fitBoardToScreen(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The model is marked dirty and hints start only after the
                                        // board has fitted the screen, so neither runs while the
                                        // target dialog is up.
                                        level.dirty = true;
                                        board.hintHandler.onStart();
                                        showBoosterPanel();
                                        showSettingsPanel();

                                        //显示开场戏
                                        if (!GameConfig.skipIntro) {
                                            showRatePrompt();
                                            showLevelIntro();
                                        }
                                    }
                                });
                            }
                        });
                    }
                })
        ));
    }

    private void showBoosterPanel() {
        // The centred x and a y of 0 are handed to DialogAnimator as parameters of the named
        // animation, under the keys mt.x and mt.y.
        Map<String, Object> from = new HashMap<>();
        from.put("mt.x", stage.getWidth() / 2.0f - boosterBar.getWidth() / 2.0f);
        from.put("mt.y", 0);
        DialogAnimator.play(boosterBar, "GameBoosterViewShow", from);
    }

    private void showSettingsPanel() {
        Map<String, Object> from = new HashMap<>();
        // Same parameters as the booster bar, so both panels share one x.
        from.put("mt.x", stage.getWidth() / 2.0f - boosterBar.getWidth() / 2.0f);
        from.put("mt.y", 0);
        DialogAnimator.play(settingsPanel, "GameSettingsShow", from);
    }

    private void showRatePrompt() {
        // Shown on every tenth level (10, 20, and index 0 too) while the stored comment flag is
        // still 0. Level 15 gives 15 % 10 = 5, so no prompt.
        if (level.levelIndex % 10 == 0 && GameDataFacade.getInstance().getComment() == 0) {
            RateDialog rateDialog = new RateDialog();
            rateDialog.setPosition(0, 0);
            stage.addActor(rateDialog);
            // Starts transparent and fades to full alpha over 0.2 seconds.
            rateDialog.setColor(Color.CLEAR);
            rateDialog.addAction(Actions.alpha(1, 0.2f, Interpolation.exp5));
            rateDialog.setRateCallback(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.play("sound.button.click");
                    String value = OnlineConfigUtil.getValue("RATE_PAGE_URL");
                    // Without a configured rate URL nothing opens and the flag stays 0, so the
                    // prompt can return on the next tenth level. Once the page opens, the flag
                    // becomes 1 and later prompts stop.
                    if(value!=null && !"".equals(value)) {
                        Gdx.net.openURI(OnlineConfigUtil.getValue("RATE_PAGE_URL"));
                        GameDataFacade.getInstance().setComment(1);
                    }
                }
            });
            rateDialog.setLaterCallback(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.play("sound.button.click");
                }
            });
        }
    }

    private void showLevelIntro() {
        String levelIntroPath = HelpDialog.helpPath(level.levelIndex);
        // Help appears only for levels whose help asset exists in internal files; other levels get
        // nothing.
        if (Gdx.files.internal(levelIntroPath).exists()) {
            HelpDialog helpDialog = new HelpDialog(level.levelIndex);
            stage.addActor(helpDialog);
        }
    }

    /**
     * Call once after construction; initExtras does nothing here, so the intro starts right away.
     */
    public void start() {
        initExtras();
        playIntro();
    }

    //显示目标
    protected void showTransition(Runnable finishCallback) {
        //显示关卡信息弹板，当弹板关闭时，调用callback
        TargetDescDialog targetDesc = new TargetDescDialog(level.levelIndex, level.passCondition, finishCallback);
        stage.addActor(targetDesc);
    }

}
