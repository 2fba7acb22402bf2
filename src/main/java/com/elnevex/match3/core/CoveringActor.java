/*
 * Draws a fixed covering texture over one board cell and removes it when the cell explodes.
 * explode() runs the prepare hook, then hides the actor, plays the crush sound and shows floating
 * text on the tile beneath. After a short delay it clears the floor entry in the LevelBoard and
 * removes the actor from the GameBoard's extra panel. The protected steps are hooks a subclass can
 * override one at a time.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/**
 * A covering on a board cell, removed when it explodes
 * 
 * 
 */
public class CoveringActor extends Actor {
	public int column;
	public int row;

	public GameBoard owner;
	public LevelBoard board;

	TextureRegion region;

	/**
	 * Cells are 86 units square, so column 3 gives x 258, and row sets y in the same way.
	 */
	public CoveringActor(int column, int row, GameBoard owner) {
		this.column = column;
		this.row = row;
		this.owner = owner;
		this.board = owner.boardModel;

		setWidth(86.0F);
		setHeight(86.0F);
		ActorUtils.initActor(this);
		setX(this.column * 86.0F);
		setY(row * 86.0F);
		region = ActorUtils.getRegion("elements/covering");
	}

	protected float getDelay() {
		return 0.1F;
	}

	/**
	 * The delayed removal is queued on the owner rather than on this actor, after the actor has
	 * already been hidden; with the default delay the floor is cleared 0.1 seconds after the
	 * explosion.
	 */
	public void explode(final Map<String, ?> map) {
		prepare(map);
		hideAndPlay(map);
		owner.addAction(Actions.delay(getDelay(), Actions.run(new Runnable() {

			@Override
			public void run() {
				removeCovering(map);
			}
		})));
	}

	protected void playCrushSound() {
		SoundPlayer.play("sound.frozen.crush.2");
	}

	protected void hideAndPlay(Map<String, ?> map) {
		this.setVisible(false);
		playCrushSound();
		triggerCellExplosion();
	}

	/**
	 * If no tile sits at this cell, the floating text is skipped.
	 */
	protected void triggerCellExplosion() {
		Tile tile = board.getElement(column, row);
		if (tile != null) {
			tile.showFloatingText("coveringExplode");
		}
	}

	protected void prepare(Map<String, ?> map) {

	}

	/**
	 * Clears the floor entry first, then takes the actor out of the extra panel's overlay.
	 */
	protected void removeCovering(Map<String, ?> map) {
		board.setFloor(column, row, (CoveringActor) null);
		owner.extraPanel.removeOverlay(this);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), 86.0F, 86.0F);
	}
}
