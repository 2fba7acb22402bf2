package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.Tile;

/**
 * Base for board actors drawn from a Spine skeleton. Subclasses supply the skeleton through
 * createSkeleton and start animations in onInit.
 */
public abstract class SpineElementActor extends BaseElementActor{

    public com.esotericsoftware.spine.k skeleton;
    public com.esotericsoftware.spine.d rootBone;

    public com.esotericsoftware.spine.l skeletonData;
    public com.esotericsoftware.spine.c animationStateData;
    public com.esotericsoftware.spine.b animationState;

    public Array<com.esotericsoftware.spine.a> animations;
    public Array<com.esotericsoftware.spine.p> slots;

    public SpineElementActor(Tile element){
        super(element);
        // This runs inside the superclass constructor. Overrides of createSkeleton and onInit
        // therefore see the subclass's own instance fields still at their default values.
        initialize();
    }

    /**
     * Calls resetPose before starting the animation on the given track.
     */
    public com.esotericsoftware.spine.b.e playAnimation(int trackIndex, String animationName, boolean loop){
        resetPose();
        return animationState.a(trackIndex, animationName, loop);
    }

    /**
     * Unlike the three-argument overload, this one does not call resetPose. Callers use it right
     * after another play call to queue a follow-up animation.
     */
    public com.esotericsoftware.spine.b.e playAnimation(int trackIndex, String animationName, boolean loop, float delay){
        return animationState.a(trackIndex, animationName, loop, delay);
    }

    public com.esotericsoftware.spine.b.e playAnimation(String animationName, boolean loop){
        return playAnimation(0, animationName, loop);
    }

    protected void initialize(){
        // Order matters. createRenderState reads skeleton, and onInit plays animations that need
        // animationState.
        loadSkeleton();
        createRenderState();
        onInit();
    }

    /**
     * The delta argument is whatever render passes (its parentAlpha). Timing comes from
     * Gdx.graphics.getDeltaTime(), so calling this twice in one frame advances the animation
     * twice.
     */
    @Override
    protected void draw(Batch batch, float delta) {
        animationState.a(Gdx.graphics.getDeltaTime());
        animationState.a(skeleton);
        skeleton.b();

        syncPosition();

        // The element's scale and rotation are pushed to rootBone on every frame, so tweens on the
        // element carry over to the skeleton.
        rootBone.b(element.getScaleX());
        rootBone.c(element.getScaleY());
        rootBone.a(element.getRotation());

        skeleton.a(element.getColor());
        // The batch must be a PolygonSpriteBatch; any other Batch throws ClassCastException here.
        element.scene.controller.skeletonRenderer.a((PolygonSpriteBatch)batch, skeleton);
    }

    public void setSkin(String skinName) {
        skeleton.c(skinName);
        resetPose();
    }

    public void setFlip(boolean flipX, boolean flipY) {
        skeleton.a(flipX, flipY);
    }

    protected void loadSkeleton() {
        skeleton = createSkeleton();
        rootBone = skeleton.h();
    }

    protected abstract com.esotericsoftware.spine.k createSkeleton();

    protected void createRenderState() {
        skeletonData = skeleton.f();
        animations = skeletonData.c();
        animationStateData = new com.esotericsoftware.spine.c(skeletonData);
        animationState = new com.esotericsoftware.spine.b(animationStateData);
        slots = skeletonData.b();
    }

    protected void onInit(){

    }

    public void resetPose() {
        skeleton.c();
    }

    protected void syncPosition() {
        // The skeleton is placed at the tile's horizontal centre and bottom edge. For example,
        // x=100 and width=86 give 143.
        skeleton.a(element.getX() + element.getWidth()/2);
        skeleton.b(element.getY());
    }
}
