/*
 * Lets the player spend coins on a chosen number of one booster type, as a popup group that loads
 * its widgets from an XML layout and then wires them. The constructor runs in a fixed order: the
 * layout must exist before views are looked up, views must be bound before listeners attach to
 * them, and the dialog shows itself last. The plus and minus buttons change a shared count, and
 * the price button always shows count times the unit price. Buying checks the stored coins, moves
 * coins into booster stock, and refreshes the given booster bar and the embedded top bag; short of
 * coins, it opens the coin shop through that top bag instead.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.scene2d.ui.actors.PriceButton;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LabelFactory;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.BoosterBar;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.hud.TopBag;
import com.elnevex.match3.core.utils.CoinUploader;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.HashMap;
import java.util.Map;

public class BoosterBuyDialog extends Group {
    Label titleLabel;
    Label descLabel;
    Label countLabel;
    Image bigImage;
    Image smallImage;
    Actor incrButton;
    Actor decrButton;
    Actor closeButton;
    Actor coinIcon;
    Actor grayBackground;
    PriceButton buyButton;
    TopBag topBag;
    /**
     * Default only; the constructor replaces it with the booster type's own unit price before any
     * view reads it.
     */
    int price = 200;
    /**
     * Number of boosters to buy; the minus button keeps it at 1 or more, and the plus button has
     * no upper bound.
     */
    int count = 1;
    private BoosterType type;
    /**
     * Gets refreshCounts after a purchase so the booster bar shows the new stock; may be null,
     * which the buy handler checks.
     */
    BoosterBar onBought;

    /**
     * BoosterBuyDialog constructor.
     *
     * @param type     booster type to buy
     * @param onBought callback container that refreshes counts
     */
    public BoosterBuyDialog(BoosterType type, BoosterBar onBought) {
        // The type must be set before bindViews, which reads its name, description, image and
        // price.
        this.type = type;
        this.onBought = onBought;
        this.price = type.price;
        this.count = 1;
        loadLayout();
        bindViews();
        bindListeners();
        show();
    }

    private void loadLayout() {
        LayoutLoader.loadFile(this, "ui/component/buy_booster_item.xml");
    }

    private void bindViews() {
        // The bag is centered horizontally with its bottom at the dialog's top edge, so it starts
        // just above the panel; show slides it down by its own height and hideTopBag slides it
        // back up. For a 720-wide dialog and a 300-wide bag, x is 360 - 150 = 210.
        topBag = new TopBag();
        topBag.setPosition(getWidth() / 2.0f - topBag.getWidth() / 2.0f, getHeight());
        addActor(topBag);
        titleLabel = findActor("titleLabel");
        descLabel = findActor("descLabel");
        countLabel = findActor("numLabel");
        bigImage = findActor("bigImg");
        smallImage = findActor("smallImg");
        incrButton = findActor("incr");
        decrButton = findActor("decr");
        closeButton = findActor("close");
        decrButton = findActor("decr");
        coinIcon = findActor("coin");
        grayBackground = findActor("grayBg");
        // The cast assumes the layout declares the buy actor as a PriceButton; any other type
        // fails here with a ClassCastException.
        buyButton = (PriceButton) findActor("buy");

        titleLabel.setText(type.name);
         // Centers the label in its parent using its preferred width; for a 400-wide parent and a
         // 120-wide text, x becomes 200 - 60 = 140.
         titleLabel.setX(titleLabel.getParent().getWidth() / 2.0f - titleLabel.getPrefWidth() / 2.0f);
        descLabel.setText(type.desc);
         descLabel.setX(descLabel.getParent().getWidth() / 2.0f - descLabel.getPrefWidth() / 2.0f);
        countLabel.setText(count + "");

         countLabel.setX(countLabel.getParent().getWidth() / 2.0f - countLabel.getPrefWidth() / 2.0f);
        bigImage.setDrawable(ActorUtils.getDrawable(type.image));
        smallImage.setDrawable(ActorUtils.getDrawable(type.image));

        // Starts at the unit price because count is 1 at this point.
        buyButton.setPrice(price + "");
        // A centered origin makes any scale effect on the button grow around its middle.
        buyButton.setOrigin(buyButton.getWidth() / 2.0f, buyButton.getHeight() / 2.0f);
    }

    private void bindListeners() {
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                hide(null);
                super.clicked(event, x, y);
            }
        });
        decrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                // The guard keeps count at 1 or more, so a tap at 1 only plays the sound and
                // leaves the label and price unchanged.
                if (count > 1) {
                    count--;
                    countLabel.setText(count + "");
                    ActorUtils.centerX(countLabel);
                    buyButton.setPrice((count * price) + "");
                }
                super.clicked(event, x, y);
            }
        });
        incrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                count++;
                countLabel.setText(count + "");
                ActorUtils.centerX(countLabel);
                // The total is recomputed from the unit price each time, e.g. count 3 at price 200
                // shows 600.
                buyButton.setPrice((count * price) + "");
                super.clicked(event, x, y);
            }
        });
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int coins = GameDataFacade.getInstance().getCoins();
                // Coins are read fresh from GameDataFacade on every tap, so coins gained while the
                // dialog is open count toward the check.
                if (coins >= count * price) {
                    SoundPlayer.play("sound.buy.coins");
                    // The new balance is stored and uploaded before the boosters are credited; the
                    // booster stock is read and written back as stored count plus the bought
                    // count.
                    coins -= count * price;
                    GameDataFacade.getInstance().setCoins(coins);
                    CoinUploader.uploadCoins(coins);
                    int booster = GameDataFacade.getInstance().getBoosterCount(type);
                    booster += count;
                    GameDataFacade.getInstance().setBoosterCount(type, booster);

                    // The success label goes on the stage, not on this dialog, so it is not taken
                    // away by remove below; getStage must be non-null, so the dialog has to be on
                    // a stage when the purchase happens.
                    Label label = LabelFactory.create("size32", "Buy success!", Color.BLACK, 1f, 0.5f);
                    label.setPosition(getWidth() / 2.0f - label.getWidth() / 2.0f,
                            getHeight() / 2.0f - label.getHeight() / 2.0f);
                    getStage().addActor(label);
                    if (onBought != null) {
                        onBought.refreshCounts();
                    }
                    if (topBag != null) {
                        topBag.refreshDisplay();
                    }
                    // Removes the dialog at once, without the hide animation or the top bag slide
                    // that hide runs.
                    remove();
                } else {
                    SoundPlayer.play("sound.button.click");
                    // The coin shop is added to the top bag's parent, which is this dialog, so it
                    // opens inside this popup.
                    topBag.openBuyCoins();
                }
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Show the dialog with animation.
     */
    public void show() {
        // Starts hidden; the gray backdrop fade to 0.7 alpha and the top bag slide are deferred
        // into the runnable given to DialogAnimator under the r.runnable key.
        setVisible(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBackground.setVisible(true);
                grayBackground.addAction(Actions.sequence(
                        Actions.alpha(0),
                        Actions.alpha(0.7f, 0.1f)
                ));
                topBag.addAction(Actions.moveBy(0, -topBag.getHeight(), 0.15f));
            }
        });
        DialogAnimator.play(this, "DialogShow", params);
    }

    /**
     * Hide the dialog with animation.
     *
     * @param callback Runnable to run after hide
     */
    public void hide(final Runnable callback) {
        // The backdrop hides and the top bag slides up immediately, while the dialog is removed
        // only inside the runnable, after the callback has run.
        grayBackground.setVisible(false);
        hideTopBag();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                remove();
            }
        });
        DialogAnimator.play(this, "DialogHide", params);
    }

    /**
     * Hide the top bag area.
     */
    public void hideTopBag() {
        topBag.addAction(Actions.moveBy(0, topBag.getHeight(), 0.15f));
    }
}
