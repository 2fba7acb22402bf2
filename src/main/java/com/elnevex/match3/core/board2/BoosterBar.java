/*
 * Shows a bar of five booster buttons during a level, each reflecting a count and unlock flag read
 * from GameDataFacade. Each button has its own tap listener. An unlocked, enabled booster either
 * toggles off, becomes the selected and activated booster when its count is positive, or opens a
 * buy dialog when its count is zero. All buttons share the bar's single selectedBooster, which
 * clearSelection resets while stopping every pulse. Counts change only through setCount, which
 * stores the value and then redraws the button from storage.
 */
package com.elnevex.match3.core.board2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.dialog.BoosterBuyDialog;
import com.elnevex.match3.core.entity.EntityEvent;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.HashMap;
import java.util.Map;

public class BoosterBar extends Group {
    PassCondition passCondition;
    EntityEvent levelConfig;
    LevelBoard level;
    LevelView context;

    /**
     * Holds one entry per type, filled in init; the listener, refresh and clear loops all walk
     * this map.
     */
    Map<BoosterType, Booster> boosters;
    /**
     * Stays null unless a non-addMoves booster has been tapped and not yet cleared or used;
     * callers read it through getSelected.
     */
    Booster selectedBooster;

    public BoosterBar(LevelView context) {
        this.context = context;
        this.level = context.level;
        passCondition = context.level.passCondition;
        levelConfig = context.level.goalTracker;
        boosters = new HashMap<>();
        init();
    }

    private void addBoosterListener(final Booster booster) {
        booster.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A locked or disabled booster ignores the tap entirely, with no sound and no
                // change to the selection.
                if (GameDataFacade.getInstance().isBoosterUnlocked(booster.getType()) && booster.getEnabled()) {
                    SoundPlayer.play("sound.button.click");
                    // Tapping the already selected booster again deselects it.
                    if (selectedBooster == booster) {
                        clearSelection();
                    } else {
                        // Clearing first keeps at most one booster pulsing.
                        clearSelection();
                        // This count is the cached value from the last refreshView, not a fresh
                        // read.
                        if (booster.count > 0) {
                            selectedBooster = booster;
                            booster.activate();
                        } else {
                            //购买增强道具
                            BoosterBuyDialog d = new BoosterBuyDialog(booster.getType(), BoosterBar.this);
                            // The dialog is attached to the stage rather than to the bar, so it is
                            // not clipped to the bar's layout.
                            getStage().addActor(d);
                        }
                    }
                }
                // InputListener's default touchDown returns false, so this listener does not
                // receive the matching touchUp.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void init() {
        // The layout must contain an actor named boosterGroup, or the addActor calls below fail on
        // null.
        LayoutLoader.load(this, "boosterBar");
        // Without transform the group draws faster but ignores its own rotation and scale.
        setTransform(false);
        Group boosterGroup = findActor("boosterGroup");

        // Buttons sit 115 units apart: addMoves at x 0, removeOne at 115, horizontal at 230,
        // vertical at 345 and bomb at 460.
        Booster booster1 = new Booster(BoosterType.addMoves);
        booster1.setPosition(0, 0);
        boosters.put(BoosterType.addMoves, booster1);
        boosterGroup.addActor(booster1);

        Booster booster2 = new Booster(BoosterType.removeOne);
        booster2.setPosition(115, 0);
        boosters.put(BoosterType.removeOne, booster2);
        boosterGroup.addActor(booster2);

        Booster booster3 = new Booster(BoosterType.horizontal);
        booster3.setPosition(115 * 2, 0);
        boosters.put(BoosterType.horizontal, booster3);
        boosterGroup.addActor(booster3);

        Booster booster4 = new Booster(BoosterType.vertical);
        booster4.setPosition(115 * 3, 0);
        boosters.put(BoosterType.vertical, booster4);
        boosterGroup.addActor(booster4);

        Booster booster5 = new Booster(BoosterType.bomb);
        booster5.setPosition(115 * 4, 0);
        boosters.put(BoosterType.bomb, booster5);
        boosterGroup.addActor(booster5);

        addBoosterListener(booster1);
        addBoosterListener(booster2);
        addBoosterListener(booster3);
        addBoosterListener(booster4);
        addBoosterListener(booster5);
    }

    /**
     * Each stored count is passed through setCount, which writes it back unchanged unless
     * negative; locked boosters are skipped by setCount and keep their old view.
     */
    public void refreshCounts() {
        // Read the latest counts
        for (BoosterType boosterType : boosters.keySet()) {
            Booster booster = boosters.get(boosterType);
            int i = GameDataFacade.getInstance().getBoosterCount(boosterType);
            booster.setCount(i);
        }
    }

    /**
     * Clears the selection before consuming, so the used booster's pulse stops; e.g. with a count
     * of 1 and n of 2, setCount clamps and stores 0.
     */
    public void useBooster(BoosterType boosterType, int n) {
        clearSelection();
        boosters.get(boosterType).consume(n);
    }

    public void clearSelection() {
        selectedBooster = null;
        for (BoosterType boosterType : boosters.keySet()) {
            Booster booster = boosters.get(boosterType);
            booster.deactivate();
        }
    }

    public Booster getSelected() {
        return selectedBooster;
    }

    /** Enables or disables every booster; a disabled booster ignores taps. */
    public void setEnabled(boolean enabled) {
        for (Booster booster : boosters.values()) {
            booster.setEnabled(enabled);
        }
    }

    /**
     * Inner class, so each button reaches the bar's context and selectedBooster directly.
     */
    public class Booster extends Group {
        Group openGroup;
        Group numGroup;
        Actor lockedIcon;
        Image addIcon;
        Label numLabel;
        ImageButton button;
        Image selectedImage;

        /**
         * Both are cached copies refreshed from GameDataFacade on each refreshView.
         */
        boolean unlocked;
        int count;
        boolean active;
        boolean enabled;
        BoosterType type;

        public Booster(BoosterType type) {
            this.type = type;
            this.active = false;
            this.enabled = true;
            // Runs after type is set because bindViews reads type.image.
            bindViews();
        }

        public void bindViews() {
            LayoutLoader.load(this, "boosterItem");
            openGroup = findActor("openGroup");
            numGroup = findActor("numGroup");
            selectedImage = findActor("boosterSelected");
            button = findActor("boosterImg");
            numLabel = findActor("numLabel");
            lockedIcon = findActor("boosterLocked");
            addIcon = findActor("boosterAdd");

            Drawable drawable = ActorUtils.getDrawable(type.image);
            button.getStyle().imageUp = drawable;

            refreshView();
        }

        private void refreshView() {
            count = GameDataFacade.getInstance().getBoosterCount(type);
            unlocked = GameDataFacade.getInstance().isBoosterUnlocked(type);
            // Centres the label in its parent: a parent 60 wide and a label whose preferred width
            // is 14 give x = 30 - 7 = 23.
            numLabel.setText(count + "");
            numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);
            if (unlocked) {
                openGroup.setVisible(true);
                lockedIcon.setVisible(false);
                // A zero count shows the add icon instead of the number, matching the listener's
                // buy-dialog branch.
                if (count <= 0) {
                    addIcon.setVisible(true);
                    numGroup.setVisible(false);
                } else {
                    addIcon.setVisible(false);
                    numGroup.setVisible(true);
                }

            } else {
                // Hiding openGroup hides the count and add icons without touching their own
                // visibility.
                openGroup.setVisible(false);
                lockedIcon.setVisible(true);
            }
        }

        private void saveCount(BoosterType boosterType, int count) {
            GameDataFacade.getInstance().setBoosterCount(boosterType, count);
        }

        /**
         * Subtracts from the cached count, which is current as of the last refreshView.
         */
        public void consume(int n) {
            setCount(this.count - n);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setCount(int count) {
            // A locked booster's count is neither stored nor redrawn.
            if (!unlocked) {
                return;
            }
            if (count < 0) {
                count = 0;
            }
            // Storing first and then refreshing means the view always shows the stored value, read
            // back from GameDataFacade.
            saveCount(type, count);
            refreshView();
        }

        public boolean getEnabled() {
            return enabled;
        }

        /**
         * The addMoves booster takes effect at once through the booster handler and gets no pulse;
         * every other type only shows a looping pulse until it is used or cleared.
         */
        public void activate() {
            if (type == BoosterType.addMoves) {
                context.board.boosterHandler.activateBooster(this);
                // It needs no tile, so it must not stay selected: a selected booster takes every tile tap.
                selectedBooster = null;
            } else {
                selectedImage.clearActions();
                // Centring the origin makes the pulse grow around the icon's middle instead of its
                // corner.
                selectedImage.setOrigin(selectedImage.getWidth() / 2, selectedImage.getHeight() / 2f);
                // Each cycle scales to 2.4 and fades to 0.2 alpha over one second, then snaps back
                // to scale 1 and full alpha in zero time, repeating until actions are cleared.
                selectedImage.addAction(Actions.forever(Actions.sequence(
                        Actions.parallel(Actions.scaleTo(2.4f, 2.4f, 1), Actions.alpha(0.2f, 1)),
                        Actions.parallel(Actions.scaleTo(1, 1, 0), Actions.alpha(1, 0)))));
            }
            // Re-reads count and unlock state from storage after activation.
            refreshView();
        }

        public void deactivate() {
            // Stops the pulse and resets scale and alpha at once; on a booster that is not pulsing
            // this only resets its look.
            selectedImage.clearActions();
            selectedImage.setScale(1);
            selectedImage.addAction(Actions.alpha(1, 0));
        }

        public BoosterType getType() {
            return type;
        }
    }

}
