/*
 * Plays a Spine skeleton that is not bound to any tile; the caller passes position, scale,
 * rotation and color on each draw. load builds the skeleton, its animation state and lists of
 * animation and slot names. playAnimation sets track animations, and draw advances the state by
 * the frame delta, poses the skeleton and renders it with this instance's own mesh renderer.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.utils.SpineUtils;

public class SpineAnimator {

    com.esotericsoftware.spine.Skeleton skeleton;
    com.esotericsoftware.spine.SkeletonData skeletonData;
    com.esotericsoftware.spine.AnimationStateData stateData;
    com.esotericsoftware.spine.AnimationState animationState;

    com.esotericsoftware.spine.Bone rootBone;

    Array<String> animationNames;
    Array<com.esotericsoftware.spine.SlotData> slots;
    Array<String> slotNames;
    Array<com.esotericsoftware.spine.Animation> animations;

    float scale = 1;

    com.esotericsoftware.spine.SkeletonRenderer<PolygonSpriteBatch> renderer;

    boolean loop;

    public SpineAnimator(String spineName, float scale){
        this(spineName, scale, false);
    }

    public SpineAnimator(String spineName, float scale, boolean loop){
        this.scale = scale;
        renderer = new com.esotericsoftware.spine.SkeletonMeshRenderer();
        // This must come before load, which reads loop to decide whether to auto-start.
        this.loop = loop;
        load(spineName, scale);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(int trackIndex, String animationName, boolean loop){
        return playAnimation(trackIndex, animationName, loop, true);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(int trackIndex, String animationName, boolean loop, boolean reset){
        // Resetting to the setup pose first keeps bones the new animation does not key from
        // holding values left by the previous one.
        if(reset){
            resetPose();
        }

        // setAnimation replaces whatever is on the track at once and queues nothing.
        return animationState.setAnimation(trackIndex, animationName, loop);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(String animationName, boolean loop){
        return playAnimation(0, animationName, loop);
    }

    public void resetPose(){
        skeleton.setToSetupPose();
    }

    public void draw(Batch batch, float x, float y){
        draw(batch, x, y, 1, 1, 0, Color.WHITE);
    }

    public void draw(Batch batch, float x, float y, float scaleX, float scaleY, float rotation, Color color){
        // Each call advances the state by the whole frame delta, so drawing this instance twice in
        // one frame runs it twice as fast.
        animationState.update(Gdx.graphics.getDeltaTime());
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        if(color != null){
            skeleton.setColor(color);
        }

        // Root bone values are overwritten on every draw, so the short draw form sets scale back
        // to 1, 1 and rotation to 0.
        rootBone.setScaleX(scaleX);
        rootBone.setScaleY(scaleY);
        rootBone.setRotation(rotation);

        skeleton.setX(x);
        skeleton.setY(y);

        // Throws ClassCastException unless the batch is a PolygonSpriteBatch.
        renderer.draw((PolygonSpriteBatch)batch, skeleton);
    }

    public void setSkin(String skin){
        // A null or empty name leaves the current skin in place.
        if(skin == null || "".equals(skin)){
            return;
        }

        skeleton.setSkin(skin);
        resetPose();
    }

    public void load(String spineName, float scale){
        skeleton = new com.esotericsoftware.spine.Skeleton(SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig(spineName, scale)));
        rootBone = skeleton.getRootBone();

        animationNames = new Array<String>();
        skeletonData = skeleton.getData();
        animations = skeletonData.getAnimations();
        for(com.esotericsoftware.spine.Animation animation : animations){
            animationNames.add(animation.getName());
        }

        stateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
        animationState = new com.esotericsoftware.spine.AnimationState(stateData);

        // A single animation is started right away when looping was requested
        if(animationNames.size == 1 && loop){
            playAnimation(animationNames.get(0), true);
        }

        slots = skeletonData.getSlots();
        slotNames = new Array<String>();
        for (com.esotericsoftware.spine.SlotData slot: slots){
            slotNames.add(slot.getName());
        }

    }

}
