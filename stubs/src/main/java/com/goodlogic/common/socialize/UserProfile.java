package com.goodlogic.common.socialize;

/** The head picture of a player. */
public interface UserProfile {
	/** The file the head picture is kept in. */
	String getHeadPicFileName();

	String getHeadPicUrl();
}
