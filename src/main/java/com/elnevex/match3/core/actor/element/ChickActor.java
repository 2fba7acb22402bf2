/*
 * Draws the chick with the "roleChick" skeleton, starting in a looping idle. walk picks a looping
 * walk animation for each direction and sets the horizontal flip, so one left-facing animation
 * covers right as well.
 */
package com.elnevex.match3.core.actor.element;

import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.Tile;

public class ChickActor extends SpineElementActor{

    public ChickActor(Tile element) {
        super(element);
    }

    /**
     * A null or unlisted direction leaves the current animation and flip unchanged.
     */
    public void walk(Direction direction){
        if(direction == Direction.bottom){
            super.playAnimation("walkDown", true);
            super.setFlip(false, false);
        }else if(direction == Direction.top){
            super.playAnimation("walkUp", true);
            super.setFlip(false, false);
        }else if(direction == Direction.left){
            super.playAnimation("walkLeft", true);
            super.setFlip(false, false);
        }else if(direction == Direction.right){
            // There is no right-facing animation, so walkLeft is mirrored horizontally. The other
            // directions clear the flip again.
            super.playAnimation("walkLeft", true);
            super.setFlip(true, false);
        }
    }

    @Override
    protected com.esotericsoftware.spine.Skeleton createSkeleton() {
        return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("roleChick", 1));
    }

    @Override
    protected void onInit() {
        playIdle();
    }

    public void playIdle() {
        // Flip is cleared so that an idle after walking right does not stay mirrored.
        super.playAnimation("idle", true);
        super.setFlip(false, false);
    }
}
