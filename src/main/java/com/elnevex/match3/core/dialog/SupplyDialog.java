/*
 * Out-of-moves dialog that lets the player continue by watching an ad or by paying coins, or close
 * it. The constructor loads the XML layout, looks up its actors, sets the ad button's state, wires
 * the three click listeners and starts the show animation. The show animation fades in a gray
 * backdrop and slides a TopBag coin panel down from the top edge. Closing, a successful ad and a
 * successful purchase each pass their own callback to hide. hide slides the panel back up, plays
 * the hide animation, then runs that callback before removing the dialog.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.scene2d.ui.actors.PriceButton;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.MessageUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.hud.TopBag;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.HashMap;
import java.util.Map;

public class SupplyDialog extends Group {
	PriceButton watchAdButton;
	PriceButton buyButton;
	Label addLabel,addLabel2;
	Actor closeButton;
	Actor grayBg;
	TopBag supplyPanel;

	LevelView gameContext;
	/**
	 * Callers set these through the setters below. hide checks for null, so an unset callback is
	 * simply skipped.
	 */
	Runnable addMovesCallback,adCallback,closeCallback;
	

	public SupplyDialog(LevelView gameContext) {
		this.gameContext = gameContext;

		// Order matters here: findActor only works once the layout has added its children, and
		// updateAdState and bindListeners dereference the fields that initViews fills.
		loadLayout();
		initViews();
		this.updateAdState();
		bindListeners();
		
		show();
	}
	
	private void loadLayout(){
		LayoutLoader.loadXml(this, "ui/component/supply_dialog.xml");
	}
	
	/**
	 * With an ad ready, the button is white, touchable and reads Free. Otherwise it is gray and
	 * reads No Ad!, but it is made untouchable only when FeatureFlags.adEnabled is false. With ads
	 * enabled it stays tappable, and onWatchAdClicked then closes the dialog through adCallback.
	 */
	private void updateAdState(){
		if(GoodLogic.adService!=null && GoodLogic.adService.isAdReady()){
	    	watchAdButton.getContent().setColor(Color.WHITE);
	    	watchAdButton.setTouchable(Touchable.enabled);
	    	watchAdButton.setText("Free");
	    	
	    }else{
	    	watchAdButton.getContent().setColor(Color.LIGHT_GRAY);
	    	if(FeatureFlags.adEnabled==false)
	    		watchAdButton.setTouchable(Touchable.disabled);
	    	
	    	watchAdButton.setText("No Ad!");
	    } 
	}
	
	/**
	 * The panel starts with its bottom edge at the top of the screen (y = HEIGHT) and moves down
	 * by its own height in 0.2s, ending flush with the top. It is added to the dialog's parent
	 * rather than the dialog, so the dialog must already have a parent when this runs.
	 */
	private void showSupplyPanel(){
		float width = BaseScreen.WIDTH;
		float height = BaseScreen.HEIGHT;
		supplyPanel = new TopBag();
		supplyPanel.setPosition(width / 2 - supplyPanel.getWidth() / 2, height);
		getParent().addActor(supplyPanel);
		
		supplyPanel.addAction(Actions.moveBy(0, -supplyPanel.getHeight(), 0.2f, Interpolation.exp5));
		
	}
	
    private void bindListeners(){
        
        //点击关闭按钮
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
            	SoundPlayer.play("sound.button.click");
                
            	SupplyDialog.this.hide(closeCallback);
                super.clicked(event, x, y);
            }
        });
        
        watchAdButton.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
            	SoundPlayer.play("sound.button.click");
            	
            	onWatchAdClicked();
                super.clicked(event, x, y);
            }
        });

        buyButton.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
            	SoundPlayer.play("sound.button.click");
            	
            	onBuyClicked();
                super.clicked(event, x, y);
            }
        });
    }
    
    /**
     * With a ready ad, the button is locked and reads loading... until the result arrives; success
     * records the watch and closes with adCallback. Without a ready ad, a tap closes the dialog
     * only when ads are enabled and otherwise does nothing.
     */
    private void onWatchAdClicked(){
    	if(GoodLogic.adService!=null && GoodLogic.adService.isAdReady()){
    		watchAdButton.setText("loading...");
    		
    		watchAdButton.getContent().setColor(Color.LIGHT_GRAY);
    		watchAdButton.setTouchable(Touchable.disabled);

        	GoodLogic.adService.showAd(new PurchaseCallback() {
				@Override
				public void onResult(PurchaseCallback.PurchaseResult purchaseResult) {
					if(purchaseResult.success){
						GameDataFacade.getInstance().recordAdWatch();
						
						SupplyDialog.this.hide(SupplyDialog.this.adCallback);
					}else{
						// On failure the dialog stays open, shows the returned message and offers the
						// button again as it was before the tap.
						watchAdButton.setTouchable(Touchable.enabled);
						updateAdState();
						MessageUtils.show("size40", purchaseResult.message, Color.RED, 1.5f, 0.5f, SupplyDialog.this);
					}
				}
			});
    	}else{
    		if(FeatureFlags.adEnabled){
	    		//没有广告的情况下，广告按钮直接关闭对话框
	    		hide(adCallback);
    		}
    	}
    }
	
	private void onBuyClicked(){
		// Coins are read once, at click time, and the deduction uses this snapshot. For example,
		// 120 coins and a price of 50 stores 70.
		final int coins=GameDataFacade.getInstance().getCoins();
		final int price=BoosterType.addMoves.price;
		
		if(coins>=price){
			// This runs as the first step of the coin image's sequence, so the coins drop and the
			// panel refreshes as the fly animation starts.
			RunnableAction action=Actions.run(new Runnable(){
				@Override
				public void run() {
					GameDataFacade.getInstance().setCoins(coins-price);
					supplyPanel.refreshDisplay();
				}});
			
			SoundPlayer.play("sound.eliminate.addtime");
			// A 90x90 coin flies across the stage from (384, 1182) to (557, 527) in 0.6s. On the
			// way it grows to 130 and then shrinks to 50, and it removes itself at the end.
			final Image image=ActorUtils.createImage("commons/coin");
			image.setSize(90, 90);
			image.setPosition(384, 1182);
			ActorUtils.centerOrigin(image);
			getStage().addActor(image);
			image.addAction(Actions.sequence(
					action,
					Actions.parallel(Actions.moveTo(557, 527, 0.6f, Interpolation.exp5),
							Actions.sequence(Actions.sizeTo(130, 130,0.3f,Interpolation.pow2In),Actions.sizeTo(50, 50,0.3f,Interpolation.pow2In))				
					),
					Actions.removeActor()));
			
			// The dialog closes after 1s, once the 0.6s coin flight has ended, and then runs
			// addMovesCallback.
			this.addAction(Actions.delay(1f,
					Actions.run(new Runnable() {
						@Override
						public void run() {
							hide(addMovesCallback);							
						}
					}
			)));
			
		}else{
			// Not enough coins: the dialog stays open and the panel's coin purchase opens instead.
			supplyPanel.openBuyCoins();
		}
	}
	
    /**
     * Requires loadLayout first, and every id below must exist in the layout or the setText calls
     * fail on a null actor. These texts replace whatever the layout holds, and the buy button
     * shows the add-moves booster price.
     */
    public void initViews(){
    	Label titleLabel = findActor("titleLabel");
    	watchAdButton = findActor("watchAdBtn");
    	buyButton = (PriceButton)findActor("buyBtn");
    	closeButton=findActor("close");
    	addLabel=findActor("addLabel");
    	addLabel2=findActor("addLabel2");
    	grayBg=findActor("grayBg");
    	
    	titleLabel.setText("No more moves");
    	addLabel.setText("+3 Moves");
    	addLabel2.setText("+5 Moves");
    	buyButton.setText(""+BoosterType.addMoves.price);
    } 
    
    /**
     * Expects showSupplyPanel to have run, since this slides supplyPanel up by its height and
     * removes it. The callback runs inside the hide animation's r.runnable, before the dialog
     * removes itself from its parent.
     */
    public void hide(final Runnable callback){
    	grayBg.setVisible(false);
    	supplyPanel.addAction(Actions.sequence(Actions.moveBy(0, supplyPanel.getHeight(), 0.2f, Interpolation.exp5), Actions.removeActor()));
    	
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("r.runnable", new Runnable(){
			@Override
			public void run() {
				if(callback != null)
					callback.run();
				
				SupplyDialog.this.remove();
				
			}});
		
		DialogAnimator.play(this, "DialogHide", params);
    }
    
    public void show() {
    	// The group starts hidden before DialogShow plays. Its r.runnable then shows the backdrop,
    	// fades it from 0 to 0.7 alpha in 0.1s and brings in the panel.
    	setVisible(false);
    	
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("r.runnable", new Runnable(){
			@Override
			public void run() {
				SupplyDialog.this.grayBg.setVisible(true);
		    	SupplyDialog.this.grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
				
		    	showSupplyPanel();
			}});
		
		DialogAnimator.play(this, "DialogShow", params);
    }

	public void setAddMovesCallback(Runnable addMovesCallback) {
		this.addMovesCallback = addMovesCallback;
	}

	public void setAdCallback(Runnable adCallback) {
		this.adCallback = adCallback;
	}

	public void setCloseCallback(Runnable closeCallback) {
		this.closeCallback = closeCallback;
	}
}
