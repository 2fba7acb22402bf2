/*
 * Pushes the player's coin total to the remote user record, but only when a social service exists,
 * the player is logged in and a current user is cached locally; in every other case the call does
 * nothing.
 */
package com.elnevex.match3.core.utils;

import com.goodlogic.common.socialize.BmobHelper;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.UserInfo;
import com.goodlogic.common.socialize.entity.SocializeUser;

public class CoinUploader {
	public static void uploadCoins(int currentCoins) {
		if(SocialManager.service!=null&&SocialManager.service.isLoggedIn()) {
			UserInfo currentUser = OnlineGamePreferencesHelper.getInstance().loadCurrentUser();
			if(currentUser!=null) {
				SocializeUser user = new SocializeUser();
				user.setObjectId(currentUser.getObjectId());
				user.setCoin(currentCoins);
				BmobHelper.updateUserInfo(user, null);
			}
		}
	}	
}
