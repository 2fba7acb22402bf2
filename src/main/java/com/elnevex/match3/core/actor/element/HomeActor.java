/*
 * Draws the home element with the "eleHome" skeleton at 0.9 scale, looping "idle". playOpen plays
 * "open" once and queues a looping "idle" on track 0 with a delay of 2.
 */
package com.elnevex.match3.core.actor.element;

import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.Tile;

public class HomeActor extends SpineElementActor{

    public HomeActor(Tile element) {
        super(element);
    }

    @Override
    protected com.esotericsoftware.spine.Skeleton createSkeleton() {
        return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("eleHome", 0.90f));
    }

    @Override
    protected void onInit() {
        super.playAnimation("idle", true);
    }

    public void playOpen() {
        super.playAnimation("open", false);
        super.playAnimation(0, "idle", true, 2);
    }
}
