/*
 * A layered barrier whose layer count, 1 to 4, comes from its element type. Each match peels one
 * layer, and only the last layer counts as a hit and towards the barrier goal. The sound and
 * floating text depend on how many layers remain.
 */
package com.elnevex.match3.core.elements;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.actor.element.BarrierActor;
import com.elnevex.match3.core.enums.ElementType;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.Map;

public class Barrier extends Tile{

    // 还有几层
    public int layers;

    public Barrier() {
        super();
    }

    public Barrier(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
        // Types other than the four barrier types leave layers at 0, which hit and onBreak treat
        // like a last layer.
        if (type == ElementType.barrier) {
            layers = 1;
        }else if (type == ElementType.barrierTwo) {
            layers = 2;
        }else if (type == ElementType.barrierThree) {
            layers = 3;
        }else if (type == ElementType.barrierFour) {
            layers = 4;
        }
    }

    @Override
    public Tile copy() {
        Barrier barrier = new Barrier();
        barrier.column = this.column;
        barrier.row = this.row;
        barrier.type = this.type;
        barrier.scene = this.scene;
        barrier.magic = this.magic;
        barrier.overlay = this.overlay;
        barrier.obstacle = this.obstacle;
        return barrier;
    }

    @Override
    public boolean bind(Tile element) {
        return true;
    }

    @Override
    public boolean hit(Map<String, ?> data) {
        return layers <= 1;
    }

    @Override
    public int onBreak(Map<String, ?> data) {
        return layers <= 1 ? scene.context.passPanel.getUnfinishedTargetIndex("barrier") : 0;
    }

    @Override
    protected void updateAfterMatch(Map<String, ?> data) {
        super.updateAfterMatch(data);
        // The base update runs before the decrement. A barrierTwo goes from 2 to 1 on its first
        // match and from 1 to 0 on the next.
        layers --;
        //只有元素消除，才能让障碍物隐藏
        if (removable) {
            setVisible(false);
        }
    }

    @Override
    public void createRenderer() {
        renderer = new BarrierActor(this);
    }

    @Override
    public void onAfterMatch() {
        if (layers == 4) {
            showFloatingText("barrierFourExplode");
        }else if (layers == 3) {
            showFloatingText("barrierThreeExplode");
        }else {
            showFloatingText("barrierExplode");
        }
    }

    @Override
    public void onBeforeMatch() {
        // Three- and four-layer barriers get the heavier crush sound; one, two and zero layers use
        // the normal one.
        if (layers == 3 || layers == 4) {
            SoundPlayer.play("sound.barrier.two.crush");
        }else {
            SoundPlayer.play("sound.barrier.crush");
        }
    }

}
