package com.goodlogic.common.socialize;

/** A player as the profile shows it. */
public interface UserInfo extends UserProfile {
	String getDisplayName();

	String getObjectId();
}
