/*
 * Board for fight levels; initInputHandler installs a FightIntroState bound to this board as its
 * state handler.
 */
package com.elnevex.match3.core.fight;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.GameBoard;

public class FightLevel extends GameBoard {
	public FightLevel(LevelView levelView) {
		super(levelView);
	}

	@Override
	protected void initInputHandler() {
		stateHandler=new FightIntroState(this);
	}
}
