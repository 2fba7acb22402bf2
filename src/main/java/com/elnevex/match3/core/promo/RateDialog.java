/*
 * A rating prompt built from the "rateDialog" editor layout, with a rate button and a close
 * button. Either button removes the dialog first and then runs its own callback. Rate also records
 * a rate event when an event tracker is set. Passing false to the constructor hides the rate
 * button, leaving close as the visible choice.
 */
package com.elnevex.match3.core.promo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.uiediter.UiEditor;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;

public class RateDialog extends Group {
	/**
	 * Both callbacks may stay null; a click then only plays the sound and removes the dialog.
	 */
	private Runnable rateCallback;
	private Runnable laterCallback;
	private Actor rateButton;
	private Actor closeButton;
	
	public RateDialog() {
		this(true);
	}
	
	public RateDialog(boolean showRate) {
		final Group dialogGroup = UiEditor.load("rateDialog", Group.class);
		dialogGroup.setVisible(true);
		dialogGroup.setPosition(0, 0);
		setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
		this.addActor(dialogGroup);

		rateButton = dialogGroup.findActor("rate");
		// showRate only sets visibility; the rate listener is still attached in bindListeners.
		rateButton.setVisible(showRate);
		closeButton = dialogGroup.findActor("close");

		bindListeners();
	}

	private void bindListeners() {
		rateButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// Removal comes before the callback, so a callback that opens another dialog runs
				// with this one already detached.
				RateDialog.this.remove();
				if (rateCallback != null) {
					rateCallback.run();
				}
				
				if (GoodLogic.eventTracker != null) {
					GoodLogic.eventTracker.track(GameConfig.rateEvent);
				}
				
				super.clicked(event, x, y);
			}
		});

		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				RateDialog.this.remove();
				if (laterCallback != null) {
					laterCallback.run();
				}
				super.clicked(event, x, y);
			}
		});
	}
	
	public void setRateCallback(Runnable rateCallback) {
		this.rateCallback = rateCallback;
	}

	public void setLaterCallback(Runnable laterCallback) {
		this.laterCallback = laterCallback;
	}
}
