/*
 * Shows a lottery button that counts down 30 minutes from the last stored lottery time and starts
 * pulsing once the wait is over. Every frame, act reloads that time from GameDataFacade, switches
 * between the countdown group and the ready group, and starts or stops an endless scale pulse,
 * with the pulsing flag making sure the pulse is added only once. A tap opens a LotteryDialog in
 * the given container, owned by the listener set with setReward.
 */
package com.elnevex.match3.core.hud;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.dialog.LotteryDialog;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.GameDataFacade;

public class LotteryReminder extends Group {
    private Group onGroup, offGroup;
    Label timeLabel;
    private Group container;
    long lastClaimTime;
    long remainingMillis;
    boolean pulsing;
    RewardListener reward;

    public LotteryReminder(Group container) {
        this.container = container;
        bindViews();
        bindClick();
    }

    /**
     * Whole minutes and zero-padded seconds, e.g. 125000 ms gives 2:05; fractions of a second are
     * dropped.
     */
    private String formatTime(long millis) {
        int total = (int) (millis / 1000L);
        int m = total / 60;
        int s = total % 60;
        return m + ":" + (s < 10 ? "0" + s : "" + s);
    }

    private void refreshRemaining() {

        lastClaimTime = GameDataFacade.getInstance().getLastLotteryTime();
        // A claim 10 minutes ago gives 1,800,000 - 600,000 = 1,200,000 ms left; zero or less means
        // the lottery is ready.
        remainingMillis = 30 * 60 * 1000L - (System.currentTimeMillis() - lastClaimTime);
    }

    private void bindViews() {
        LayoutLoader.loadByName(this, "lotteryReminder");

        onGroup = findActor("onGroup");
        offGroup = findActor("offGroup");
        timeLabel = findActor("timeLabel");
        // A centered origin makes the pulse scale around the middle of the button.
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    private void bindClick() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                LotteryDialog dialog = new LotteryDialog();
                // Taps open the dialog even during the countdown; reward is null unless setReward
                // was called before the tap.
                dialog.setOwner(reward);
                container.addActor(dialog);
                super.clicked(event, x, y);
            }
        });
    }

    private Action pulseAction() {
        return Actions.forever(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 1.0f),
                Actions.scaleTo(1.0f, 1.0f, 1.0f)
        ));
    }

    public void setReward(RewardListener reward) {
        this.reward = reward;
    }

    @Override
    public void act(float delta) {
        refreshRemaining();
        if (remainingMillis > 0) {
            timeLabel.setText(formatTime(remainingMillis));
             timeLabel.setX(timeLabel.getParent().getWidth() / 2.0f - timeLabel.getPrefWidth() / 2.0f);
            onGroup.setVisible(false);
            offGroup.setVisible(true);
            if (pulsing) {
                pulsing = false;
                // clearActions drops the forever pulse, and setScale(1) undoes whatever scale the
                // pulse had reached.
                clearActions();
                setScale(1);
            }
        } else {
            onGroup.setVisible(true);
            offGroup.setVisible(false);
            if (!pulsing) {
                pulsing = true;
                addAction(pulseAction());
            }
        }
        super.act(delta);
    }
}
