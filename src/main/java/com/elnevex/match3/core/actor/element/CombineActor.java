/*
 * Draws a combine element with the "eleCombine" skeleton at 0.9 scale. It loops "idle" with the
 * skin named by the first character of the element type's code.
 */
package com.elnevex.match3.core.actor.element;

import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.Tile;

public class CombineActor extends SpineElementActor{

    public CombineActor(Tile element) {
        super(element);
    }

    @Override
    protected com.esotericsoftware.spine.Skeleton createSkeleton() {
        return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("eleCombine", 0.9f));
    }

    @Override
    protected void onInit() {
        super.setSkin(element.getType().code.substring(0, 1));
        super.playAnimation("idle", true);
    }
}
