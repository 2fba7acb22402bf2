package com.goodlogic.common;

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
	public static EventTracker eventTracker;
	public static ImageService imageService;
	public static NetworkService networkService;
	public static ShareService shareService;

	public interface AdService {
		void showAd();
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
		void share(String text, String imagePath, String url);
	}
}
