package com.goodlogic.common.socialize;

/** A signed-in player with the progress the backend keeps; a value not set is null. */
public interface SocialUser extends UserInfo {
	Integer getPassLevel();

	Integer getScore();
}
