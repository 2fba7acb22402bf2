package com.goodlogic.common.socialize;

import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.socialize.entity.LevelData;

/** The social sign-in service. A null service means the game runs without sign-in. */
public class SocialManager {
	/** Receives the answer of {@link Service#login()}. */
	public static PurchaseCallback callback;
	public static Service service;

	public interface Service {
		boolean isLoggedIn();

		/** Starts a sign-in; the answer reaches {@link SocialManager#callback}. */
		void login();

		void cancelLogin();

		void logout();

		/** Sends a level result of the signed-in player to the backend. */
		void submit(LevelData levelData, PurchaseCallback callback);
	}
}
