package com.goodlogic.common;

/** Receives the answer of an outside service: a purchase, an ad, a sign-in or a backend call. */
public interface PurchaseCallback {
	void onResult(PurchaseResult result);

	class PurchaseResult {
		public boolean success;
		public String message;
		public Object data;
	}
}
