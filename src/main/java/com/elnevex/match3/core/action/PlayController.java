/*
 * Reacts to board events and drives each turn. A touch selects a tile, swaps it with an adjacent
 * one, or sends the tap to the selected booster. Cleared tiles add to the score; when the last
 * matched tile is gone, onMatchesCleared shows the score and runs the early steps. When the last
 * moving tile settles, onBoardSettled either resolves a cascade or queues the round steps. Both
 * phases use one ActionQueue that is cleared, filled, prepared and executed each time.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.flow.ActionQueue;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.board2.BoosterBar.Booster;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.listener.BoardListener;
import com.elnevex.match3.core.step.BaseEffect;
import com.elnevex.match3.core.step.CheckStep;
import com.elnevex.match3.core.step.ComboTipAction;
import com.elnevex.match3.core.step.ConveyorStep;
import com.elnevex.match3.core.step.CrowBadEffect;
import com.elnevex.match3.core.step.DistributeStep;
import com.elnevex.match3.core.step.FinishStep;
import com.elnevex.match3.core.step.FlyHelperStep;
import com.elnevex.match3.core.step.FlyItemStep;
import com.elnevex.match3.core.step.ResetStateStep;
import com.elnevex.match3.core.step.ResetStep;
import com.elnevex.match3.core.step.SpawnMarkStep;
import com.elnevex.match3.core.step.SwapStep;
import com.elnevex.match3.core.step.TargetFocusStep;
import com.elnevex.match3.core.step.TriggerStep;
import com.elnevex.match3.core.step.WaitStep;
import com.elnevex.match3.core.step.ActivateSpecialsAction;

import java.util.List;

public class PlayController implements BoardListener {
	public LevelBoard model;
	/**
	 * Used by both runStep and queueRoundActions, and each one clears it before adding steps.
	 */
	public ActionQueue actionQueue = new ActionQueue();
	public GameBoard game;
	public PlayController(GameBoard gameBoard){
		game = gameBoard;
		this.model = gameBoard.boardModel;
	}
	/**
	 * The popup is centred on the midpoint of the two swap points' stage positions, shifted by 43
	 * on both axes. If either point is null, it is centred at (360, 540). Touchable.disabled stops
	 * it from taking input.
	 */
	private void showScore(int score) {
		Label lb = ActorUtils.createLabel("size56Title",score + "",Color.WHITE);
		Group gr = new Group();
		gr.setSize(lb.getPrefWidth(), lb.getPrefHeight());
        gr.addActor(lb);
        gr.setTouchable(Touchable.disabled);
        float x = 360;
        float y = 540;
        if(model.firstPoint != null && model.secondPoint != null){
        	Vector2 first = game.toStageCoordinates(model.firstPoint.x, model.firstPoint.y);
        	Vector2 second = game.toStageCoordinates(model.secondPoint.x, model.secondPoint.y);
        	x = (first.x + second.x) / 2 + 43f;
        	y = (first.y + second.y) / 2 + 43f;
        }
        gr.setPosition(x, y , Align.center);
        ActorUtils.centerOrigin(gr);
		game.getStage().addActor(gr);
		DialogAnimator.animate(gr, "GameScoreShow");
	}
	/**
	 * Only removeOne, horizontal, vertical and bomb boosters reach BoosterHandler.animate, and
	 * only on a swappable tile. Any other type, or a tap on a non-swappable tile, does nothing and
	 * leaves the booster selected.
	 */
	private void triggerBooster(Tile gameElement) {
		Booster currentBooster = game.context.boosterBar.getSelected();
		if(currentBooster.getType() == BoosterType.removeOne){
			if(gameElement.isSwappable()){
				game.boosterHandler.animate(gameElement, currentBooster);
			}
		} else if(currentBooster.getType() == BoosterType.horizontal || currentBooster.getType() == BoosterType.vertical || currentBooster.getType() == BoosterType.bomb){
			if(gameElement.isSwappable()){
				game.boosterHandler.animate(gameElement, currentBooster);
			}
		}
    }

	@Override
	public void onCellChanged(GridTile cell) {
		
	}
	/**
	 * passPanel.setScore gets only this tile's combo level. scoreValue keeps adding across tiles
	 * until onMatchesCleared shows it and resets it.
	 */
	@Override
	public synchronized void onTileCleared(Tile gameElement) {
		gameElement.setPower(0);//设置能量
		game.context.passPanel.setScore(gameElement.getComboLevel());
		model.scoreValue += (gameElement.getComboLevel());
		model.pendingCount += (gameElement.getComboLevel());
		game.hintHandler.onReset();
		
		//移除已清除的对象，全部移除后触发onMatchesCleared方法。
		model.matchedElements.remove(gameElement);
		if(model.matchedElements.size() == 0){
			onMatchesCleared();
		}
	}
	@Override
	public synchronized void onTileSettled(Tile gameElement) {
		//移除已改变的对象
        model.clearedElements.remove(gameElement);
        //如果所有的对象都移动完成，则触发onBoardSettled方法。
        if(model.clearedElements.size() == 0){
        	onBoardSettled();
        }
	}
	/**
	 * The per-resolve state is reset before runStep, and scoreValue is zeroed only after showScore
	 * has read it.
	 */
	@Override
	public void onMatchesCleared() {
		if(model.scoreValue > 0) showScore(model.scoreValue);
		model.scoreValue = 0;
		model.firstPoint = null;
		model.secondPoint = null;
		model.spawnCounters.clear();
		model.tileGroups.clear();
		runStep();
	}
	@Override
	public void onBoardSettled() {
		// Cascade check. New matches are stored, comboCount rises and resolveMatches is called to
		// resolve them. Only a settled board moves on to the round steps.
		model.dirty = true;
		List<List<Tile>> finds = model.matchFinder.findAllGroups(model.elements, model.currentCol, model.visibleCols, model.currentRow, model.visibleRows);
		if (MatchFinder.isNotEmpty(finds)) {
			model.tileGroups = finds;
			model.comboCount += 1;
			game.resolveMatches(true);
        } else {
        	// Round steps are queued only once a settle finds no new groups, so comboCount grows
        	// through the whole cascade.
        	queueRoundActions();
        }
	}
	/**
	 * Clears the selection only after a drag swap set finished. A plain tap and release keeps the
	 * tile selected for a later tap.
	 */
	@Override
	public void onTileTouchUp(Tile gameElement) {
		if(model.finished){
			model.selectedElement = null;
			model.secondSelected = null;
		}
	}
	/**
	 * Drag swap: finished is set before trySwap, and both selection fields are cleared first, so
	 * the tiles are passed through locals.
	 */
	@Override
	public void onTileEntered(Tile gameElement) {
		if (model.selectedElement != null && gameElement.isAdjacentTo(model.selectedElement)) {
			model.selectedElement.onEndMatch();
			model.secondSelected = gameElement;
			Tile first = model.selectedElement;
			Tile second = model.secondSelected;
			model.finished = true;
			model.selectedElement = null;
			model.secondSelected = null;
			game.trySwap(first, second, true);
        }
	}
	@Override
	public void onTileExited(Tile gameElement) {
		
	}
	/**
	 * Early phase after matches clear. Only steps whose BaseEffect threshold is above stepCount
	 * are queued, in the order spawn mark, fly helper, reset.
	 */
	protected void runStep(){
		actionQueue.clear();
		this.queueEarlyActions();
		actionQueue.prepare();
		actionQueue.execute(null);
	}
	protected void queueEarlyActions(){
		if(model.stepCount < BaseEffect.spawnMarkType){
        	actionQueue.add(new SpawnMarkStep(game)); 
        }
        if(model.stepCount < BaseEffect.flyHelperType){
        	actionQueue.add(new FlyHelperStep(game));
        }
        if(model.stepCount < BaseEffect.resetType){
        	actionQueue.add(new ResetStep(game));
        }
	}
	protected void queueRoundActions(){
		actionQueue.clear();
		// When tickCount reaches effectType100000 it is reset and the follow-up steps are skipped
		// for this round.
		if(model.tickCount == BaseEffect.effectType100000)
		{
			model.tickCount = 0;
		} else {
			queueFollowUpActions();
		}
		actionQueue.prepare();
		actionQueue.execute(null);
	}
	protected void queueFollowUpActions(){
		// Queue order is run order. DistributeStep, CheckStep and ResetStateStep are always
		// queued. Most other steps are dropped while shuffling, and the queue ends with WaitStep.
		actionQueue.add(new DistributeStep(game));
		if(model.tickCount < BaseEffect.triggerType && !model.shuffling) actionQueue.add(new TriggerStep(game));
		if(model.tickCount < BaseEffect.swapType && !model.locked && !model.shuffling) {
			actionQueue.add(new SwapStep(game));
		}
		if(model.tickCount < BaseEffect.flyItemType && !model.won && !model.shuffling) {
			actionQueue.add(new FlyItemStep(game));
		}
		if(model.tickCount < BaseEffect.conveyorType && !model.shuffling) {
			actionQueue.add(new ConveyorStep(game));
		}
		queueModeActions();
		if(model.tickCount < BaseEffect.activateSpecialsType && !model.shuffling) {
			actionQueue.add(new ActivateSpecialsAction(game));
		}
		if(model.tickCount < BaseEffect.targetFocusType && !model.shuffling) actionQueue.add(new TargetFocusStep(game));
		if(model.tickCount < BaseEffect.crowBadType && !model.shuffling) {
			actionQueue.add(new CrowBadEffect(game));
		}
		actionQueue.add(new CheckStep(game));
		// Of the gated steps, ComboTipAction is the only one not skipped while shuffling; it is
		// gated by ready instead.
		if(model.tickCount < BaseEffect.comboTipType && !model.ready){
			actionQueue.add(new ComboTipAction(game));
		}
		if(!model.shuffling) actionQueue.add(new FinishStep(game));
		actionQueue.add(new ResetStateStep(game));
		actionQueue.add(new WaitStep(game));
	}
	/** A mode's own round step, in the place of its code (51-56): after ConveyorStep, before CheckStep may shuffle. */
	protected void queueModeActions(){
	}
	/**
	 * A selected booster takes the tap and returns before any selection. Otherwise only isStriped
	 * tiles react. Tapping one adjacent to the selection swaps them, and on this path finished
	 * stays false, unlike a drag swap. Any other striped tap calls onEndMatch on the old
	 * selection, clears tileGroups and makes the tapped tile the selection.
	 */
	@Override
	public void onTileTouchDown(Tile gameElement) {
		model.finished = false;
		// lastMoveTime is stamped on every touch, booster taps included.
		model.lastMoveTime = System.currentTimeMillis();
        SoundPlayer.play("sound.element.select");
		if(game.context.boosterBar.getSelected() != null) {
        	this.triggerBooster(gameElement);
        	return;
        }
        if(gameElement.isStriped()){
        	if (model.selectedElement != null && gameElement.isAdjacentTo(model.selectedElement)) {
    			model.selectedElement.onEndMatch();
    			model.secondSelected = gameElement;
    			Tile first = model.selectedElement;
    			Tile second = model.secondSelected;
    			model.selectedElement = null;
    			model.secondSelected = null;
    			game.trySwap(first, second, true);
            } else {
            	//第一次选中
            	if(model.selectedElement != null){
            		model.selectedElement.onEndMatch();
            	}
            	model.tileGroups.clear();
    			model.selectedElement = gameElement;
    			model.selectedElement.onBeginMatch();
            }
        }
	}
}
