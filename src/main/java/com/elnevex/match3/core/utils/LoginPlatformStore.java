/*
 * Persists the chosen login platform as a string in the shared settings preferences and restores
 * it into GoodLogic's global setting. Both directions go through the "LoginPlatform" key.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.utils.PreferencesUtils;

public class LoginPlatformStore {
	private static LoginPlatformStore instance;
	private Preferences prefs;
	
	private LoginPlatformStore(){
			prefs = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix + "_gameSetting");
	}
	
	public synchronized static LoginPlatformStore getInstance() {
		if(instance == null) {
			instance = new LoginPlatformStore();
		}
		return instance;
	}
	
	public String getPreference(String key) {
		return PreferencesUtils.getString(prefs, key, null);
	}
	
	/**
	 * With flush set to true the change is written to disk at once; with false it stays pending
	 * until a later flush on the same preferences.
	 */
	public void setPreference(String key,String value,boolean flush) {
		PreferencesUtils.putString(prefs,key,value,flush);
	}
	
	public void loadLoginPlatform() {
		String value = getPreference("LoginPlatform");
		// A missing value, or anything other than weibo, falls back to facebook.
		if(value!=null&&value.equals("weibo")) {
			GoodLogic.loginPlatform = GoodLogic.LoginPlatform.weibo;
		}else {
			GoodLogic.loginPlatform = GoodLogic.LoginPlatform.facebook;
		}
	}
	
	public void saveLoginPlatform() {
		// Any other platform value writes nothing, leaving the previously stored string in place.
		if(GoodLogic.loginPlatform ==GoodLogic.LoginPlatform.facebook) {
			setPreference("LoginPlatform","facebook",true);
		}else if(GoodLogic.loginPlatform ==GoodLogic.LoginPlatform.weibo) {
			setPreference("LoginPlatform","weibo",true);
		}
	}

	
}
