package com.goodlogic.common.socialize;

import com.goodlogic.common.PurchaseCallback;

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
	}
}
