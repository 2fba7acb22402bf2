/*
 * Goal display for a pipe target: a Spine character, an image of the element type and a label
 * showing the remaining count, all loaded from the pipeTargetItem layout while the base
 * constructor calls onInit. Progress refreshes the label and reveals the count group.
 * resetIdleTimer, which the base addProgress calls, plays a one-shot happy animation and pulses
 * the count. On entry the item stays hidden for a second before its enter animation. A touch plays
 * an optional touch animation with a random greeting. dismiss swaps the count for the ok marker
 * and shrinks it away, but keeps the item attached.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.DialogueUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.entity.ItemData;

/**
 * 水管目标项
 */
public class PipeTargetItem extends TargetItem {
    /**
     * These fields are set in onInit, which runs inside the super constructor. They have no
     * initializers: a subclass field initializer runs after super returns and would overwrite the
     * bound value.
     */
    Group countGroup;
    public Label countLabel;
    public Actor okActor;
    public Image elementImage;
    public SpineActor roleActor;

    /**
     * Each guard is set when its animation starts and cleared by that track's complete listener,
     * so repeated calls cannot restart the animation mid-play. Both start false by default.
     */
    boolean happyBusy;
    boolean touchBusy;

    public static final String[] greetings = {"greeting1", "greeting2", "greeting3", "greeting4", "greeting5", "greeting6", "greeting7", "greeting8"};

    public PipeTargetItem(ItemData itemData) {
        super(itemData);
    }

    @Override
    protected void onInit() {
        // loadLayout must come before bindViews, which looks children up by name. refreshCount
        // needs the countLabel that bindViews assigns.
        super.onInit();
        loadLayout();
        bindViews();
        refreshCount();
    }

    @Override
    public void addProgress(int inc) {
        super.addProgress(inc);
        refreshCount();
        showCountGroup();
    }

    protected void loadLayout() {
        LayoutLoader.load(this, "pipeTargetItem");
    }

    protected void bindViews() {
        countGroup = findActor("numGroup");
        roleActor = findActor("roleActor");
        elementImage = findActor("eleActor");
        countLabel = findActor("numLabel");
        okActor = findActor("ok");
        // Only the drawable is taken from a fresh ElementFactory image. The image actor from the
        // layout keeps its size and place.
        elementImage.setDrawable(ElementFactory.createImage(type).getDrawable());
        roleActor.setAnimation("idle", true);
        // The count stays hidden until the enter animation completes or progress is first added.
        hideCountGroup();
    }

    protected void hideCountGroup() {
        countGroup.setVisible(false);
    }

    protected void showCountGroup() {
        countGroup.setVisible(true);
    }

    @Override
    public void playEnter() {
        setVisible(false);
        // The item stays hidden for 1 second, then appears. enter plays once, and idle is queued
        // on track 0 to loop after it.
        this.addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                TrackEntry entry = roleActor.setAnimation("enter", false);
                roleActor.addAnimation(0, "idle", true, 0);
                // The listener is attached to the enter entry only, so the count appears when
                // enter completes, not when idle loops.
                entry.setListener(new AnimationStateAdapter() {
                    @Override
                    public void complete(TrackEntry entry) {
                        showCountGroup();
                    }
                });
            }
        })));
    }

    protected void refreshCount() {
        // For example, target 10 and progress 7 show 3. Because addProgress clamps progress at the
        // target, this never shows less than 0 through that path.
        countLabel.setText("" + (target - progress));
    }

    @Override
    public Vector2 getTargetPosition() {
        // Returns the image's bottom-left corner in stage coordinates, written into the shared
        // tempPosition, so each call overwrites the vector handed out before.
        return elementImage.localToStageCoordinates(tempPosition.set(0, 0));
    }

    @Override
    public void dismiss() {
        countLabel.setVisible(false);
        okActor.setVisible(true);
        // The sequence runs 0.7 s and ends at scale 0, hiding the count. Unlike the base dismiss,
        // the item is not removed.
        countGroup.addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                Actions.delay(0.2f),
                Actions.scaleTo(0, 0, 0.2f, Interpolation.pow2In)
        ));
        // leave plays once, and no idle is queued after it.
        roleActor.setAnimation("leave", false);
        SoundPlayer.play("sound.touch.chick");
    }

    @Override
    protected void resetIdleTimer() {
        super.resetIdleTimer();

        // While a happy animation is playing, further calls only reset the timer and skip both the
        // animation and the count pulse.
        if (!happyBusy) {
            happyBusy = true;
            TrackEntry entry = roleActor.setAnimation("happy", false);
            roleActor.addAnimation(0, "idle", true, 0);
            entry.setListener(new AnimationStateAdapter() {
                @Override
                public void complete(TrackEntry entry) {
                    happyBusy = false;
                }
            });

            // Scales the count to 1.3 and back to 1 over 0.4 s in total.
            countGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    @Override
    protected void onTouched() {
        if (touchBusy) {
            return;
        }

        String touchName = "touch";
        // If the skeleton has no touch animation, a touch does nothing at all: no sound and no
        // dialogue.
        if (roleActor.getAnimationNames().contains(touchName, false)) {
            touchBusy = true;
            TrackEntry entry = roleActor.setAnimation(touchName, false);
            roleActor.addAnimation(0, "idle", true, 0);

            entry.setListener(new AnimationStateAdapter() {
                @Override
                public void complete(TrackEntry entry) {
                    touchBusy = false;
                }
            });

            SoundPlayer.play("sound.touch.chick");

            // MathUtils.random(int, int) includes both bounds, so any of the 8 greetings can be
            // picked. The dialogue is placed at the character's position within its parent.
            DialogueUtils.show("dialogue", greetings[MathUtils.random(0, greetings.length - 1)],
                    roleActor.getX(),
                    roleActor.getY(),
                    roleActor.getParent());
        }
    }
}
