/*
 * A bad piece that spreads over neighbouring super elements and is only destroyed in its final
 * phase. absorbNeighbor jumps into a random adjacent super element's cell and leaves a new bad
 * barrier behind. When matched in phase 2 it jumps to a preset target cell. In phase 4 a hit
 * counts: it plays its death and flies to the clearTrouble goal in the pass panel. A
 * BadElementActor is both its renderer and the controller of its animations, and finishAction
 * returns it to rest.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.BadElementFlyToTop;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.actor.element.BadElementActor;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.Map;

/**
 * 会吞并相邻超级元素的坏元素
 */
public class BadBarrier extends Tile {

    // 移动状态
    public int moveState;
    // 当前阶段
    public int phase;
    // 移动到什么位置
    public GridPoint2 target;
    // 控制器
    BadElementActor controller;

    public BadBarrier() {
        super();
    }

    public BadBarrier(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
        moveState = 0;
    }

    @Override
    public void createRenderer() {
        controller = new BadElementActor(this);
        renderer = controller;
    }

    /**
     * The copy carries position, type, scene and the magic, overlay and obstacle references. It
     * starts with phase 0, no target and no controller.
     */
    @Override
    public Tile copy() {
        BadBarrier baBarrier = new BadBarrier();
        baBarrier.column = this.column;
        baBarrier.row = this.row;
        baBarrier.type = this.type;
        baBarrier.scene = this.scene;
        baBarrier.magic = this.magic;
        baBarrier.overlay = this.overlay;
        baBarrier.obstacle = this.obstacle;
        return baBarrier;
    }

    @Override
    protected float getSpawnDelay() {
        return 0.4F;
    }

    @Override
    public Actor getActor() {
        // The flying image is the clearTrouble goal's image, so it matches the pass panel slot it
        // counts towards.
        Actor actor = ElementFactory.createImage(PassConditionType.clearTrouble.type);
        actor.setSize(actor.getWidth(), actor.getHeight());
        ActorUtils.centerOrigin(actor);
        return actor;
    }

    @Override
    public boolean isFalling() {
        return true;
    }

    @Override
    public boolean hit(Map<String, ?> data) {
        // Only a phase-4 barrier takes the hit; in any other phase a match does not count against
        // it.
        return this.phase == 4;
    }

    @Override
    public boolean bind(Tile element) {
        return true;
    }

    @Override
    public int onBreak(Map<String, ?> data) {
        // In phase 4 the result is an unfinished clearTrouble slot index from the pass panel;
        // otherwise it is 0.
        return this.phase == 4 ? scene.context.passPanel.getUnfinishedTargetIndex(PassConditionType.clearTrouble.type): 0;
    }

    @Override
    public void onBeforeMatch() {
        SoundPlayer.play("sound.bad.crush");
    }

    @Override
    public void onAfterMatch() {
        if (this.phase == 2) {
            // Phase 2 needs target set beforehand, since moveToTarget reads its x and y.
            moveToTarget();
        }else if (this.phase == 4) {
            //死亡
            controller.playDie();
        }
    }

    @Override
    public void playClearEffect() {
        new BadElementFlyToTop(this, getStage()).fly();
    }

    //-----------------------------------------------------------------------------
    // 移动
    //-----------------------------------------------------------------------------
    
    public void absorbNeighbor(final Runnable finishCallback) {
        Tile neighbour = pickRandomNeighbor();
        // With no super element next to it, the callback still runs at once, so a caller chaining
        // several barriers keeps going.
        if (neighbour != null) {
            SoundPlayer.play("sound.bad.dobad");
            controller.playAttack();
            // 在原位置生成坏障碍，并移除被吞并的元素
            scene.spawnElement(column, row, ElementType.badBarrier.code);
            neighbour.remove();

            // The position changes only after the spawn. That way the new barrier takes the old
            // cell, and this one takes over the neighbour's cell in the board model before the
            // 0.3-second slide is animated.
            setColumn(neighbour.column);
            setRow(neighbour.row);
            board.setElement(neighbour.column, neighbour.row, this);

            this.addAction(Actions.sequence(Actions.moveTo(neighbour.column * 86.0F, neighbour.row * 86.0F, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (finishCallback != null) {
                                finishCallback.run();
                            }
                        }
                    })
            ));
        } else {
            if (finishCallback != null) {
                finishCallback.run();
            }
        }
    }

    private Tile pickRandomNeighbor() {
        Tile bottom = getNeighbor(Direction.bottom);
        Tile top = getNeighbor(Direction.top);
        Tile left = getNeighbor(Direction.left);
        Tile right = getNeighbor(Direction.right);
        Array<Tile> neighbours = new Array<>();
        // instanceof already rules out null; only super elements can be absorbed, never any other
        // tile type or an empty cell.
        if (bottom != null && bottom instanceof SuperElement) {
            neighbours.add(bottom);
        }

        if (top != null && top instanceof SuperElement) {
            neighbours.add(top);
        }

        if (left != null && left instanceof SuperElement) {
            neighbours.add(left);
        }

        if (right != null && right instanceof SuperElement) {
            neighbours.add(right);
        }

        Tile neighbour = null;
        if (neighbours.size > 0) {
            neighbour = neighbours.random(); // 随机挑一个
        }
        return neighbour;
    }

    /**
     * Sets moveState to 1 until finishAction. Whatever stood on the target is removed and the old
     * cell is emptied before the model points the target cell at this piece. On screen it first
     * jumps 400 units up in 0.1 seconds, then drops onto the target cell in 0.2 seconds, then
     * plays its hurt animation.
     */
    public void moveToTarget() {
        moveState = 1;
        //先删除原位置上的元素
        Tile tile = board.getElement(target.x, target.y);
        if (tile != null) {
            tile.remove();
        }
        board.setElement(column, row, null);

        //再移动到目标位置
        this.column = target.x;
        this.row = target.y;
        board.setElement(target.x, target.y, this);
        Action upBoosting = Actions.moveBy(0, 400, 0.1F);
        Action moveToTarget = Actions.moveTo(target.x * 86.0F, target.y * 86.0F, 0.2f);
        Action hurt = Actions.run(new Runnable() {
            @Override
            public void run() {
                controller.playHurt();
            }
        });
        SequenceAction sa = Actions.sequence(upBoosting, moveToTarget, hurt);
        this.addAction(sa);
    }

    public void finishAction(Runnable finishCallback) {
        // Back to rest (moveState 0) with the relive animation, before the caller is told it is
        // done.
        this.moveState = 0;
        controller.playRelive();

        // Callback Action 完成了
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

    public void refreshController() {
        controller.playAngry();
    }
}
