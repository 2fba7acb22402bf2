package com.goodlogic.common.standin;

import com.badlogic.gdx.Gdx;
import com.goodlogic.common.PurchaseCallback;

/** The stand-ins' answer: handed to the callback on a later frame, as a network answer would come. */
public class LaterAnswer {
	/** A null callback gets no answer. */
	public static void send(final PurchaseCallback callback, final boolean success, final String message,
			final Object data) {
		if (callback == null) {
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				PurchaseCallback.PurchaseResult result = new PurchaseCallback.PurchaseResult();
				result.success = success;
				result.message = message;
				result.data = data;
				callback.onResult(result);
			}
		});
	}
}
