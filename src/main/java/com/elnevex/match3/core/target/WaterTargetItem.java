/*
 * Goal display for a water target, built from the waterTargetItem layout: a Spine character, an
 * image of the element type and a label of the remaining count. Progress updates the label and
 * shows the count group. resetIdleTimer, reached through the base addProgress, plays a one-shot
 * happy animation and pulses the count. Entry is delayed by a second, and a touch plays an
 * optional touch animation with a random greeting. dismiss replaces the count with the ok marker,
 * shrinks it away and loops the leave animation, without removing the item.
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
 * 水目标项
 */
public class WaterTargetItem extends TargetItem {
    /**
     * Bound in onInit while the base constructor runs. These fields have no initializers, because
     * those would run after super returns and reset the bound values.
     */
    Group countGroup;
    public Label countLabel;
    public Actor okActor;
    public Image elementImage;
    public SpineActor roleActor;

    /**
     * Each flag is cleared by its own animation's complete listener and keeps that animation from
     * restarting while it plays. Both start false by default.
     */
    boolean happyBusy;
    boolean touchBusy;

    public static final String[] greetings = {"greeting1", "greeting2", "greeting3", "greeting4", "greeting5", "greeting6", "greeting7", "greeting8"};

    public WaterTargetItem(ItemData itemData) {
        super(itemData);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Order matters: bindViews looks up children that loadLayout creates, and refreshCount
        // writes to the countLabel that bindViews assigns.
        loadLayout();
        bindViews();
        refreshCount();
    }

    @Override
    public void addProgress(int inc) {
        // By the time the label refreshes, super.addProgress has clamped progress and triggered
        // resetIdleTimer's feedback.
        super.addProgress(inc);
        refreshCount();
        showCountGroup();
    }

    protected void loadLayout() {
        LayoutLoader.load(this, "waterTargetItem");
    }

    protected void bindViews() {
        countGroup = findActor("numGroup");
        roleActor = findActor("roleActor");
        elementImage = findActor("eleActor");
        countLabel = findActor("numLabel");
        okActor = findActor("ok");
        // Only the drawable is copied from ElementFactory's image, so the layout keeps control of
        // the image's size and placement.
        elementImage.setDrawable(ElementFactory.createImage(type).getDrawable());
        roleActor.setAnimation("idle", true);
        // The count stays hidden until the enter animation completes or the first progress
        // arrives.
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
        // Hidden for one second, then shown. enter plays once, with idle queued on track 0 after
        // it.
        this.addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                TrackEntry entry = roleActor.setAnimation("enter", false);
                roleActor.addAnimation(0, "idle", true, 0);
                // Attached to the enter entry, so the count appears as soon as enter completes.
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
        // For example, target 8 and progress 5 show 3. Progress clamped at the target keeps this
        // at 0 or more through addProgress.
        countLabel.setText("" + (target - progress));
    }

    @Override
    public Vector2 getTargetPosition() {
        // Writes the image's bottom-left corner in stage coordinates into the shared tempPosition
        // and returns that same vector.
        return elementImage.localToStageCoordinates(tempPosition.set(0, 0));
    }

    @Override
    public void dismiss() {
        countLabel.setVisible(false);
        okActor.setVisible(true);
        // Runs 0.7 s in total and finishes at scale 0, hiding the count. The item itself stays
        // attached.
        countGroup.addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                Actions.delay(0.2f),
                Actions.scaleTo(0, 0, 0.2f, Interpolation.pow2In)
        ));
        // Unlike the pipe version, leave is set to loop, and no idle follows it.
        roleActor.setAnimation("leave", true);
        SoundPlayer.play("sound.touch.chick");
    }

    @Override
    protected void resetIdleTimer() {
        super.resetIdleTimer();

        // While a happy animation is running, only the timer is reset: no new animation and no
        // count pulse.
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

            // Scales to 1.3 and back to 1, 0.2 s each way.
            countGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    @Override
    protected void onTouched() {
        if (touchBusy) {
            return;
        }

        String touchName = "touch";
        // A touch does nothing unless the skeleton has a touch animation: no sound and no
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

            // The random bounds are inclusive, so any of the 8 greetings can be chosen. The
            // dialogue is placed at the character's position in its parent's coordinates.
            DialogueUtils.show("dialogue", greetings[MathUtils.random(0, greetings.length - 1)],
                    roleActor.getX(),
                    roleActor.getY(),
                    roleActor.getParent());
        }
    }
}
