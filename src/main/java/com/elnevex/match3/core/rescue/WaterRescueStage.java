/*
 * Level stage for water rescue levels with a Spine role. The role is hidden and its layout
 * position recorded when views bind, then it enters after a one-second delay. The first target is
 * shown as a WaterTargetItem. playHappy walks the role to targetPosition and back, and the moving
 * flag blocks another trip until the happy animation completes.
 */
package com.elnevex.match3.core.rescue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.target.TargetItem;
import com.elnevex.match3.core.target.WaterTargetItem;

public class WaterRescueStage extends LevelStage {
    public WaterRescueStage(LevelView _levelView) {
        super(_levelView);
    }

    SpineActor roleActor;
    ItemData role;
    TargetItem roleMover;
    boolean moving;
    float originX,originY;
    /**
     * Starts as the zero vector. setTargetPosition stores the caller's vector itself, so later
     * changes to that vector move the destination.
     */
    Vector2 targetPosition=new Vector2();

    protected TargetItem createMover(ItemData itemData) {
        TargetItem mover = new WaterTargetItem(itemData);
        mover.bindLevelStage(this);
        return mover;
    }

    @Override
    protected void initViews() {
        super.initViews();
        roleActor = findActor("role");
        roleActor.setVisible(false);
        // Recorded once here so playHappy can walk the role back to its layout spot.
        originX = roleActor.getX();
        originY = roleActor.getY();
        // The role hidden above enters once the views are bound.
        playRoleEnter();
    }
    @Override
    protected void initExtras() {
        role = levelProgress.getTargets().get(0);
        roleMover = createMover(role);
        elements.add(roleMover);
        targetsGroup.addActor(roleMover);
        roleMover.playEnter();
    }
    public void setTargetPosition(Vector2 pos){
        this.targetPosition = pos;
    }
    @Override
    public void onEnter() {
        roleActor.setAnimation("leave", true);
    }
    @Override
    protected void bindViews() {
        LayoutLoader.load(WaterRescueStage.this, "waterTopView");
    }
    protected void playRoleEnter() {
        roleActor.addAction(Actions.delay(1, Actions.run(new Runnable(){
            @Override
            public void run(){
                roleActor.setVisible(true);
                roleActor.setAnimation("enter", false);
                roleActor.addAnimation(0, "idle", true, 0);
            }
        })));
    }

    public void playHappy() {
        if(!moving) {
            moving = true;//走到目标位置，停顿后走回原位
            // The trip takes 1.3 s out, a 15/30 = 0.5 s pause and 28/30 ≈ 0.93 s back, about 2.73
            // s in all.
            roleActor.addAction(Actions.sequence(
                    Actions.moveTo(targetPosition.x, targetPosition.y, 1.3f),
                    Actions.delay(15f / 30f * 1f),
                    Actions.moveTo(originX, originY, 28f / 30f)
            ));

            com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.setAnimation("happy", false);
            roleActor.addAnimation(0, "idle", true, 0);
            // moving is cleared when the happy animation completes, which need not match the end
            // of the walk.
            entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
                    moving = false;
                }
            });
        }
    }
}
