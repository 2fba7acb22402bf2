/*
 * Carries out booster effects on the board. animate turns a tapped tile into single-tile groups:
 * it plays a blast animation and asks a Magic built from the booster type for its targets on a
 * copy of the grid. If groupMatches yields anything, it hands the groups to the board's
 * resolveMatches after a delay. activateBooster and addMoves instead fly tail effects to the move
 * label, adding one move for each tail that lands.
 */
package com.elnevex.match3.core.action;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.effect.EffectActor;
import com.goodlogic.common.scene2d.effect.data.EffectData;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.board2.BoosterBar.Booster;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.listener.TileAnimator;

import java.util.ArrayList;
import java.util.List;

public class BoosterHandler implements TileAnimator {
	public GameBoard game;
	public LevelBoard model;
	public BoosterHandler(GameBoard gameBoard){
		game = gameBoard;
		// model is read from the board once, here, so if gameBoard.boardModel is later replaced,
		// this handler keeps the old object.
		this.model = gameBoard.boardModel;
	}
	/**
	 * Launches number tails from the booster's origin, each delayed 0.4 s more than the last and
	 * flying for 0.4 s. With number 5 they leave at 0, 0.4, 0.8, 1.2 and 1.6 s, and the last lands
	 * at 2.0 s. The booster stays disabled until then, and its single use is consumed by the
	 * highest-index tail, which is the one that lands last.
	 */
	private void animateTails(final Booster booster,final int number){
		booster.setEnabled(false);
		for(int t = 0;t < number;t++){
			// Copied into a final local so the anonymous Runnable can compare it with number - 1.
			final int i = t;
			Vector2 from = new Vector2();
			from = booster.localToStageCoordinates(from);
			final EffectActor tail = new EffectActor(new EffectData("bigTail"));
			tail.setPosition(from.x + 60, from.y + 60);
			// The target is read when the action is built, so a label that moves later is not
			// followed.
			Vector2 toLoc = game.context.passPanel.getMoveLabelPosition();
			tail.addAction(sequence(
					delay(0.4f * t),
					run(new Runnable() {
						@Override
						public void run() {
							SoundPlayer.play("sound.step.to.line");
						}
					}),
					moveTo(toLoc.x + 20, toLoc.y + 30, 0.4f, Interpolation.pow2In),
					run(new Runnable() {
						@Override
						public void run() {
							// Each landing adds exactly one move, so the total added equals
							// number.
							game.addMoves(1);
							tail.dispose();
							tail.remove();
							if(i == number - 1){
								booster.consume(1);
								game.context.boosterBar.refreshCounts();
								booster.setEnabled(true);
							}
						}
					}))
			);
			game.context.effectLayer.addActor(tail);
		}
	}
	/**
	 * Builds a snapshot indexed [row][column] from each tile's copy(), leaving empty cells null.
	 * getElement takes the column first, hence the swapped indices.
	 */
	private Tile[][] copyGrid(){
		Tile[][] tile = new Tile[model.rows][];
		for (int i = 0; i < model.rows; i++) {
			tile[i] = new Tile[model.cols];
		}
		for (int i = 0; i < model.rows; i++) {
			for(int j = 0;j < model.cols;j++){
				if(model.getElement(j, i) != null){
					tile[i][j] = model.getElement(j, i).copy();
				} else {
					tile[i][j] = null;
				}
			}

		}
		return tile;
	}
	/**
	 * Same staggered flight as animateTails, but from the fixed stage point (200, 100) and with no
	 * booster to charge. After the last tail lands it clears model.animating.
	 */
	@Override
	public void addMoves(final int number) {
		for(int t = 0;t < number;t++){
			final int i = t;
			Vector2 from = new Vector2(200, 100);
			final EffectActor tail = new EffectActor(new EffectData("bigTail"));
			tail.setPosition(from.x, from.y);
			Vector2 toLoc = game.context.passPanel.getMoveLabelPosition();
			tail.addAction(sequence(
					delay(0.4f * t),
					run(new Runnable() {
						@Override
						public void run() {
							SoundPlayer.play("sound.step.to.line");
						}
					}),
					moveTo(toLoc.x + 20, toLoc.y + 30, 0.4f, Interpolation.pow2In),
					run(new Runnable() {
						@Override
						public void run() {
							game.addMoves(1);
							tail.dispose();
							tail.remove();
							if(i == number - 1){
								model.animating = false;
							}
						}
					}))
			);
			game.context.effectLayer.addActor(tail);
		}
	}
	/**
	 * Only addMoves boosters act here, always granting five moves. The other types are handled by
	 * animate when a tile is tapped.
	 */
	@Override
	public void activateBooster(Booster booster) {
		if(booster.getType() == BoosterType.addMoves){
			animateTails(booster,5);
		}
	}
	/**
	 * removeOne sets no magicType, so only the tapped tile is grouped. The other three types also
	 * group every swappable tile their Magic targets.
	 */
	@Override
	public void animate(Tile gameElement, final Booster booster) {
		List<List<Tile>> eles = new ArrayList<List<Tile>>();
		MagicType magicType = null;
		if(booster.getType() == BoosterType.horizontal){
			SoundPlayer.play("sound.eliminate.horizontal");
			magicType = MagicType.horizontal;
			com.goodlogic.common.scene2d.ui.actors.AnimationActor explode = new com.goodlogic.common.scene2d.ui.actors.AnimationActor("boosterHorizontal", "explode");
			// A horizontal blast is centred at x=360 on the tile's stage
			// y.
			explode.setPosition(360, game.elementPanel.localToStageCoordinates(new Vector2(gameElement.getX(Align.center), gameElement.getY(Align.center))).y, Align.center);
			game.getStage().addActor(explode);
		} else if(booster.getType() == BoosterType.vertical){
			SoundPlayer.play("sound.eliminate.horizontal");
			magicType = MagicType.vertical;
			com.goodlogic.common.scene2d.ui.actors.AnimationActor explode = new com.goodlogic.common.scene2d.ui.actors.AnimationActor("boosterVertical", "explode");
			// Vertical blasts mirror the horizontal one: the tile's stage x with a fixed y.
			explode.setPosition(game.elementPanel.localToStageCoordinates(new Vector2(gameElement.getX(Align.center), gameElement.getY(Align.center))).x, 640, Align.center);
			game.getStage().addActor(explode);
		} else if(booster.getType() == BoosterType.bomb){
			magicType = MagicType.grid;
			SoundPlayer.play("sound.eliminate.grid");
			com.goodlogic.common.scene2d.ui.actors.AnimationActor explode = new com.goodlogic.common.scene2d.ui.actors.AnimationActor("boosterBomb", "explode");
			Vector2 origin = game.elementPanel.localToStageCoordinates(new Vector2(gameElement.getX(Align.center) , gameElement.getY(Align.center)));
			explode.setPosition(origin.x, origin.y, Align.center);
			game.getStage().addActor(explode);
		} else if(booster.getType() == BoosterType.removeOne){
			com.goodlogic.common.scene2d.ui.actors.AnimationActor explode = new com.goodlogic.common.scene2d.ui.actors.AnimationActor("boosterRemoveOne", "explode");
			Vector2 origin = game.elementPanel.localToStageCoordinates(new Vector2(gameElement.getX(Align.center) , gameElement.getY(Align.center)));
			explode.setPosition(origin.x, origin.y, Align.center);
			game.getStage().addActor(explode);
		}
		// The tapped tile is always the first group, and every group holds one tile.
		List<Tile> sameEle = new ArrayList<Tile>();
		sameEle.add(gameElement);
		eles.add(sameEle);
		if(magicType != null){
			// The Magic is bound to the tile read from the snapshot and searches only the
			// snapshot. Each returned point is then looked up in the live model, where point.x is
			// the column and point.y the row.
			Tile[][] gridsTmp = this.copyGrid();
			Tile currentEle = model.getElementInGrid(gridsTmp,
					gameElement.column, gameElement.row);
			Magic magic = MagicFactory.createMagic(magicType);
			magic.bind(currentEle);
			List<GridPoint2> affectedLocs = magic.findTargets(gridsTmp);
			if (affectedLocs != null && affectedLocs.size() > 0) {
				for(GridPoint2 point : affectedLocs){
					Tile e = model.getElement(point.x, point.y);
					// Empty or non-swappable targets are left out, so they never enter the groups.
					if(e != null && e.isSwappable()){
						List<Tile> sameEles = new ArrayList<Tile>();
						sameEles.add(e);
						eles.add(sameEles);
					}
				}
			}
		}
		
        List<List<Tile>> finds = model.matchFinder.groupMatches(model.elements, eles, model.currentCol, model.visibleCols, model.currentRow, model.visibleRows);
		// The booster is charged only when groupMatches returned something. Otherwise the
		// selection stays and no use is deducted.
		if (MatchFinder.isNotEmpty(finds)) {
			model.tileGroups = finds;
			// resolveMatches runs 0.5 s after the blast actor is added and reads the tileGroups
			// stored just above.
			game.addAction(delay(0.5f, run(new Runnable() {
				@Override
				public void run() {
					game.resolveMatches(true);
					game.context.boosterBar.useBooster(booster.getType(), 1);//使用道具
				}
			})));
		}
    }
}
