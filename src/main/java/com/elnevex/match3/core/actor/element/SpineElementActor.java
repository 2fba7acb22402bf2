/*
 * Base for tiles drawn as Spine skeletons. The constructor builds the skeleton from
 * createSkeleton, creates the animation state, then calls onInit. draw advances, poses and renders
 * the skeleton each frame from the tile's position, scale, rotation and color. Rendering goes
 * through the renderer held by the tile's scene context rather than one of its own.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.Tile;

public abstract class SpineElementActor extends BaseElementActor{

    public com.esotericsoftware.spine.Skeleton skeleton;
    public com.esotericsoftware.spine.Bone rootBone;

    public com.esotericsoftware.spine.SkeletonData skeletonData;
    public com.esotericsoftware.spine.AnimationStateData animationStateData;
    public com.esotericsoftware.spine.AnimationState animationState;

    public Array<com.esotericsoftware.spine.Animation> animations;
    public Array<com.esotericsoftware.spine.SlotData> slots;

    public SpineElementActor(Tile element){
        super(element);
        // initialize runs inside this constructor, before any subclass field initializers, so
        // createSkeleton and onInit may rely only on element and inherited state.
        initialize();
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(int trackIndex, String animationName, boolean loop){
        // The reset makes this form a hard switch. The delayed form below neither resets nor
        // interrupts; it queues after the current entry.
        resetPose();
        return animationState.setAnimation(trackIndex, animationName, loop);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(int trackIndex, String animationName, boolean loop, float delay){
        return animationState.addAnimation(trackIndex, animationName, loop, delay);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(String animationName, boolean loop){
        return playAnimation(0, animationName, loop);
    }

    protected void initialize(){
        // The order matters: render state needs the skeleton's data, and onInit needs
        // animationState before it can play anything.
        loadSkeleton();
        createRenderState();
        onInit();
    }

    /**
     * The parentAlpha argument is not read here. Timing comes from
     * Gdx.graphics.getDeltaTime(), so calling this twice in one frame advances the animation
     * twice.
     */
    @Override
    protected void draw(Batch batch, float parentAlpha) {
        animationState.update(Gdx.graphics.getDeltaTime());
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        syncPosition();

        rootBone.setScaleX(element.getScaleX());
        rootBone.setScaleY(element.getScaleY());
        rootBone.setRotation(element.getRotation());

        // The tile's color, alpha included, tints the whole skeleton each frame.
        skeleton.setColor(element.getColor());
        element.scene.context.spineRenderer.draw((PolygonSpriteBatch)batch, skeleton);
    }

    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);
        resetPose();
    }

    public void setFlip(boolean flipX, boolean flipY) {
        skeleton.setFlip(flipX, flipY);
    }

    protected void loadSkeleton() {
        skeleton = createSkeleton();
        rootBone = skeleton.getRootBone();
    }

    protected abstract com.esotericsoftware.spine.Skeleton createSkeleton();

    protected void createRenderState() {
        skeletonData = skeleton.getData();
        animations = skeletonData.getAnimations();
        animationStateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
        animationState = new com.esotericsoftware.spine.AnimationState(animationStateData);
        slots = skeletonData.getSlots();
    }

    protected void onInit(){

    }

    public void resetPose() {
        skeleton.setToSetupPose();
    }

    protected void syncPosition() {
        // The default anchor is the tile's bottom center; PipeActor overrides it to the full
        // center.
        skeleton.setX(element.getX() + element.getWidth()/2);
        skeleton.setY(element.getY());
    }
}
