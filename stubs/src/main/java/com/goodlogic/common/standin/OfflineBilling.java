package com.goodlogic.common.standin;

import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;

import java.util.Map;

/**
 * Stand-in for the store's billing, which can't be reached: it knows no product details, and every
 * purchase answers unpaid through its callback, on a later frame as the store's answer would come.
 * Only a test sets {@link #answerPaid}, to have purchases answer paid.
 */
public class OfflineBilling implements GoodLogic.Billing {
	public static final String UNPAID = "Purchases are not available.";
	public static final String PAID = "Paid.";

	/** Set by tests only; nothing in the game sets it. */
	public boolean answerPaid;

	@Override
	public Map<String, String> getProductInfo(String productId) {
		return null;
	}

	@Override
	public void purchase(String productId, PurchaseCallback callback) {
		LaterAnswer.send(callback, answerPaid, answerPaid ? PAID : UNPAID, null);
	}
}
