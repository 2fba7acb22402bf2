package com.goodlogic.common.standin;

import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.entity.LevelData;

/**
 * Stand-in for the social sign-in service, which can't be reached: nobody is signed in, and a
 * sign-in or a level submit is refused through the callback, on a later frame as a network answer
 * would come.
 */
public class OfflineSignIn implements SocialManager.Service {
	public static final String REFUSED = "Sign-in is not available.";

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void login() {
		refuse(SocialManager.callback);
	}

	@Override
	public void cancelLogin() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void submit(LevelData levelData, PurchaseCallback callback) {
		refuse(callback);
	}

	private void refuse(PurchaseCallback callback) {
		LaterAnswer.send(callback, false, REFUSED, null);
	}
}
