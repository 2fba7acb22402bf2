/*
 * Shows the player's lives, coins and life regeneration timer, and opens the heart and coin shops.
 * refreshDisplay copies lives, coins and the last lost-life time from GameDataFacade into fields
 * and labels, and act uses that time each frame to count down 15 minutes, asking GameDataFacade to
 * refresh lives once it runs out. Both shop dialogs are added to this bag's parent, so the bag
 * must be attached before a button is tapped; they report coins back through onCoinsAdded and
 * finish with refreshDisplay.
 */
package com.elnevex.match3.core.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.dialog.BuyHeartDialog;
import com.elnevex.match3.core.dialog.CoinShopDialog;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.GameDataFacade;

public class TopBag extends Group {
    /**
     * Cached by refreshDisplay; act reads lives to decide whether to update the timer label.
     */
    int coins, lives;
    long regenStartTime;
    Label coinsLabel;
    Label livesLabel;
    Label timeLabel;
    ImageButton addLivesButton;
    ImageButton addCoinsButton;

    /**
     * TopBag constructor.
     */
    public TopBag() {
        bindViews();
        refreshDisplay();
    }

    /**
     * Whole minutes and zero-padded seconds, e.g. 61000 ms gives 1:01.
     */
    private String formatTime(long millis) {
        int total = (int) (millis / 1000L);
        int m = total / 60;
        int s = total % 60;
        return m + ":" + (s < 10 ? "0" + s : "" + s);
    }

    private void bindViews() {
        LayoutLoader.loadByName(this, "myTopBag");

        livesLabel = findActor("myLivesLabel");
        coinsLabel = findActor("myCoinsLabel");
        timeLabel = findActor("timeLabel");

        addLivesButton = findActor("addLives");
        addCoinsButton = findActor("addCoins");

        addLivesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openBuyLives();
                super.clicked(event, x, y);
            }
        });

        addCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openBuyCoins();
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Open the buy lives dialog.
     */
    public void openBuyLives() {
        SoundPlayer.play("sound.button.click");
        BuyHeartDialog dialog = new BuyHeartDialog();
        dialog.setOnBuySuccess(new Runnable() {
            @Override
            public void run() {
                refreshDisplay();
            }
        });
        dialog.setOwner(new RewardListener() {
            @Override
            public void onFinish() {
                refreshDisplay();
            }

            @Override
            public void onReward(int coins) {
                onCoinsAdded(coins);
            }
        });
        getParent().addActor(dialog);
    }

    /**
     * Adds to the stored balance and shows the new total at once; the coins field changes only on
     * the next refreshDisplay, which onFinish triggers.
     */
    public synchronized void onCoinsAdded(int coinsAmount) {
        GameDataFacade.getInstance().addCoins(coinsAmount);
        coinsLabel.setText(GameDataFacade.getInstance().getCoins() + "");
        coinsLabel.setX(coinsLabel.getParent().getWidth() / 2.0f - coinsLabel.getPrefWidth() / 2.0f);
    }

    @Override
    public void act(float delta) {
        // The countdown runs from the regen start read in refreshDisplay; once it reaches zero,
        // refreshLives runs and refreshDisplay reloads the start time.
        long nextTime = 15 * 60 * 1000L - (System.currentTimeMillis() - regenStartTime);
        if (nextTime <= 0) {
            GameDataFacade.getInstance().refreshLives();
            refreshDisplay();
        } else if (lives < 5) {
            timeLabel.setText(formatTime(nextTime));
             timeLabel.setX(timeLabel.getParent().getWidth() / 2.0f - timeLabel.getPrefWidth() / 2.0f);
        }
        super.act(delta);
    }

    /**
     * Open the coin shop dialog.
     */
    public void openBuyCoins() {
        SoundPlayer.play("sound.button.click");
        CoinShopDialog dialog = new CoinShopDialog();
        dialog.setListener(new RewardListener() {
            @Override
            public void onFinish() {
                refreshDisplay();
            }

            @Override
            public void onReward(int coins) {
                onCoinsAdded(coins);
            }
        });
        getParent().addActor(dialog);
    }

    /**
     * Refresh displays from GameDataFacade values.
     */
    public void refreshDisplay() {
        lives = GameDataFacade.getInstance().getLives();
        coins = GameDataFacade.getInstance().getCoins();
        regenStartTime = GameDataFacade.getInstance().getLastLostLifeTime();

        livesLabel.setText(lives + "");
       livesLabel.setX(livesLabel.getParent().getWidth() / 2.0f - livesLabel.getPrefWidth() / 2.0f);

        coinsLabel.setText(coins + "");
        coinsLabel.setX(coinsLabel.getParent().getWidth() / 2.0f - coinsLabel.getPrefWidth() / 2.0f);

        // Five lives counts as full: the add-lives button is grayed and disabled and the timer
        // shows Full.
        if (lives >= 5) {
            addLivesButton.getImage().setColor(Color.LIGHT_GRAY);
            addLivesButton.setTouchable(Touchable.disabled);
            timeLabel.setText("Full");
            timeLabel.setX(timeLabel.getParent().getWidth() / 2.0f - timeLabel.getPrefWidth() / 2.0f);
        } else {
            addLivesButton.getImage().setColor(Color.WHITE);
            addLivesButton.setTouchable(Touchable.enabled);
            long nextTime = 15 * 60 * 1000L - (System.currentTimeMillis() - regenStartTime);
            // Clamped so an overdue timer shows 0:00 and not a negative time; 16 minutes after the
            // loss gives -60000, shown as 0:00.
            if (nextTime < 0) {
                nextTime = 0;
            }
            timeLabel.setText(formatTime(nextTime));
            timeLabel.setX(timeLabel.getParent().getWidth() / 2.0f - timeLabel.getPrefWidth() / 2.0f);
        }
    }
}
