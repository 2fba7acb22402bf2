/*
 * Base for one level goal. It takes a target count from ItemData, tracks progress clamped to that
 * target, and runs an idle timer that fires onIdle at random intervals of 18 to 30 seconds while
 * the level is marked dirty. Subclasses build their view in onInit and react through onTouched,
 * onIdle, playEnter and dismiss. In the base class all of these do nothing, except dismiss, which
 * removes the item.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;

/**
 * 目标项
 */
public class TargetItem extends Group {
    public String type;
    public int target;
    public int progress;
    public long createdTime;
    public long lastActionTime;

    public long idleInterval;

    public Vector2 tempPosition = new Vector2();
    protected LevelStage levelStage;
    public LevelBoard level;
    public ItemData itemData;

    /**
     * Starts at 1, which is the only value for which act checks for idling.
     */
    public int state;

    public TargetItem(ItemData itemData) {
        this.itemData = itemData;
        this.type = itemData.type;
        this.target = itemData.targetCount;
        this.progress = 0;

        this.state = 1;
        this.createdTime = System.currentTimeMillis();
        this.lastActionTime = System.currentTimeMillis();
        // MathUtils.random(int, int) is inclusive, so the first idle can come anywhere from 18000
        // to 30000 ms after creation.
        this.idleInterval = MathUtils.random(18000, 30000);
        // onInit runs here, before any subclass constructor body or field initializer and before
        // the click listener is attached. level and levelStage are still null at this point.
        onInit();
        addClickListener();
    }

    protected void onInit() {

    }

    public void addProgress(int inc) {
        // For example, target 5, progress 4 and inc 3 give 7, which is clamped to 5. There is no
        // lower bound, so a negative inc reduces progress.
        this.progress = this.progress + inc;
        if (this.progress > this.target) {
            this.progress = this.target;
        }
        // resetIdleTimer can be overridden, and the pipe and water items use it to play feedback
        // on each progress change.
        resetIdleTimer();
        // bindLevelStage must have run first, because levelStage is dereferenced here.
        notifyLevelStage();
    }

    public void bindLevelStage(LevelStage levelStage) {
        this.levelStage = levelStage;
        this.level = levelStage.gameData;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // level comes from bindLevelStage, so act must not run before it. Idle checks happen only
        // while level.dirty is set and state is 1.
        if (level.dirty) {
            // For example, with a 20000 ms interval and the last action at time t, onIdle fires
            // once at t + 20000 or later. A new random interval then starts from that moment.
            if (this.state == 1 && System.currentTimeMillis() - this.lastActionTime >= idleInterval) {
                this.lastActionTime = System.currentTimeMillis();
                this.idleInterval = MathUtils.random(18000, 30000);
                onIdle();
            }
        }
    }

    public void playEnter() {

    }

    public Vector2 getTargetPosition() {
        // The base returns tempPosition unchanged, which is (0, 0) unless a caller or subclass has
        // written to it.
        return tempPosition;
    }

    public void dismiss() {
        this.remove();
    }

    protected void resetIdleTimer() {
        this.lastActionTime = System.currentTimeMillis();
    }

    protected void onTouched() {

    }

    protected void onIdle() {

    }

    public int getRemaining() {
        return this.target - this.progress;
    }

    public boolean isComplete() {
        // Returns true at 0 or less, so a target of 0 counts as complete from the start.
        return this.getRemaining() <= 0;
    }

    protected void notifyLevelStage() {
        // Nothing to refresh: LevelStage.hitCell checks completion right after addProgress.
    }

    protected void addClickListener() {
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // onTouched runs before ClickListener's own clicked handling.
                onTouched();
                super.clicked(event, x, y);
            }
        });
    }
}
