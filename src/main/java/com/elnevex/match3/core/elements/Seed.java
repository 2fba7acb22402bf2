/*
 * A seed tile that binds with any tile, waits 0.2 s before flying, reports false for every hit,
 * and is drawn by a seed actor. Matching plays no sound. After a match it shows a floating text
 * and pulses in scale.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.SeedActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

/**
 * 种子
 */
public class Seed extends Tile {
    public Seed(){}
    
    public Seed(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
    }

    @Override
    public Tile copy() {
    	Seed c = new Seed();
        c.column = this.column;
        c.row = this.row;
        c.type = this.type;
        c.scene = this.scene;
        c.magic = this.magic;
        c.overlay = this.overlay;
        c.obstacle = this.obstacle;
        return c;
    }

    @Override
    public boolean bind(Tile other) {
        return true;
    }
    
    @Override
    public float getFlyDelay() {
    	return 0.2f;
    }

	@Override
	public boolean hit(Map<String, ?> attributes) {
		// Unlike Pipe, which reports true on its last layer, a seed reports false for any hit.
		return false;
	}

	@Override
	public void createRenderer() {
		renderer = new SeedActor(this);
	}

    @Override
    public void onBeforeMatch() {
    }

    @Override
    public void onAfterMatch() {
		showFloatingText("seedExplode");
    	// The pulse lasts 0.7 s: a 0.3 s shrink to zero easing in, a 0.1 s pause, then a 0.3 s
    	// regrow to full size easing out.
    	this.addAction(Actions.sequence(Actions.scaleTo(0f,0f, 0.3f, Interpolation.pow2In),
                Actions.delay(0.1f),
                Actions.scaleTo(1f,1f, 0.3f, Interpolation.pow2Out)));
    }
}
