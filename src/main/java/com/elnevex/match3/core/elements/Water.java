/*
 * A water target tile that cannot be swapped, reports falling, and waits 2.2 s to spawn. When
 * cleared, it aims the rescue stage's target at a point above its cell and plays the happy
 * animation. One second later it credits the pass panel for its kind. onBreak reports the index of
 * the unfinished water target, and after a match its actor plays an explode animation.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.WaterTargetActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.rescue.WaterRescueStage;

import java.util.Map;

/**
 * 水
 */
public class Water extends Tile {
    public Water(){}
	
    public Water(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
    }

	@Override
	protected float getSpawnDelay(){
		return 2.2f;
	}

	@Override
	public void playClearEffect(){
		// The cast needs the pass panel to be a WaterRescueStage.
		final WaterRescueStage stage = (WaterRescueStage)scene.context.passPanel;
    	// The cell's stage point is shifted by (43, 260), then converted to the panel's local
    	// coordinates before it becomes the target.
    	stage.setTargetPosition(stage.stageToLocalCoordinates(scene.toStageCoordinates(column, row).add(43, 260)));
    	// The top view's role walks there to take the pearl.
    	stage.playHappy();
    	
    	// The delay is an action on this tile, so the credit comes one second after the happy
    	// animation starts. hitCell gets this tile's kind with a count of 1.
    	addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				scene.context.passPanel.hitCell(kind, 1);
			}
		})));
    }

    @Override
    public Tile copy() {
        // Water adds no state of its own, so the copy carries only the base fields.
        Water tile = new Water();
        tile.column = this.column;
        tile.row = this.row;
        tile.type = this.type;
        tile.scene = this.scene;
        
        tile.magic = this.magic;
        tile.overlay = this.overlay;
        tile.obstacle = this.obstacle;
        return tile;
    }

	@Override
	public int onBreak(Map<String, ?> attributes) {
    	return scene.context.passPanel.getUnfinishedTargetIndex(PassConditionType.water.type);
    }
	
	@Override
	public void createRenderer() {
		renderer = new WaterTargetActor(this);
	}

	@Override
	public boolean isSpecial() {
		return super.isSpecial();
	}

	@Override
	public boolean isSwappable(){
		// Water cannot be swapped.
		return false;
	}
	
	@Override
	public boolean isFalling() {
		return true;
	}

	@Override
	public void onBeforeMatch() {
	}

	@Override
	public void onAfterMatch() {
		((WaterTargetActor)renderer).playExplode();
	}
}
