/*
 * Draws tiles that may carry a magic power. With no magic it draws the base body; otherwise it
 * draws a looping animation chosen by magic type and, for most types, by the element type code.
 * Each animation is loaded on first use and cached in its own field. The helper type uses a
 * separate Spine player instead of a frame animation, and a magic type matching no branch draws
 * nothing.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.utils.AnimationUtils;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.Tile;

public class MagicElementActor extends BaseElementActor{

    /**
     * Animations are cached by field, not by element type, so a cached animation keeps the type
     * code it was loaded with.
     */
    Animation<TextureRegion> horizontalAnimation;
    Animation<TextureRegion> verticalAnimation;
    Animation<TextureRegion> crossAnimation;
    Animation<TextureRegion> gridAnimation;
    Animation<TextureRegion> superAnimation;
    SpineAnimator helperActor;

    public MagicElementActor(Tile element) {
        super(element);
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        if(element.magic == null){
            super.draw(batch, parentAlpha);
        }else{
            drawMagic(batch, parentAlpha);
        }
    }

    // Draws the animation matching the element's magic type, loading it on first use.
    protected void drawMagic(Batch batch, float parentAlpha) {
        if(element.getMagic().getMagicType() == MagicType.horizontal){
            if(horizontalAnimation == null){
                horizontalAnimation = AnimationUtils.getAnimation("horizontal"+element.getElementType().code);
            }
            // x + 43 is the center of the 86-pixel area that drawRegion uses. Subtracting 70, half
            // of 140, centers the larger frame there: with x = 100 the frame spans 73 to 213.
            drawAnimationAt(batch, horizontalAnimation, true,
                    element.getX() + 43 - 70, element.getY() + 43 - 70, 140, 140);
        }else if(element.getMagic().getMagicType() == MagicType.vertical){
            if(verticalAnimation == null){
                verticalAnimation = AnimationUtils.getAnimation("vertical"+element.getElementType().code);
            }
            drawAnimationAt(batch, verticalAnimation, true,
                    element.getX() + 43 - 70, element.getY() + 43 - 70, 140, 140);
        }else if(element.getMagic().getMagicType() == MagicType.cross){
            if(crossAnimation == null){
                crossAnimation = AnimationUtils.getAnimation("cross"+element.getElementType().code);
            }
            drawAnimationAt(batch, crossAnimation, true,
                    element.getX() + 43 - 70, element.getY() + 43 - 70, 140, 140);
        }else if(element.getMagic().getMagicType() == MagicType.grid){
            if(gridAnimation == null){
                gridAnimation = AnimationUtils.getAnimation("grid"+element.getElementType().code);
            }
            // Same centering with half of 104: with x = 100 the frame spans 91 to 195.
            drawAnimationAt(batch, gridAnimation, true,
                    element.getX() + 43 - 52, element.getY() + 43 - 52, 104, 104);
        }else if(element.getMagic().getMagicType() == MagicType.same){
            if(superAnimation == null){
                // The same-type power uses one "super" animation with no type code.
                superAnimation = AnimationUtils.getAnimation("super");
            }
            drawAnimationAt(batch, superAnimation, true,
                    element.getX() + 43 - 55, element.getY() + 43 - 55, 110, 110);
        }else if(element.getMagic().getMagicType() == MagicType.help){
            if(helperActor == null){
                // Created once, so its skin comes from the element type at that moment only.
                helperActor = new SpineAnimator("eleHelper", 0.85f);
                helperActor.setSkin(element.getElementType().code);
                helperActor.playAnimation("idle", true);
            }
            // Drawn at the tile's center with unit scale, no rotation and a white tint, so the
            // tile's scale, rotation and color do not reach it.
            helperActor.draw(batch, element.getX(Align.center), element.getY(Align.center));
        }
    }
}
