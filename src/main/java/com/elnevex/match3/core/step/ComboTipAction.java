/*
 * Chain step that rewards long combos: comboCount picks one of five sound and text tiers, and the
 * board is held not dirty until the tip delay ends.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.goodlogic.common.utils.SoundPlayer;
import com.goodlogic.common.utils.TipHelper;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/**
 * Plays a combo sound and tip for the board's comboCount value, then hands the step on once the tip
 * delay has passed.
 */
public class ComboTipAction extends BaseEffect{
	public ComboTipAction(GameBoard board){
		this(board, comboTipType);
	}
	public ComboTipAction(GameBoard board, int effectType){
		super(board);
		this.effectType = effectType;
	}
	
	/**
	 * Below 3, the callback runs at once with no sound or tip. The tiers are 3 or 4 good, 5 or 6
	 * great, 7 or 8 excellent, 9 or 10 amazing, and 11 and up unbelievable; for example, 6 plays
	 * sound.contnuous.match.5 with great.
	 */
	public void playComboTip(int comboCount, Runnable callback){
		if(comboCount < 3){
			if(callback != null){
				callback.run();
			}
		}else{
			String soundPath = "sound.contnuous.match";
			String textCode = "good";
			if(comboCount == 3 || comboCount == 4){
				soundPath = "sound.contnuous.match";
				textCode = "good";
			}else if(comboCount == 5 || comboCount == 6){
				soundPath = "sound.contnuous.match.5";
				textCode = "great";
			}else if(comboCount == 7 || comboCount == 8){
				soundPath = "sound.contnuous.match.7";
				textCode = "excellent";
			}else if(comboCount == 9 || comboCount == 10){
				soundPath = "sound.contnuous.match.9";
				textCode = "amazing";
			}else if(comboCount >= 11){
				soundPath = "sound.contnuous.match.11";
				textCode = "unbelievable";
			}
			SoundPlayer.play(soundPath);
			
			TipHelper.showTip("tips", textCode, 360, 640, gameContext.getStage());
			// The callback runs only when the delay action queued on the game context finishes.
			gameContext.addAction(Actions.delay(0.4f, Actions.run(callback)));
		}
	}

	@Override
	public void execute(final Map<String, Object> inputData, final HandlerChain callback) {
		// Short combos leave dirty, ready and tickCount untouched.
		if(board.comboCount < 3){
			callback.next(inputData);
			return;
		}
		board.dirty = false;
		playComboTip(board.comboCount, new Runnable() {
			
			@Override
			public void run() {
				// The flags are restored only after the delay, and ready is set as well.
				board.tickCount = effectType;
				board.dirty = true;
				board.ready = true;
				
				callback.next(inputData);
			}
		});
	}
}
