/*
 * Goal display for a trouble target: a Spine character loaded from the troubleTargetItem layout,
 * with no count label. It enters after a one-second delay and gives the character's corner as the
 * target position. It removes itself only after its leave animation finishes.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.entity.ItemData;

/**
 * trouble 目标项
 */
public class TroubleTargetItem extends TargetItem {
    public SpineActor roleActor;

    public TroubleTargetItem(ItemData itemData) {
        super(itemData);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Runs from the base constructor. roleActor has no initializer, so the value bound here is
        // kept.
        loadLayout();
        bindViews();
    }

    protected void loadLayout() {
        LayoutLoader.load(this, "troubleTargetItem");
    }

    protected void bindViews() {
        roleActor = findActor("roleActor");
    }

    @Override
    public void playEnter() {
        setVisible(false);
        // The item stays hidden for 1 second, then enter plays once with idle looping after it on
        // track 0.
        this.addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                roleActor.setAnimation("enter", false);
                roleActor.addAnimation(0, "idle", true, 0);
            }
        })));
    }

    @Override
    public Vector2 getTargetPosition() {
        // Gives the character's bottom-left corner in stage coordinates, written into the shared
        // tempPosition, which later calls overwrite.
        return roleActor.localToStageCoordinates(tempPosition.set(0, 0));
    }

    @Override
    public void dismiss() {
        TrackEntry entry = roleActor.setAnimation("leave", false);
        // Removal waits for leave to complete, so the character stays on screen for the whole
        // animation.
        entry.setListener(new AnimationStateAdapter() {
            @Override
            public void complete(TrackEntry entry) {
                remove();
            }
        });
    }
}
