/*
 * Draws the second combine form with the same "eleCombine" skeleton and first-character skin as
 * the first form. It differs only in looping "idle2" instead of "idle".
 */
package com.elnevex.match3.core.actor.element;

import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.Tile;

public class CombineSecondActor extends SpineElementActor{

    public CombineSecondActor(Tile element) {
        super(element);
    }

    @Override
    protected com.esotericsoftware.spine.Skeleton createSkeleton() {
        return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("eleCombine", 0.9f));
    }

    @Override
    protected void onInit() {
        super.setSkin(element.getType().code.substring(0, 1));
        super.playAnimation("idle2", true);
    }
}
