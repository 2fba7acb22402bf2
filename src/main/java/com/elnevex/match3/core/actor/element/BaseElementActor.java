/*
 * Renders one board tile from the Tile's own state: every position, size, scale and rotation
 * getter reads the Tile, so this class holds only textures and an animation clock. render sets the
 * batch tint and calls the overridable draw for the tile body. It then draws the jelly, obstacle,
 * overlay and lock, followed by the water overlay and the selectable and flagged highlights, in
 * that order, so each later layer lands on top. Subclasses change draw and reuse drawRegion and
 * the animation helpers.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.AnimationUtils;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.Tile;

public class BaseElementActor {

    protected TextureRegion region;
    protected TextureRegion grayBg;
    protected TextureRegion tileSelect;
    protected float stateTime;
    protected Tile element;

    public BaseElementActor(Tile element){
        super();
        this.element = element;
        this.stateTime = 0;
        // The body texture is looked up from the element type's image name once, so a later type
        // change on the Tile does not change it.
        this.region = ActorUtils.getRegion(getElementType().imageName);

        grayBg = ActorUtils.getRegion("commons/grayBg2");
        tileSelect = ActorUtils.getRegion("game/tileSelect");
    }

    /**
     * Loaded lazily by drawWater on the first wet frame and kept for the actor's lifetime.
     */
    Animation waterAnimation;

    // Water overlay, only on water levels for cells whose water tile is wet.
    private void drawWater(Batch batch, float parentAlpha){
        // While the tile is animating, no water is drawn. The && order makes sure the extra is
        // non-null before isDry is asked.
        if(!element.animating){
            if(element.board.passCondition.getPassConditionType() == PassConditionType.water
                    && element.board.getExtra(element.column, element.row) != null
                    && !element.board.getExtra(element.column, element.row).isDry()){
                if(waterAnimation == null){
                    waterAnimation = AnimationUtils.getAnimation("water");
                }
                drawAnimation(batch, waterAnimation, true);
            }
        }
    }

    /**
     * stateTime is one clock for the whole actor, and each call adds the frame delta. Two
     * animations drawn in one frame, such as water and a magic animation, advance it twice. At 60
     * fps that is about 0.033 per frame instead of 0.0167.
     */
    public TextureRegion getFrame(Animation<TextureRegion> animation, boolean looping){
        stateTime += Gdx.graphics.getDeltaTime();
        return animation.getKeyFrame(stateTime, looping);
    }

    protected void draw(Batch batch, float parentAlpha){
        drawRegion(batch, region);
    }

    public void drawAnimation(Batch batch, Animation<TextureRegion> animation, boolean looping){
        // Stretches the frame to the tile's width and height with no origin, scale or rotation,
        // unlike drawRegion.
        batch.draw(getFrame(animation, looping), getX(), getY(), getWidth(), getHeight());
    }

    public void drawAnimationAt(Batch batch, Animation<TextureRegion> animation, boolean looping,
                                float x, float y, float width, float height){
        batch.draw(getFrame(animation, looping), x, y, width, height);
    }

    public void drawRegion(Batch batch, TextureRegion textureRegion){
        batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY()
                , 86, 86, getScaleX(), getScaleY(), getRotation());
    }

    public void render(Batch batch, float parentAlpha){
        Color color = element.getColor();
        // Alpha is multiplied by parentAlpha. The tint stays on the batch for the body, jelly,
        // obstacle, overlay, lock and highlights drawn below.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        this.draw(batch, parentAlpha);
        if(element.getJelly() != null){
            element.getJelly().draw(batch, parentAlpha);
        }
        if(element.getObstacle() != null){
            element.getObstacle().draw(batch, parentAlpha);
        }
        if(element.getOverlay() != null){
            element.getOverlay().draw(batch, parentAlpha);
        }
        if(element.getLock() != null){
            element.getLock().draw(batch, parentAlpha);
        }
        drawWater(batch,parentAlpha);

        if(element.selectable){
            drawRegion(batch, grayBg);
        }

        if(element.flagged){
            drawRegion(batch, tileSelect);
        }
    }

    public ElementType getElementType(){
        return element.getType();
    }

    public float getX(){
        return element.getX();
    }

    public float getY(){
        return element.getY();
    }

    public float getWidth(){
        return element.getWidth();
    }

    public float getHeight(){
        return element.getHeight();
    }

    public float getOriginX(){
        return element.getOriginX();
    }

    public float getOriginY(){
        return element.getOriginY();
    }

    public float getScaleX(){
        return element.getScaleX();
    }

    public float getScaleY(){
        return element.getScaleY();
    }

    public float getRotation(){
        return element.getRotation();
    }
}
