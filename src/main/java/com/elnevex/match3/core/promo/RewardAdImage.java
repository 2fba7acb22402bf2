/*
 * An image button for a rewarded ad that pulses forever. A click shows an ad through
 * GoodLogic.adService when one is ready and grants 100 coins if the result succeeds. When no ad is
 * ready but FeatureFlags.adEnabled is set, it grants the coins directly. A grant uploads the total
 * once, then flies 20 coin images from this image's centre. Each coin calls the listener's
 * onReward with its share, and onFinish follows after the last. Visibility is re-checked every 5
 * seconds in act() and after an ad is shown.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.scene2d.action.CoinFlyAction;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.MessageUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.CoinUploader;

public class RewardAdImage extends Image {
	/**
	 * May be null. Coins are still uploaded and animated, but onReward and onFinish are then
	 * skipped.
	 */
	RewardListener rewardListener;
	
	public RewardAdImage() {
		super(ActorUtils.getDrawable("cores/watchAd"));
		
		bindClick();
		
		addAction(createPulseAction());
		
		refreshVisibility();
	}
	
	private Action createPulseAction() {
		// Each cycle takes 2s: 1s up to 1.2x and 1s back to 1x.
		return Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1f),Actions.scaleTo(1f, 1f, 1f)));
	}
	
	/**
	 * The full amount is uploaded once, before any coin flies; the flight only drives the listener
	 * callbacks.
	 */
	private void showRewardCoins(int coins,Actor from) {
		CoinUploader.uploadCoins(coins);
		
		// the reward is split evenly over the 20 flying coins
		int perCoin = coins/20;
		SoundPlayer.play("sound.reward.coin");
		// With 100 coins perCoin is 5, so 20 onReward calls sum to 100. Integer division drops any
		// remainder, so 110 also gives 5 per coin.
		for (int i = 0; i < 20; i++) {
			Image coin = ActorUtils.newImage("commons/coin");
			coin.setSize(90, 90);
			ActorUtils.setupActor(coin);

			// Converts the centre of from into stage coordinates, so each coin starts over the
			// source actor.
			Vector2 coord = from.localToStageCoordinates(new Vector2(from.getWidth()/2f,from.getHeight()/2f));
			coin.setPosition(coord.x,coord.y,Align.center);
			
			// Coins go on the stage rather than in this image, so they can fly across the screen.
			// getStage() is null until this image is on a stage.
			getStage().addActor(coin);
			
			CoinFlyAction flyAction = new CoinFlyAction(392, 1180, 0.3f, 0.15f, true);
			flyAction.setInterpolation(Interpolation.exp5);
			
			// The anonymous Runnable needs an effectively final copy of the loop index.
			final int coinIndex = i;
			// Coin i starts after i*0.05s, so the last one starts at 0.95s.
			coin.addAction(Actions.sequence(Actions.delay(i * 0.05f), 
					Actions.parallel(Actions.scaleTo(1, 1, 0.15f),
							flyAction), 
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if (rewardListener != null) {
								rewardListener.onReward(perCoin);
							}
							// the last coin finishes the reward
							if (coinIndex == 19 && rewardListener != null) {
								// Queued on this image rather than the coin, since the coin is
								// removed right after this step. onFinish fires 0.5s after the
								// last coin lands.
								addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
									@Override
									public void run() {
										rewardListener.onFinish();
									}
								})));
							}
						}
					}), 
					Actions.removeActor()));
		}
	}

	private void bindClick() {
		addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click restarts the 5-second visibility timer.
				elapsed = 0;
				SoundPlayer.play("sound.button.click");
				// A successful ad result grants the reward, while a failed one shows the result
				// message as a toast.
				if (GoodLogic.adService != null && GoodLogic.adService.isAdReady()) {
					GoodLogic.adService.showAd(new PurchaseCallback() {
						@Override
						public void onResult(PurchaseResult result) {
							if (result.success) {
								showRewardCoins(100,RewardAdImage.this);
							} else {
								MessageUtils.showToast("size48", result.message, getStage());
							}
						}
					});
					// Re-checked right after showAd returns, so the image hides when no further ad
					// is ready and the flag is off.
					refreshVisibility();
				} else if (FeatureFlags.adEnabled) {
					showRewardCoins(100,RewardAdImage.this);
				}
				super.clicked(event, x, y);
			}
			
		});
	}
	
	/**
	 * Visible and touchable whenever an ad is ready or the feature flag is on; otherwise hidden
	 * and touch-disabled.
	 */
	private void refreshVisibility() {
		if ((GoodLogic.adService != null && GoodLogic.adService.isAdReady()) || FeatureFlags.adEnabled) {
			setVisible(true);
			setTouchable(Touchable.enabled);
		} else {
			setVisible(false);
			setTouchable(Touchable.disabled);
		}
	}
	
	public void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}
	
	/**
	 * Seconds since the last availability check, reset by act() and by clicks.
	 */
	float elapsed = 0;
	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed  += delta;
		// re-check ad availability every 5 seconds
		if (elapsed > 5) {
			refreshVisibility();
			elapsed = 0;
		}
	}
	
}
