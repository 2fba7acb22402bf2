/*
 * A pooled regular element that can carry a magic. A match whose data carries a magicType turns it
 * into a magic element instead of clearing it. Otherwise it is cleared and either casts any magic
 * it holds or, for help magic, spawns a helper. In both cases it blows the top grid-tile layer
 * beneath it and sets its combo level to 50. On leaving the board it goes back to ElementPools,
 * and reset wipes its state for reuse.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.scene2d.ui.actors.AnimationActor;
import com.goodlogic.common.utils.AnimationUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.actor.element.MagicElementActor;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.utils.ElementPools;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 超级元素
 */
public class SuperElement extends FreeElement implements Pool.Poolable{

    public SuperElement() {
        super();
    }

    public SuperElement(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
    }

    public SuperElement(ElementType type) {
        super(type);
    }

    @Override
    public void onBeginMatch() {
        // flagged stays true only between onBeginMatch and onEndMatch.
        flagged = true;
    }

    @Override
    public void onEndMatch() {
        flagged = false;
    }

    @Override
    public Tile copy() {
        SuperElement element = new SuperElement();
        element.column = this.column;
        element.row = this.row;
        element.type = this.type;
        element.scene = this.scene;
        if (magic != null) {
            // The magic is rebuilt with createMagic rather than shared by reference, unlike
            // overlay, obstacle and jelly.
            element.setMagic(magic.createMagic());
        }

        element.overlay = this.overlay;
        element.obstacle = this.obstacle;
        element.jelly = this.jelly;

        return element;
    }

    @Override
    public int getComboLevel() {
        return 50;
    }

    @Override
    public boolean hit(Map<String, ?> data) {
        // A hit carrying a magicType is not a hit, because that match upgrades this element
        // instead, as tryApplyMagic does.
        return (data == null || (MagicType) ((HashMap) data).get("magicType") == null);
    }

    @Override
    public boolean bind(Tile element) {
        return getCreatureAt() != null || getBlockerAt() != null || overlay != null;
    }

    @Override
    public boolean isBlocking() {
        // Blocking only when nothing sits on or over it: no creature, blocker, overlay or
        // obstacle.
        return getCreatureAt() == null && getBlockerAt() == null  && overlay == null && obstacle == null;
    }

    @Override
    public boolean isStriped() {
        return obstacle == null && overlay == null && jelly == null && getCreatureAt() == null && getBlockerAt() == null && !isLocked();
    }

    @Override
    public boolean isWrapped() {
        return getCreatureAt() == null && getBlockerAt() == null && overlay == null && !isLocked();
    }

    @Override
    public void createRenderer() {
        renderer = new MagicElementActor(this);
    }

    protected boolean tryApplyMagic(Map<String, ?> data) {
        if (data != null) {
            MagicType magicType = (MagicType) ((HashMap) data).get("magicType");
            if (magicType != null) {
                setMagic(MagicFactory.createMagic(magicType));
                showWaveText();
                // 播放声音
                if (magicType == MagicType.same) {
                    SoundPlayer.play("sound.create.super.same");
                }else if (magicType == MagicType.grid) {
                    SoundPlayer.play("sound.create.super.grid");
                }else if (magicType == MagicType.help) {
                    SoundPlayer.play("sound.create.super.help");
                }else {
                    SoundPlayer.play("sound.create.super.element");
                }
                // Returning true makes updateAfterMatch skip the base clear and any magic cast for
                // this match.
                return true;
            }
        }

        return false;
    }

    private void spawnHelper() {
        Vector2 pt = scene.toStageCoordinates(column, row);
        SpineActor helper = new SpineActor("eleHelper", 0.95f);
        helper.setSkin(getElementType().code);
        helper.setAnimation("fly", true);
        helper.setPosition(pt.x + 43.0F, pt.y + 43.0F);
        scene.getStage().addActor(helper);
        // Placed at the cell centre in stage coordinates and also listed in board.actors.
        board.actors.add(helper);
    }

    @Override
    protected void clearFromBoard() {
        super.clearFromBoard();
        // The release comes after the base clear, so the element goes back to the pool only once
        // it is off the board.
        ElementPools.release(this);
    }

    protected void awardPoints() {
        setComboLevel(50);
    }

    @Override
    protected void updateAfterMatch(Map<String, ?> data) {
        if (!tryApplyMagic(data)) {
            super.updateAfterMatch(data);

            if (magic != null) {
                //召唤型魔法在当前位置生成一个助手
                if (magic.getMagicType() == MagicType.help) {
                    spawnHelper();
                }else {
                    magic.cast(data);
                }
            }
        }
        // Grid tiles below are blown even when the match only upgraded the element to a magic.
        if (canExplodeGridTile()) {
            explodeGridTile(data);
        }

        awardPoints();
    }

    protected void explodeGridTile(Map<String, ?> data) {
        // Layer 2 is tried before layer 1, and at most one explodes per match; a layer with type 0
        // or less counts as empty.
        if (getLayerAt(2) != null && getLayerAt(2).getType() > 0) {
            getLayerAt(2).explode(data);
        }else if (getLayerAt(1) != null && getLayerAt(1).getType() > 0) {
            getLayerAt(1).explode(data);
        }
    }

    @Override
    public void onAfterMatch() {
        setVisible(false);
        AnimationActor bombAi = AnimationUtils.createAnimation("elementBombAnimation");
        bombAi.setSize(120, 120);
        addActorAtCenter(bombAi);
    }

    @Override
    public void reset() {
        // Everything that can differ between uses is reset, so a pooled element taken again starts
        // visible, with no magic, overlay, obstacle, lock, hits or actions.
        clearActions();
        clearListeners();
        setVisible(true);
        setMagic(null);
        setOverlay(null);
        setObstacle(null);
        setLock(null);
        hitCount = 0;
        this.selectable = false;
        this.flagged = false;
        this.progress = 0;
        this.actions.clear();
    }

    /**
     * Always true here; updateAfterMatch checks this switch before exploding grid tiles.
     */
    public boolean canExplodeGridTile() {
        return true;
    }

}
