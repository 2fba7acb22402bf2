package com.goodlogic.common.standin;

import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;

/**
 * Stand-in for the ad network, which can't be reached: no ad is ever ready, so none shows, and a
 * rewarded ad asked for anyway answers failure through its callback on a later frame.
 */
public class OfflineAdService implements GoodLogic.AdService {
	public static final String NO_AD = "No ad is available.";

	@Override
	public boolean isAdReady() {
		return false;
	}

	@Override
	public void showAd() {
	}

	@Override
	public void showAd(PurchaseCallback callback) {
		LaterAnswer.send(callback, false, NO_AD, null);
	}

	@Override
	public void showInterstitial() {
	}
}
