/*
 * Shows the level's pause, result and extra-moves dialogs by adding a new dialog to the
 * LevelView's stage on each call. It wires the dialog buttons back to the music, screen switching,
 * the paused level context and the board's move booster. The only state it holds is the LevelView
 * it was built with.
 */
package com.elnevex.match3.core.board2;

import com.badlogic.gdx.math.MathUtils;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.dialog.FailureDialog;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.dialog.SupplyDialog;
import com.elnevex.match3.core.promo.QuitGameDialog;

/**
 * 导演类
 */
public class Director {
	LevelView game;
	
	public Director(LevelView game) {
		this.game=game;
	}


	/**
	 * Builds the pause panel. Quitting stops the music and returns to the main screen, set to this
	 * level's index. Going back restarts the game music and resumes the paused level context.
	 */
	private QuitGameDialog createLoseDialogPanel(){
		QuitGameDialog dialog=new QuitGameDialog();
		
		dialog.setQuitCallback(new Runnable() {
			@Override
			public void run() {
				SoundPlayer.stopMusic();
				GameScreen gs=(GameScreen) GameHolder.getGame();
				gs.mainScreen.setLevel(game.level.levelIndex);
				gs.switchScreen(gs.mainScreen);
			}
		});
		
		dialog.setBackCallback(new Runnable() {
			@Override
			public void run() {
				SoundPlayer.playMusic("music.game.bg");
				game.level.context.resume();
			}
		});
		
		return dialog;
	}
	
	
	private SuccessDialog createWinDialog() {
		return new SuccessDialog(game);
	}
	
	private FailureDialog createLoseDialog() {
		return  new FailureDialog(game);
	}

	/**显示暂停面板*/
	public void showPausePanel() {
		QuitGameDialog dialog= createLoseDialogPanel();
		game.stage.addActor(dialog);
	}

	/**显示胜利失败面板*/
	public void showResult(boolean win) {
		// On a win, an interstitial ad shows only after level 3, only when an ad service exists,
		// and then only half the time (randomBoolean). On a loss, it shows whenever the service
		// exists. Either way the sound plays and the dialog is added before its entrance or show
		// animation starts.
		if(win){
			if(game.level.levelIndex>3 && GoodLogic.adService!=null && MathUtils.randomBoolean()){
				GoodLogic.adService.showInterstitial();
			}
			SoundPlayer.playSound("sound.game.success");
			
			SuccessDialog successDialog=createWinDialog();
			game.stage.addActor(successDialog);
			successDialog.playEntrance();
		}else{
			if(GoodLogic.adService!=null){
				GoodLogic.adService.showInterstitial();
			}
			
			SoundPlayer.playSound("sound.game.failed");
			FailureDialog failureDialog=createLoseDialog();
			game.stage.addActor(failureDialog);
			failureDialog.show();
		}
	}
	
	public void showBonusPanel(){
		SupplyDialog supplyDialog=new SupplyDialog(game);
		// Closing the dialog finishes the level as lost.
		Runnable closeCallback=new Runnable() {
			@Override
			public void run() {
				game.board.finishLevel(false);
			}
		};
		
		// The ad reward grants 3 moves and the add-moves option below grants 5, both through the
		// board's booster handler.
		Runnable adRunnable=new Runnable() {
			@Override
			public void run() {
				game.board.boosterHandler.addMoves(3);
			}
		};
		
		Runnable addMovesRunnable=new Runnable() {
			@Override
			public void run() {
				game.board.boosterHandler.addMoves(5);
			}
		};
		
		supplyDialog.setAdCallback(adRunnable);
		supplyDialog.setAddMovesCallback(addMovesRunnable);;
		supplyDialog.setCloseCallback(closeCallback);
		game.stage.addActor(supplyDialog);
	}
}
