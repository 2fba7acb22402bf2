package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.utils.SpineUtils;

/**
 * Stand-alone Spine player that is not tied to a Tile. It is positioned explicitly on each draw
 * and has its own renderer.
 */
public class SpineAnimator {

    com.esotericsoftware.spine.k skeleton;
    com.esotericsoftware.spine.l skeletonData;
    com.esotericsoftware.spine.c stateData;
    com.esotericsoftware.spine.b animationState;

    com.esotericsoftware.spine.d rootBone;

    Array<String> animationNames;
    Array<com.esotericsoftware.spine.p> slots;
    Array<String> slotNames;
    Array<com.esotericsoftware.spine.a> animations;

    float scale = 1;

    com.esotericsoftware.spine.o<PolygonSpriteBatch> renderer;

    boolean loop;

    public SpineAnimator(String spineName, float scale){
        this(spineName, scale, false);
    }

    /**
     * loop must be assigned before load, because load reads it to decide on auto-play.
     */
    public SpineAnimator(String spineName, float scale, boolean loop){
        this.scale = scale;
        renderer = new com.esotericsoftware.spine.n();
        this.loop = loop;
        load(spineName, scale);
    }

    public com.esotericsoftware.spine.b.e playAnimation(int trackIndex, String animationName, boolean loop){
        return playAnimation(trackIndex, animationName, loop, true);
    }

    /**
     * reset=false starts the animation without calling resetPose.
     */
    public com.esotericsoftware.spine.b.e playAnimation(int trackIndex, String animationName, boolean loop, boolean reset){
        if(reset){
            resetPose();
        }

        return animationState.a(trackIndex, animationName, loop);
    }

    public com.esotericsoftware.spine.b.e playAnimation(String animationName, boolean loop){
        return playAnimation(0, animationName, loop);
    }

    public void resetPose(){
        skeleton.c();
    }

    public void draw(Batch batch, float x, float y){
        // Uses defaults of scale 1, rotation 0 and white.
        draw(batch, x, y, 1, 1, 0, Color.WHITE);
    }

    /**
     * The animation advances by Gdx.graphics.getDeltaTime() on every call, so draw once per frame.
     * The batch must be a PolygonSpriteBatch.
     */
    public void draw(Batch batch, float x, float y, float scaleX, float scaleY, float rotation, Color color){
        animationState.a(Gdx.graphics.getDeltaTime());
        animationState.a(skeleton);
        skeleton.b();

        // A null colour leaves the skeleton's colour as it was.
        if(color != null){
            skeleton.a(color);
        }

        rootBone.b(scaleX);
        rootBone.c(scaleY);
        rootBone.a(rotation);

        skeleton.a(x);
        skeleton.b(y);

        renderer.a((PolygonSpriteBatch)batch, skeleton);
    }

    public void setSkin(String skin){
        // Null or empty skin names are ignored and the current skin stays.
        if(skin == null || "".equals(skin)){
            return;
        }

        skeleton.c(skin);
        resetPose();
    }

    public void load(String spineName, float scale){
        skeleton = new com.esotericsoftware.spine.k(SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig(spineName, scale)));
        rootBone = skeleton.h();

        animationNames = new Array<String>();
        skeletonData = skeleton.f();
        animations = skeletonData.c();
        for(com.esotericsoftware.spine.a animation : animations){
            animationNames.add(animation.b());
        }

        stateData = new com.esotericsoftware.spine.c(skeletonData);
        animationState = new com.esotericsoftware.spine.b(stateData);

        // A single animation is started right away when looping was requested
        if(animationNames.size == 1 && loop){
            playAnimation(animationNames.get(0), true);
        }

        slots = skeletonData.b();
        slotNames = new Array<String>();
        for (com.esotericsoftware.spine.p slot: slots){
            slotNames.add(slot.a());
        }

    }

}
