/*
 * Shows an animated Spine covering on one board cell and plays its break sequence when the cell
 * explodes. explode() first sets the board model's won flag, then plays the crush sound and the
 * one-shot "die" animation. After 0.3 seconds a delayed action on the owning GameBoard clears the
 * cell's grid overlay. The actor removes itself from the stage when "die" completes.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/**
 * Covering actor
 * 
 */

public class DynamicCoveringActor extends SpineActor {
	public int column;
	public int row;

	public GameBoard owner;
	public LevelBoard board;

	/**
	 * Positions the actor on the 86-unit grid, for example column 2 at x 172, and starts the
	 * looping "idle" animation.
	 */
	public DynamicCoveringActor(int column, int row, GameBoard owner) {
		super("dCovering", 0.9F);
		this.column = column;
		this.row = row;
		this.owner = owner;
		this.board = owner.boardModel;

		setWidth(86.0F);
		setHeight(86.0F);
		ActorUtils.initActor(this);
		setX(this.column * 86.0F);
		setY(this.row * 86.0F);
		super.setAnimation("idle", true);
	}

	/**
	 * The order is the won flag, then sound and animation, then the delayed overlay clear; the
	 * clear is queued on the owner, so it does not depend on this actor, which removes itself when
	 * "die" completes.
	 */
	public void explode(final Map<String, ?> map) {
		markCovered(map);
		onExplode(map);
		this.owner.addAction(Actions.delay(getExplodeDelay(), Actions.run(new Runnable() {

			@Override
			public void run() {
				clearCell(map);
			}
		})));
	}

	protected void onExplode(Map<String, ?> map) {
		playCrushSound();
		playDieAnimation();
	}

	protected void markCovered(Map<String, ?> map) {
		// Sets won on the owner's board model, whatever the map contains.
		owner.boardModel.won = true;
	}

	protected void clearCell(Map<String, ?> map) {
		board.setGridOverlay(column, row, (DynamicCoveringActor) null);
	}

	protected float getExplodeDelay() {
		return 0.3F;
	}

	protected void playCrushSound() {
		SoundPlayer.play("sound.dynamic.covering.crush");
	}

	// Removes the actor once the "die" animation reports back
	protected void playDieAnimation() {
		super.setAnimation("die", false).setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
				// The outer-class reference is needed because this inside the adapter refers to
				// the listener.
				DynamicCoveringActor.this.remove();
			}

		});
	}
}
