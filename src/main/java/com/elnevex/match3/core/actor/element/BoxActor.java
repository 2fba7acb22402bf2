/*
 * Draws a mystery box with the "eleBox" skeleton at 0.85 scale, skinned by the code of the box's
 * content. playFun and playOpen each play once, then queue a looping "idle" on track 0.
 */
package com.elnevex.match3.core.actor.element;

import com.goodlogic.common.utils.SpineUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.MysteryBox;

public class BoxActor extends SpineElementActor{

    public BoxActor(Tile element) {
        super(element);
    }

    @Override
    protected com.esotericsoftware.spine.Skeleton createSkeleton() {
        return SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig("eleBox", 0.85f));
    }

    @Override
    protected void onInit() {
        // This runs during the super constructor, and the cast throws ClassCastException if the
        // tile is not a MysteryBox.
        super.setSkin(((MysteryBox)element).content.code);
        super.playAnimation("idle", true);
    }

    public void playFun(){
        super.playAnimation("fun", false);
        super.playAnimation(0, "idle", true, 0);
    }

    public void playOpen(){
        super.playAnimation("open", false);
        super.playAnimation(0, "idle", true, 0);
    }
}
