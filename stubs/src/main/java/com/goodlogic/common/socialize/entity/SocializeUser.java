package com.goodlogic.common.socialize.entity;

import com.goodlogic.common.socialize.SocialUser;
import com.goodlogic.common.socialize.SocializeEntity;

/** A player's row of the backend: the sign-in channel's account, the profile and the progress; a value not set is null. */
public class SocializeUser extends SocializeEntity implements SocialUser {
	private String channalUserId;
	private String channalCode;
	private String username;
	private String firstName;
	private String lastName;
	private String displayName;
	private Integer gender;
	private String headPicUrl;
	private String headPicFileName;
	private Integer passLevel;
	private Integer score;
	private Integer coin;
	private String deviceToken;
	private String boosterInfo;

	public String getChannalUserId() {
		return channalUserId;
	}

	public void setChannalUserId(String channalUserId) {
		this.channalUserId = channalUserId;
	}

	public String getChannalCode() {
		return channalCode;
	}

	public void setChannalCode(String channalCode) {
		this.channalCode = channalCode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	@Override
	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	@Override
	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	@Override
	public Integer getPassLevel() {
		return passLevel;
	}

	public void setPassLevel(Integer passLevel) {
		this.passLevel = passLevel;
	}

	@Override
	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getBoosterInfo() {
		return boosterInfo;
	}

	public void setBoosterInfo(String boosterInfo) {
		this.boosterInfo = boosterInfo;
	}
}
