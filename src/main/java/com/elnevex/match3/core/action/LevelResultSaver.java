/*
 * Handles the level's end event by working out stars and reward coins from the score and merging
 * them with the stored record for that level. The merged record keeps the best score and best star
 * count and is saved locally, and one life is added. The event is updated for display. When the
 * social service is logged in and the result is new or better, the record is also submitted.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.Gdx;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.entity.LevelData;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.EntityEvent;
import com.elnevex.match3.core.listener.EntityListener;
import com.elnevex.match3.core.utils.GameDataFacade;
import com.elnevex.match3.core.utils.LevelJudge;

/**
 * When the game ends, saves the level results locally and submits them to the backend.
 */
public class LevelResultSaver implements EntityListener {

    public GameBoard game;
    public LevelBoard board;

    public LevelResultSaver(GameBoard game) {
        this.game = game;
        this.board = game.boardModel;
    }

    @Override
    public void onEntityEvent(EntityEvent event) {
        int score = event.getCurrScore();
        // Stars come from the score against the level's star thresholds, and coins from the level
        // index and this run's stars.
        int starCount = LevelJudge.getStarRating(score, board.levelData.getStarScores());
        int coinCount = LevelJudge.getRewardCoins(board.levelIndex, starCount);

        final LevelData ld = new LevelData();
        ld.setLevel(board.levelIndex);
        ld.setScore(score);
        ld.setStarNum(starCount);
        ld.setCoin(coinCount);

        LevelData oldLd = GameDataFacade.getInstance().getLevelData(board.levelIndex);
        boolean requireSubmit = true;
        boolean first = false;
        if (oldLd != null) {
            // Submission happens only on improvement. For example, old 1200 points with 2 stars
            // against new 1000 with 3 submits (stars rose), and the stored record becomes 1200
            // with 3.
            requireSubmit = ld.getScore() > oldLd.getScore() || ld.getStarNum() > oldLd.getStarNum();
            if (oldLd.getScore() > ld.getScore()) {
                ld.setScore(oldLd.getScore());
            }
            if (oldLd.getStarNum() > ld.getStarNum()) {
                ld.setStarNum(oldLd.getStarNum());
            }
            // Copying the stored objectId keeps the saved and submitted record tied to the same
            // entry.
            ld.setObjectId(oldLd.getObjectId());
        } else {
            first = true;
        }
        ld.setFirstTime(first);
        event.setStarNum(starCount);
        event.setRewardCoins(coinCount);
        // The event gets the best score ever recorded, while its stars and coins stay this run's
        // values.
        event.setCurrScore(ld.getScore());

        GameDataFacade.getInstance().saveLevelData(ld);
        // A life is added on every event, whether or not the result improved.
        GameDataFacade.getInstance().addLives(1);

        Gdx.app.log(GameConfig.TAG, "saveGameData() - ld=" + ld + ",oldLd=" + oldLd);

        // The login check already makes the inner null check always pass.
        if (SocialManager.service != null && SocialManager.service.isLoggedIn()) {
            if (SocialManager.service != null) {
                if (requireSubmit) {
                    Gdx.app.log(GameConfig.TAG, "saveGameData() - start submit,ld=" + ld);
                    final boolean firstTime = first;
                    SocialManager.service.submit(ld, new PurchaseCallback() {
                        @Override
                        public void onResult(PurchaseResult pr) {
                            // A first-time record is saved locally again once the submit callback
                            // runs; the callback does not read pr.
                            if (firstTime) {
                                GameDataFacade.getInstance().saveLevelData(ld);
                            }
                            Gdx.app.log(GameConfig.TAG, "saveGameData() - submit levelData success,ld=" + ld);
                        }
                    });
                }
            }
        }
    }
}
