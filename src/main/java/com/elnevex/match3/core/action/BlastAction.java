/*
 * Runs the ending once a level is passed. onBegin plays the pass panel's ending, scatters star
 * effects and drops a banner. When the banner settles, it resolves any magic tiles already on the
 * board, or else hands over to onEnd or to the level judgement. onEnd spends each remaining move
 * by flying a particle trail from the move label to a random tile and turning that tile into a
 * line magic, then gives the tiles to the MatchResolver as one-tile groups. board.dirty is cleared
 * while these animations play, and the callback and resolution steps are chained only through
 * action delays.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.scene2d.particle.ParticleActor;
import com.goodlogic.common.scene2d.particle.data.EffectSource;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.listener.PairListener;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Perform a special explosion at the end.
 */
public class BlastAction implements PairListener {

    GameBoard game;
    /**
     * Board model taken from the game at construction and shared with the other actions built on
     * the same game.
     */
    LevelBoard board;

    public BlastAction(GameBoard game) {
        this.game = game;
        this.board = game.boardModel;
    }

    @Override
    public void onBegin() {
        // ShuffleAction.shuffle does nothing while dirty is false, so clearing it here keeps a
        // shuffle from starting during the banner; the banner callback sets it back.
        this.board.dirty = false;
        // The level's goals are met: its top view plays its ending.
        this.game.context.passPanel.onEnter();
        addStarImages();
        showLevelCompleted(new Runnable() {
            @Override
            public void run() {
                BlastAction.this.board.dirty = true;
                // Looks only at the visible window given by the current and visible column and row
                // bounds.
                List<List<Tile>> groups = BlastAction.this.board.matchFinder.findMagicTiles(BlastAction.this.board.elements, BlastAction.this.board.currentCol, BlastAction.this.board.visibleCols, BlastAction.this.board.currentRow, BlastAction.this.board.visibleRows);
                // With no magic tiles left, any remaining moves are spent through onEnd; with none
                // left, the level result is checked straight away.
                if (groups == null || groups.size() <= 0) {
                    // hintShown is set in both branches, and MatchResolver skips the combo sound
                    // while it is set.
                    BlastAction.this.board.hintShown = true;
                    if (BlastAction.this.board.goalTracker.getLeftMoves() > 0) {
                        BlastAction.this.onEnd();
                    } else {
                        BlastAction.this.game.checkLevelResult();
                    }
                } else {
                    // Existing magic tiles are resolved first; passing true makes this a swipe
                    // round, so finishRound does not count a move for it.
                    BlastAction.this.board.tileGroups = groups;
                    BlastAction.this.board.hintShown = true;
                    BlastAction.this.game.matchResolver.resolveMatches(true);
                }
            }
        });
    }

    /**
     * Show level complete popup and execute callback
     *
     * @param callback run once the banner has dropped in
     */
    public void showLevelCompleted(final Runnable callback) {
        SoundPlayer.play("sound.blast.time");
        Image completedTip = ActorUtils.createImage("game/levelCompleted");
        // The banner is centred on x 360 and starts at y 1280; the first moveBy brings it down to
        // 930.
        completedTip.setPosition(360 - completedTip.getWidth() / 2f, 1280);
        completedTip.setOrigin(completedTip.getWidth() / 2f, completedTip.getHeight() / 2f);
        completedTip.setTouchable(Touchable.disabled);
        // Timeline: wait 0.5 s, drop for 0.5 s, hold 1 s, run the callback at 2.0 s, rise 350 for
        // 0.5 s, then remove itself. Board work starts while the banner is still on stage.
        completedTip.addAction(
                sequence(
                        delay(0.5f)
                        , moveBy(0, -350, 0.5f, Interpolation.swingOut)
                        , delay(1f)
                        , run(new Runnable() {
                            @Override
                            public void run() {
                                // A null callback is allowed and just skips the board step.
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        })
                        , moveBy(0, 350, 0.5f, Interpolation.swingIn)
                        , removeActor()
                )
        );
        game.getStage().addActor(completedTip);
    }

    /**
     * Each remaining move turns a random tile into a line magic. The count is capped only above
     * 15, and then to 10: 12 stays 12, but 16 becomes 10. Each tile becomes its own one-tile
     * group.
     */
    @Override
    public void onEnd() {
        this.board.dirty = false;
        // leftMoves is capped below and that capped value also sets the resolution delay, while
        // the empty-group branch uses the uncapped count from goalTracker.
        int leftMoves = this.board.goalTracker.getLeftMoves();
        if (leftMoves > 0) {
            if (leftMoves > 15) {
                leftMoves = 10;
            }
            final List<List<Tile>> groups = new ArrayList<List<Tile>>();
            // i is the tile's slot in pick order and staggers each launch by 0.2 s.
            int i = 0;
            for (final Tile t : board.matchFinder.pickRandom(leftMoves)) {
                // Slot parity picks the magic: slot 0 is horizontal, 1 vertical, 2 horizontal, and
                // so on.
                final int slot = i;
                final Image smallPoint = ActorUtils.createImage("game/smallPoint");
                // The zero-sized image only carries the timed action sequence on the stage and
                // removes itself after the magic is set.
                smallPoint.setSize(0, 0);

                final ParticleActor bigTail = new ParticleActor(new EffectSource("bigTail"));
                // Every trail starts at the pass panel's move label.
                final Vector2 point = this.game.context.passPanel.getMoveLabelPosition();
                bigTail.setPosition(point.x, point.y);
                smallPoint.addAction(
                        sequence(
                                delay(i * 0.2f)
                                , run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each launch spends one move, so the move counter counts
                                        // down as the trails leave.
                                        BlastAction.this.game.useMove();
                                        SoundPlayer.play("sound.step.to.line");
                                        // The trail flies for 0.6 s to the tile's stage origin
                                        // plus 43 on each axis, then stops and leaves the stage.
                                        final Vector2 vector = t.localToStageCoordinates(new Vector2());
                                        bigTail.addAction(sequence(
                                                moveTo(vector.x + 43, vector.y + 43, 0.6f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        bigTail.stop();
                                                        bigTail.remove();
                                                    }
                                                })
                                        ));
                                    }
                                })
                                , delay(0.6f)
                                , run(new Runnable() {
                                    @Override
                                    public void run() {
                                        t.showWaveText();
                                        t.setMagic(MagicFactory.createMagic(slot % 2 == 0 ? MagicType.horizontal : MagicType.vertical));
                                        smallPoint.remove();
                                    }
                                })
                        )
                );
                this.game.getStage().addActor(smallPoint);
                this.game.getStage().addActor(bigTail);
                List<Tile> list = new ArrayList<Tile>();
                list.add(t);
                groups.add(list);
                i++;
            }
            if (groups.isEmpty()) {
                // No tile can take a magic, so the moves left are dropped and the level is judged
                // again (success); resolving no groups would never end the turn.
                this.game.context.passPanel.reduceMoves(this.board.goalTracker.getLeftMoves());
                this.game.checkLevelResult();
                return;
            }
            // Resolution waits for the last magic. With 5 moves, the last tile starts at 0.8 s and
            // is set at 1.4 s, and resolution runs at 5 × 0.2 + 0.8 = 1.8 s.
            this.game.addAction(sequence(delay(leftMoves * 0.2f + 0.8f), run(new Runnable() {
                @Override
                public void run() {
                    BlastAction.this.board.tileGroups = groups;
                    BlastAction.this.game.matchResolver.resolveMatches(true);
                }
            })));
        }
    }


    /**
     * Five star effects are placed at fixed anchors, each jittered by up to 50 in x and y; nothing
     * here removes them.
     */
    public void addStarImages() {
        ParticleActor star1 = new ParticleActor(new EffectSource("starA"));
        ParticleActor star2 = new ParticleActor(new EffectSource("starB"));
        ParticleActor star3 = new ParticleActor(new EffectSource("starC"));
        ParticleActor star4 = new ParticleActor(new EffectSource("starD"));
        ParticleActor star5 = new ParticleActor(new EffectSource("starE"));
        star1.setPosition(300 + MathUtils.random(-50f, 50f), 500 + MathUtils.random(-50f, 50f));
        star2.setPosition(520 + MathUtils.random(-50f, 50f), 650 + MathUtils.random(-50f, 50f));
        star3.setPosition(200 + MathUtils.random(-50f, 50f), 800 + MathUtils.random(-50f, 50f));
        star4.setPosition(550 + MathUtils.random(-50f, 50f), 950 + MathUtils.random(-50f, 50f));
        star5.setPosition(100 + MathUtils.random(-50f, 50f), 1050 + MathUtils.random(-50f, 50f));
        game.getStage().addActor(star1);
        game.getStage().addActor(star2);
        game.getStage().addActor(star3);
        game.getStage().addActor(star4);
        game.getStage().addActor(star5);
    }

}
