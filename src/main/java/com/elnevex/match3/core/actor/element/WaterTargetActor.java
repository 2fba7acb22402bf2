/*
 * Draws the water target with the "eleWaterTarget" skeleton, looping "idle". playExplode plays
 * "explode" once and queues nothing after it, so idle does not come back on its own.
 */
package com.elnevex.match3.core.actor.element;

import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.Tile;

public class WaterTargetActor extends SpineElementActor{

    public WaterTargetActor(Tile element) {
        super(element);
    }

    @Override
    protected com.esotericsoftware.spine.Skeleton createSkeleton() {
        return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("eleWaterTarget", 1));
    }

    @Override
    protected void onInit() {
        super.playAnimation("idle", true);
    }

    public void playExplode(){
        super.playAnimation("explode", false);
    }
}
