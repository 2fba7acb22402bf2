/*
 * Board for boss levels; initInputHandler installs a BossIntroState bound to this board as its
 * state handler.
 */
package com.elnevex.match3.core.boss;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.GameBoard;

public class BossLevel extends GameBoard {
	public BossLevel(LevelView levelView) {
		super(levelView);
	}

	@Override
	protected void initInputHandler() {
		stateHandler=new BossIntroState(this);
	}
}
