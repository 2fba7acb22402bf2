package com.goodlogic.common;

import java.util.Map;

/**
 * Platform flags and the hooks of the outside services. A service left null is absent, and every
 * caller checks for that first.
 */
public class GoodLogic {
	public enum Platform { desktop, ios }

	public enum LoginPlatform { weibo, facebook }

	public static Platform platform = Platform.desktop;
	public static LoginPlatform loginPlatform;

	public static AdService adService;
	public static Billing billing;
	public static EventTracker eventTracker;
	public static ImageService imageService;
	public static NetworkService networkService;
	public static ShareService shareService;
	/** Shares a screenshot: (image path, compressed image path, title). */
	public static ShareService imageShare;
	/** Shares a text: (text, compressed image path, null). */
	public static ShareService linkShare;

	public interface AdService {
		/** Whether a rewarded ad is loaded. */
		boolean isAdReady();

		void showAd();

		/** Shows a rewarded ad; a success answer grants the reward. The callback may be null. */
		void showAd(PurchaseCallback callback);

		void showInterstitial();
	}

	public interface Billing {
		/** The store's details of a product ("price"), or null when unknown. */
		Map<String, String> getProductInfo(String productId);

		/** Buys a product; the answer says whether it was paid. */
		void purchase(String productId, PurchaseCallback callback);
	}

	public interface EventTracker {
		void track(String event);
	}

	public interface ImageService {
		void compress(String sourcePath, String targetPath, int quality);
	}

	public interface NetworkService {
		boolean isConnected();
	}

	public interface ShareService {
		/** Shares content (a text or an image path) with a saved image file; extra is a title or null. */
		void share(String content, String imagePath, String extra);
	}
}
