/*
 * Shows a scrollable list of five coin packages and grants bought coins with a coin-flight
 * animation. Each CoinItem reads its package data from BuyCoinType, prefers a store-localized
 * price when billing reports one, and on a tap either fakes a successful purchase or asks
 * GoodLogic.billing to buy the product. The result is moved onto the render thread, the button is
 * re-enabled, and on success grantCoins spawns the flying coins. Coins reach the game only through
 * the RewardListener set with setListener, which gets one share per coin and then a single
 * onFinish; with no listener the animation plays but nothing is credited.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.PurchaseCallback.PurchaseResult;
import com.goodlogic.common.font.FontFactory;
import com.goodlogic.common.font.FontStyle;
import com.goodlogic.common.scene2d.action.CoinFlyAction;
import com.goodlogic.common.scene2d.ui.actors.PriceButton;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.MessageUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.enums.BuyCoinType;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.CoinUploader;

import java.util.HashMap;
import java.util.Map;

public class CoinShopDialog extends Group {

    Actor grayBackground;
    Actor closeButton;
    Actor coinIcon;
    /**
     * Passed to hide when the close button is tapped; hide skips it when null.
     */
    Runnable onClose;
    /**
     * Gets the coin shares and the finish signal from grantCoins; when null, the animation credits
     * nothing.
     */
    RewardListener listener;

    /**
     * Coin shop dialog constructor.
     */
    public CoinShopDialog() {
        loadLayout();
        buildItems();
        bindClose();
        show();
    }

    /**
     * Takes one package's amount and the actor the coins start from; the amount is split with
     * integer division into 20 shares, e.g. 1000 coins gives 50 per coin.
     */
    private void grantCoins(final int coinsAmount, Actor button) {
        // Twenty coins fly off; each one credits a share, the last one finishes.
        final int coinsPer = coinsAmount / 20;
        SoundPlayer.play("sound.reward.coin");
        for (int i = 0; i < 20; i++) {
            final int index = i;
            Image img = ActorUtils.createImage("commons/coin");
            img.setSize(90, 90);
            ActorUtils.centerOrigin(img);
            // The start point is the center of the source actor converted into this dialog's
            // coordinates, so the coins appear over it wherever it sits in the scroll list.
            Vector2 v = button.localToAscendantCoordinates(this, new Vector2(button.getWidth() / 2.0f, button.getHeight() / 2.0f));
            img.setPosition(v.x, v.y, Align.center);
            addActor(img);
            // Each coin gets a new CoinFlyAction, because a libGDX action belongs to the single
            // actor it is added to.
            CoinFlyAction action = new CoinFlyAction(392, 1180, 0.3f, 0.15f, true);
            action.setInterpolation(Interpolation.exp5);
            // Coins leave 0.05 s apart, so the 20th starts 0.95 s after the first; each one
            // credits its share when its flight ends and is then removed from the dialog.
            img.addAction(Actions.sequence(
                    Actions.delay(i * 0.05f),
                    Actions.parallel(
                            Actions.scaleTo(1.0f, 1.0f, 0.15f),
                            action
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onReward(coinsPer);
                            }
                            // Only index 19 schedules onFinish, as an action on the dialog delayed
                            // by 0.5 s, so the listener hears it once per purchase.
                            if (index == 19) {
                                if (listener != null) {
                                    addAction(Actions.sequence(
                                            Actions.delay(0.5f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onFinish();
                                                }
                                            })
                                    ));
                                }
                            }
                        }
                    }),
                    Actions.removeActor()));
        }
    }

    private void loadLayout() {
        LayoutLoader.loadFile(this, "ui/component/buy_coin.xml");
    }

    private void buildItems() {
        // The layout's contentGroup sets the visible area; the scroll pane fills it and scrolls
        // only vertically because horizontal scrolling is disabled.
        Group contentGroup;
        contentGroup = findActor("contentGroup");
        grayBackground = findActor("grayBg");
        closeButton = findActor("close");
        coinIcon = findActor("coin");

        Table table = new Table();
        ScrollPane pane = new ScrollPane(table);
        pane.setScrollingDisabled(true, false);
        pane.setSize(contentGroup.getWidth(), contentGroup.getHeight());
        pane.setPosition(0, 0);
        contentGroup.addActor(pane);

        CoinItem item1 = new CoinItem(BuyCoinType.coins1);
        CoinItem item2 = new CoinItem(BuyCoinType.coins2);
        CoinItem item3 = new CoinItem(BuyCoinType.coins3);
        CoinItem item4 = new CoinItem(BuyCoinType.coins4);
        CoinItem item5 = new CoinItem(BuyCoinType.coins5);

        // Packages are stacked one per row in the order coins1 to coins5; another package needs
        // another row here.
        table.row();
        table.add(item1);

        table.row();
        table.add(item2);

        table.row();
        table.add(item3);

        table.row();
        table.add(item4);

        table.row();
        table.add(item5);
    }

    private void bindClose() {
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
                hide(onClose);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Show the dialog with animation.
     */
    public void show() {
        // Starts hidden; the backdrop fade to 0.7 alpha is deferred into the runnable given to
        // DialogAnimator.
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
            }
        });
        DialogAnimator.play(this, "DialogShow", params);
    }

    /**
     * Sets the listener that receives the purchased coins as they arrive.
     *
     * @param listener listener callback
     */
    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * Hide the dialog with animation.
     *
     * @param callback Runnable to run after hide
     */
    public void hide(final Runnable callback) {
        // The backdrop hides at once; the callback runs and the dialog removes itself only inside
        // the runnable passed to DialogAnimator.
        grayBackground.setVisible(false);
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
     * One row of the shop: the package image, its coin count and a price button that starts the
     * purchase of its product.
     */
    class CoinItem extends Group {
        private String produceId;
        private String imageName;
        private int count;
        /**
         * Fallback price, shown with a dollar sign when billing gives no local price.
         */
        private float price;
        /**
         * Store-formatted price from billing; stays null when billing is absent or reports no
         * price, and the fallback is shown instead.
         */
        String localPrice;
        PriceButton buyButton;
        Image image;

        /**
         * CoinItem constructor.
         *
         * @param buyCoinType coin package definition
         */
        public CoinItem(BuyCoinType buyCoinType) {
            produceId = buyCoinType.produceId;
            imageName = buyCoinType.imageName;
            count = buyCoinType.count;
            price = buyCoinType.price;
            // Product info is looked up only once, at construction, so a local price that billing
            // learns later is not shown by this row.
            if (GoodLogic.billing != null) {
                Map<String, String> prodInfo = GoodLogic.billing.getProductInfo(buyCoinType.produceId);
                if (prodInfo != null && prodInfo.get("price") != null) {
                    localPrice = prodInfo.get("price");
                }
            }
            bindViews();
        }

        private void bindViews() {
            LayoutLoader.loadByName(this, "buyCoinLine");
            image = findActor("img");
            Label coinsLabel = findActor("coinsLabel");
            buyButton = (PriceButton) findActor("buy");

            image.setDrawable(ActorUtils.getDrawable(imageName));
            coinsLabel.setText(count + "");
            ActorUtils.centerX(coinsLabel);
            FontStyle style = FontFactory.getStyle("size30_bold", "");
            buyButton.setFontStyle(style);

            // The fallback is set first and replaced when a local price exists; a price of 0.99
            // with no local price reads $ 0.99.
            buyButton.setPrice("$ " + price);
            if (localPrice != null) {
                buyButton.setPrice(localPrice);
            }
            bindClick();
        }

        /**
         * On success the coins are granted through grantCoins, starting from this row's image, and
         * a message shows on the dialog; on failure only a red message shows.
         */
        private void onBuyResult(PurchaseResult result, int coinsCount, Image image) {
            if (result.success) {
                grantCoins(coinsCount, image);
                MessageUtils.show("size40", "Success buy " + coinsCount + " coins!", Color.BLACK, 1.5f, 0.5f, CoinShopDialog.this);
            } else {
                MessageUtils.show("size40", "Buy Failure!", Color.RED, 1.5f, 0.5f, CoinShopDialog.this);
            }
        }

        private void bindClick() {
            buyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundPlayer.play("sound.button.click");
                    // The fake path builds a successful result locally and feeds it through the
                    // same kind of callback as real billing, so both paths share the button and
                    // grant code.
                    if (FeatureFlags.fakePurchase) {
                        // Graying and disabling the button blocks a second purchase until the
                        // result comes back.
                        buyButton.getImage().setColor(Color.LIGHT_GRAY);
                        buyButton.setTouchable(Touchable.disabled);
                        final PurchaseCallback callback = new PurchaseCallback() {
                            @Override
                            public void onResult(final PurchaseResult result) {
                                // postRunnable moves the handling onto the libGDX render thread,
                                // so the actor changes happen there whichever thread delivers the
                                // result.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        buyButton.getImage().setColor(Color.WHITE);
                                        buyButton.setTouchable(Touchable.enabled);
                                        // Uploads this package's coin count before the result is
                                        // checked, so it also runs when the result is not a
                                        // success.
                                        CoinUploader.uploadCoins(count);
                                        onBuyResult(result, count, image);
                                    }
                                });
                            }
                        };
                        PurchaseResult purchaseResult = new PurchaseResult();
                        purchaseResult.success = true;
                        purchaseResult.message = "Succss!";
                        callback.onResult(purchaseResult);
                    } else {
                        // Without a billing service, a tap only plays the click sound and the
                        // button stays enabled.
                        if (GoodLogic.billing != null) {
                            buyButton.getImage().setColor(Color.LIGHT_GRAY);
                            buyButton.setTouchable(Touchable.disabled);
                            final PurchaseCallback callback = new PurchaseCallback() {
                                @Override
                                public void onResult(final PurchaseResult result) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            buyButton.getImage().setColor(Color.WHITE);
                                            buyButton.setTouchable(Touchable.enabled);
                                            CoinUploader.uploadCoins(count);
                                            onBuyResult(result, count, image);
                                        }
                                    });
                                }
                            };
                            // The button stays gray and disabled until billing calls onResult.
                            GoodLogic.billing.purchase(produceId, callback);
                        }
                    }
                    super.clicked(event, x, y);
                }
            });
        }
    }
}
