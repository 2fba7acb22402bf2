/*
 * Draws a pipe through an inner Spine actor, created lazily on the first draw, explode or idle
 * call. This class keeps its own layers counter, copied from the pipe at construction. The counter
 * picks the idle animation when the inner actor is created and the explode animation on each
 * explode. It drops by one when an explode animation completes and is not written back to the
 * pipe.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.Tile;

public class PipeActor extends BaseElementActor{

    SpineElementActor actor;
    Pipe pipe;
    int layers;

    public PipeActor(Tile element) {
        super(element);
        pipe = (Pipe)element;
        layers = pipe.layers;
    }

    private SpineElementActor createActor(){
        if(actor == null){
            actor = new SpineElementActor(element){
                @Override
                protected com.esotericsoftware.spine.Skeleton createSkeleton() {
                    return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("elePipe", 1));
                }

                @Override
                protected void onInit() {
                    // This runs inside the inner actor's constructor, after this PipeActor's
                    // fields are set, so it sees the current layers: 3 gives idle, 2 gives idle2
                    // and anything else idle3.
                    super.setSkin(pipe.contentType.code);
                    String key = "idle3";
                    if(layers == 2){
                        key = "idle2";
                    }else if(layers == 3){
                        key = "idle";
                    }
                    super.playAnimation(key, true);
                }

                @Override
                protected void syncPosition() {
                    // Unlike the base, the skeleton is centered vertically as well as
                    // horizontally.
                    skeleton.setX(element.getX() + element.getWidth() / 2);
                    skeleton.setY(element.getY() + element.getHeight() / 2);
                }
            };
        }
        return actor;
    }

    public void explode(){
        actor = createActor();
        String explode = "explode";
        String idle = "idle";

        // With layers 3, explode is followed by idle2, and on completion layers becomes 2; the
        // next explode plays explode2 then idle3. Values outside 1 to 3 use explode and idle.
        if(layers == 1){
            explode = "explode3";
            idle = "idle3";
        }else if(layers == 2){
            explode = "explode2";
            idle = "idle3";
        }else if(layers ==3){
            explode = "explode";
            idle = "idle2";
        }

        if(actor != null){
            com.esotericsoftware.spine.AnimationState.TrackEntry event = actor.playAnimation(explode, false);
            actor.playAnimation(0, idle, true, 0);
            // The listener sits on the explode entry, so the decrement waits for that animation to
            // finish rather than happening at the call.
            event.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
                @Override
                public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
                    layers--;
                }
            });
        }
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        actor = createActor();
        if(actor != null){
            actor.draw(batch,parentAlpha);
        }
    }

    public void idle(){
        actor = createActor();
        if(actor != null){
            actor.playAnimation("idle3", true);
        }
    }
}
