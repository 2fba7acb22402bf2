package com.goodlogic.common.standin;

import com.badlogic.gdx.Gdx;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.socialize.SocialManager;

/**
 * Stand-in for the social sign-in service, which can't be reached: nobody is signed in, and a
 * sign-in is refused through the callback, on a later frame as a network answer would come.
 */
public class OfflineSignIn implements SocialManager.Service {
	public static final String REFUSED = "Sign-in is not available.";

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void login() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				PurchaseCallback.PurchaseResult result = new PurchaseCallback.PurchaseResult();
				result.success = false;
				result.message = REFUSED;
				SocialManager.callback.onResult(result);
			}
		});
	}

	@Override
	public void cancelLogin() {
	}
}
