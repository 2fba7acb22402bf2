package com.elnevex.match3.core;

/**
 * The screen that plays a level: told when the level ends and when play resumes.
 */
public interface GameContext {
    void onFinish(boolean success);

    void resume();
}
