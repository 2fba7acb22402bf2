/*
 * Draws a bad-barrier tile through an inner Spine actor built from the "eleBad" skeleton, which
 * loops "idle" from creation. Each play method switches that inner actor's animation on track 0.
 * Attack, angry and relive play once and then queue a looping "idle" behind them. Hurt loops until
 * another call replaces it. Die plays once, queues nothing and triggers a sound.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.goodlogic.common.utils.SoundPlayer;
import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.Tile;

public class BadElementActor extends BaseElementActor{

    com.elnevex.match3.core.elements.BadBarrier owner;
    SpineElementActor actor;
    public BadElementActor(Tile element) {
        super(element);
        // The cast throws ClassCastException when the tile is not a BadBarrier.
        owner = (com.elnevex.match3.core.elements.BadBarrier)element;
        actor = new SpineElementActor(element){

            @Override
            protected com.esotericsoftware.spine.Skeleton createSkeleton() {
                return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("eleBad", 1));
            }

            @Override
            protected void onInit() {
                playAnimation("idle", true);
            }
        };
    }

    public void playAttack(){
        actor.playAnimation("doBad", false);
        actor.playAnimation(0, "idle", true,0);
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        // Only the inner skeleton is drawn, never the base body region.
        actor.draw(batch, parentAlpha);
    }

    public void playAngry(){
        actor.playAnimation("angry", false);
        actor.playAnimation(0, "idle", true,0);
    }

    public void playHurt(){
        actor.playAnimation("hurt", true);
    }

    public void playRelive(){
        actor.playAnimation("relive", false);
        actor.playAnimation(0, "idle", true,0);
    }

    public void playDie(){
        actor.playAnimation("die", false);
        SoundPlayer.play("sound.bad.collect");
    }
}
