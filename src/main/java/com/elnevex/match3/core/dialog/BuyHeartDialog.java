/*
 * Shows a dialog that lets the player buy extra lives with coins. The constructor loads the XML
 * layout, looks up the named child actors, attaches click listeners and starts the show animation,
 * in that order. The selected count heartCount is shared by the plus, minus and buy handlers, and
 * the price shown is heartCount times heartPrice. A successful buy takes coins and adds lives
 * through GameDataFacade, then hides the dialog and runs onBuySuccess. A failed buy opens a coin
 * shop inside this dialog, wired to owner.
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
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.MessageUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.HashMap;
import java.util.Map;

public class BuyHeartDialog extends Group{

    /**
     * Coins per heart. The buy button shows heartCount * heartPrice, so 3 hearts show "600".
     */
    int heartPrice = 200;
    /**
     * Never drops below 1 through the minus button. The plus button keeps lives + heartCount at 5
     * or less: with 2 lives the count can reach 3 (2+2<5 passes, 2+3<5 fails).
     */
    int heartCount = 1;

    /**
     * Used only as the listener of the coin shop opened when coins run short.
     */
    RewardListener owner;
    
    Label titleLabel;
    Label descLabel;
    Label numLabel;
    Image bigImg;
    Image smallImg;
    Actor incrButton;
    Actor decrButton;
    Actor closeButton;
    Actor coinIcon;
    Actor grayBg;

    PriceButton buyButton;
    Runnable onBuySuccess;
    Runnable onClose;
    
    /**
     * findActor only works after the layout is loaded, so the order here matters. The callbacks
     * are read when a button is clicked, so setting them after construction still works.
     */
    public BuyHeartDialog(){
        loadLayout();
        bindActors();
        bindListeners();
        show();
    }
    
    private void loadLayout(){
        LayoutLoader.loadFromFile(this, "ui/component/buy_heart.xml");
    }
    
    private void bindActors(){
        titleLabel = 
            findActor("titleLabel");
        descLabel = 
            findActor("descLabel");
        numLabel = 
            findActor("numLabel");
        bigImg = 
            findActor("bigImg");
        smallImg = 
                findActor("smallImg");
        incrButton = 
                findActor("incr");
        decrButton =
                findActor("decr");
        closeButton = findActor("close");
        decrButton =
                findActor("decr");
        coinIcon = findActor("coin");
        grayBg = findActor("grayBg");
                
        // The cast needs the layout's "buy" actor to be a PriceButton, or it throws
        // ClassCastException.
        buyButton = (PriceButton) findActor("buy");
        
        // Centres the label in its parent from its preferred width. The same is redone on every
        // count change because the text width changes with the number of digits.
        numLabel.setText(""+heartCount);
        numLabel.setX(
                numLabel.getParent().getWidth()/2 - 
                numLabel.getPrefWidth()/2);
        
        // Centring the origin makes any scale or rotation applied to the button pivot on its
        // middle.
        buyButton.setOrigin(buyButton.getWidth()/2,buyButton.getHeight()/2);
    }
    
    private void bindListeners(){
        closeButton.addListener(new ClickListener(){
           @Override
           public void clicked(InputEvent event, float x, float y) {
               SoundPlayer.play("sound.button.click");
               // onClose may be null; hide skips a null callback.
               hide(onClose);
               super.clicked(event, x, y);
           }
        });
        
        decrButton.addListener(new ClickListener(){
           @Override
           public void clicked(InputEvent event, float x, float y) {
               // Keeps the count at 1 or more and refreshes the label position and the price on
               // each change.
               if(heartCount>1){
                   heartCount--;
                   numLabel.setText(""+heartCount);
                   numLabel.setX(
                           numLabel.getParent().getWidth()/2 - 
                           numLabel.getPrefWidth()/2);
                   buyButton.setPrice(""+heartCount* heartPrice);
               }
               super.clicked(event, x, y);
           } 
        });
        
        incrButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // Counts current lives plus the selected hearts. Once the sum would reach 5, a red
               // message shows instead of a change.
               if(GameDataFacade.getInstance().getLives()+heartCount<5){ 
                   heartCount++;
                   numLabel.setText(""+heartCount);
                   numLabel.setX(
                           numLabel.getParent().getWidth()/2 - 
                           numLabel.getPrefWidth()/2);
                   buyButton.setPrice(""+heartCount* heartPrice);
               }else{
                   MessageUtils.show("size48",
                           "Full lives is 5.", Color.RED, 1, 0.5f, 
                           BuyHeartDialog.this);
               }
               super.clicked(event, x, y);
            } 
         });
        
        buyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int coins = GameDataFacade.getInstance().getCoins();
                // The full price must be covered. On success, the coins are taken first and then
                // the lives are added, each stored back through GameDataFacade.
                if(coins >= heartCount*heartPrice){
                    SoundPlayer.play("sound.buy.coins");
                    coins = coins - heartCount*heartPrice;
                    GameDataFacade.getInstance().setCoins(coins);
                    int lives = GameDataFacade.getInstance().getLives();
                    lives = lives + heartCount;
                    GameDataFacade.getInstance().setLives(lives);
                    MessageUtils.show("size48",
                            "Buy Success!", Color.GREEN, 1, 0.5f, 
                            BuyHeartDialog.this);
                    // Closes with the success callback, which runs before the dialog is removed.
                    hide(onBuySuccess);
                }else{
                    SoundPlayer.play("sound.failure");
                    // Opens the coin shop as a child of this dialog and also shows a red message,
                    // and the dialog stays open.
                    showNotEnoughCoinsTip();
                    MessageUtils.show("size48", 
                            "Coins is not enough!", Color.RED, 1, 0.5f,
                            BuyHeartDialog.this);
                }
                super.clicked(event, x, y);
             } 
          });
    }
    
    /**
     * Hides the group and hands DialogAnimator a runnable under "r.runnable" that shows the grey
     * backdrop and fades it from alpha 0 to 0.7 over 0.1 s.
     */
    public void show() {
        setVisible(false);
        Map<String,Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f,0.1f)));
            }
        });
        DialogAnimator.runAnimation(this, "DialogShow",m);
    }
    
    public void setOwner(RewardListener owner){
        this.owner = owner;
    }
    
    /**
     * The backdrop is hidden at once. The runnable given to the hide animation runs r when it is
     * not null and then removes this group from its parent, so r runs while the dialog is still
     * attached.
     */
    public void hide(final Runnable r) {
        grayBg.setVisible(false);
        Map<String,Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
               if(r!=null){
                   r.run();;
               }
               BuyHeartDialog.this.remove();
            }
        });
        DialogAnimator.runAnimation(this, "DialogHide",m);
    }
    
    /**
     * Centres the coin shop within this group's size and passes owner on as its listener.
     */
    protected void showNotEnoughCoinsTip(){
        CoinShopDialog dialog = new CoinShopDialog();
        dialog.setListener(owner);
        dialog.setPosition(
                getWidth()/2-dialog.getWidth()/2, 
                getHeight()/2-dialog.getHeight()/2);
        addActor(dialog);
    }

    public void setOnBuySuccess(Runnable onBuySuccess) {
        this.onBuySuccess = onBuySuccess;
    }

    public void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }
    
    
    
}
