/*
 * Top panel for pipe levels with one target, shown as a PipeTargetItem, and a spine role. The role
 * enters after a delay of 1, idles, and plays leave in a loop on onEnter. getElementPosition
 * ignores the id and returns a fixed point on the role, so every target position resolves there.
 * playHappy plays happy once, then idle, and happyPlaying blocks overlapping calls until happy
 * completes.
 */
package com.elnevex.match3.core.pipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.target.PipeTargetItem;
import com.elnevex.match3.core.target.TargetItem;

public class PipeTopView extends LevelStage {

    SpineActor role;

    ItemData pipeEntity;
    TargetItem pipeRoleView;

    /**
     * True from the start of playHappy until its happy animation completes.
     */
    boolean happyPlaying;

    public PipeTopView(LevelView level) {
        super(level);
    }

    protected TargetItem createPipeView(ItemData entity) {
        TargetItem pipeRoleView = new PipeTargetItem(entity);
        pipeRoleView.bindLevelStage(this);
        return pipeRoleView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        role = findActor("role");
        role.setVisible(false);
        // The role hidden above enters once the view is built.
        playRoleEnter();
    }

    @Override
    protected void initExtras() {
        // Only the first target is used.
        pipeEntity = levelProgress.getTargets().get(0);

        pipeRoleView = createPipeView(pipeEntity);

        elements.add(pipeRoleView);
        targetsGroup.addActor(pipeRoleView);

        pipeRoleView.playEnter();
    }

    @Override
    protected void bindViews() {
        LayoutLoader.load(this, "pipeTopView");
    }

    @Override
    public Vector2 getElementPosition(int gemId) {
        // The local point (140, 100) on the role, converted to stage coordinates on each call so
        // it follows the role.
        return role.localToStageCoordinates(new Vector2(140, 100));
    }

    @Override
    public void onEnter() {
        role.setAnimation("leave", true);
    }

    protected void playRoleEnter() {
        role.addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                role.setVisible(true);
                role.setAnimation("enter", false);
                role.addAnimation(0, "idle", true,0);
            }
        })));
    }

    public void playHappy() {
        if (happyPlaying == false) {
            happyPlaying = true;
            com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = role.setAnimation("happy", false);
            role.addAnimation(0, "idle", true,0);
            // The listener is attached to the happy entry, so only happy's completion clears the
            // flag; the queued idle loop does not.
            trackEntry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
                    happyPlaying = false;
                }
            });
        }
    }
}
