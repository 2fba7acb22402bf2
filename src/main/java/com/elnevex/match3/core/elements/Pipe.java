/*
 * A layered pipe tile that holds water of one ordinary colour. Its type fixes contentType, which
 * is what getElementType reports, and pipeType, the variant used when a fresh pipe actor is built.
 * Each match lowers layers by one in updateAfterMatch. hit and onBreak treat a layer count of 1 or
 * less as the last layer. When the tile is removable, finishMatch clears it and spawns a droppable
 * blank in its cell, and playClearEffect sends it off through an ElementFlyer.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.ElementFlyer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.actor.element.PipeActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.Map;

/**
 * 水管
 */
public class Pipe extends Tile {
	public ElementType contentType;//水管中的水
	public ElementType pipeType;//水管图形
	/**
	 * Remaining layers, set by the constructor and lowered by one per match. hit and onBreak both
	 * test for 1 or less.
	 */
	public int layers;
	
    public Pipe(){}
	
    public Pipe(int column, int row, ElementType type, GameBoard scene, int layers) {
        super(column, row, type, scene);
        this.layers = layers;
        
        initTypes();
    }
    
	private void initTypes() {
		// The One, Two and Three variants of a colour all give that colour's content and its Three
		// variant, so pipeTwoB gives eleB and pipeThreeB. Any other type leaves both fields null.
		if(type==ElementType.pipeOneA || type==ElementType.pipeTwoA || type==ElementType.pipeThreeA) {
			contentType = ElementType.eleA;
			pipeType = ElementType.pipeThreeA;
		} else if(type==ElementType.pipeOneB || type==ElementType.pipeTwoB || type==ElementType.pipeThreeB) {
			contentType = ElementType.eleB;
			pipeType = ElementType.pipeThreeB;
		} else if(type==ElementType.pipeOneC || type==ElementType.pipeTwoC || type==ElementType.pipeThreeC) {
			contentType = ElementType.eleC;
			pipeType = ElementType.pipeThreeC;
		} else if(type==ElementType.pipeOneD || type==ElementType.pipeTwoD || type==ElementType.pipeThreeD) {
			contentType = ElementType.eleD;
			pipeType = ElementType.pipeThreeD;
		} else if(type==ElementType.pipeOneE || type==ElementType.pipeTwoE || type==ElementType.pipeThreeE) {
			contentType = ElementType.eleE;
			pipeType = ElementType.pipeThreeE;
		} else if(type==ElementType.pipeOneF || type==ElementType.pipeTwoF || type==ElementType.pipeThreeF) {
			contentType = ElementType.eleF;
			pipeType = ElementType.pipeThreeF;
		}
	}

	@Override
	public void playClearEffect(){
		new ElementFlyer(this, getStage()).fly();
	}

    @Override
    public Tile copy() {
        Pipe tile = new Pipe();
        tile.column = this.column;
        tile.row = this.row;
        tile.type = this.type;
        tile.scene = this.scene;
        tile.contentType = this.contentType;
        tile.pipeType = this.pipeType;
        tile.layers = this.layers;
        tile.magic = this.magic;
        tile.overlay = this.overlay;
        tile.obstacle = this.obstacle;
        return tile;
    }
    
    @Override
    public boolean bind(Tile other) {
        return true;
    }

	@Override
	public boolean hit(Map<String, ?> attributes) {
		return layers<=1;
	}

	public void refreshView() {
		((PipeActor)renderer).idle();
	}

	@Override
	public int onBreak(Map<String, ?> attributes) {
	    // Only the last layer reports the index of the unfinished pipe target from the pass panel.
	    // Outer layers return 0.
	    if (layers<=1) {
	        return scene.context.passPanel.getUnfinishedTargetIndex(PassConditionType.pipe.type);
	    }
	    return 0;
	}

	@Override
	public Actor getActor() {
		// Builds a separate pipe at the same cell from pipeType's code, forces it to one layer and
		// the idle look, and places it at the cell's stage point. The cast needs createElement to
		// return a Pipe for that code.
		Pipe pipe = (Pipe)scene.createElement(column, row, pipeType.code);
		pipe.layers = 1;
		pipe.refreshView();
		Vector2 v = scene.toStageCoordinates(column, row);
		pipe.setPosition(v.x, v.y);
		return pipe;
	}

	@Override
	protected void updateAfterMatch(Map<String, ?> attributes) {
		super.updateAfterMatch(attributes);
		
		// This runs after the superclass update, so each match costs one layer; for example, 3
		// layers become 2.
		layers--;
	}

	@Override
	protected void finishMatch(Map<String, ?> attributes) {
	    // A removable pipe leaves the board and a droppable blank fills its cell. The state
	    // handler is told the tile was cleared in either case.
	    if (removable) {
	        clearFromBoard();
	        scene.spawnElement(column, row, ElementType.dropableBlank.code);
	    }
	    
	    scene.stateHandler.onTileCleared(this);
	}

	@Override
	public void createRenderer() {
		renderer = new PipeActor(this);
	}
	
	@Override
	public boolean isWrapped() {
		// Counts as wrapped only when no creature, blocker or overlay is on its cell.
		return getCreatureAt()==null && getBlockerAt()==null && overlay==null;
	}

	@Override
	public boolean isFalling() {
		return true;
	}

	@Override
	public ElementType getElementType() {
		return contentType;
	}

	@Override
	public void onAfterMatch() {
	    // A removable pipe is hidden outright. Otherwise its actor plays the explode animation and
	    // the tile stays visible.
	    if (removable) {
	        this.setVisible(false);
	    } else {
	        ((PipeActor)renderer).explode();
	    }
	}

	@Override
	public void onBeforeMatch() {
    	SoundPlayer.play("sound.frozen.crush.2");
	}
}
