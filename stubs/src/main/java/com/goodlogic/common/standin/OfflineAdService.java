package com.goodlogic.common.standin;

import com.goodlogic.common.GoodLogic;

/** Stand-in for the ad network, which can't be reached: no ad is ever ready, so none shows. */
public class OfflineAdService implements GoodLogic.AdService {
	@Override
	public void showAd() {
	}
}
