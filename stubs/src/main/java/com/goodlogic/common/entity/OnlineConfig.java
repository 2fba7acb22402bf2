package com.goodlogic.common.entity;

/** One value of the online configuration: its name, its value per language and for iOS, and a note. */
public class OnlineConfig {
	private String name;
	private String zhValue;
	private String enValue;
	private String iosValue;
	private String desc;

	public void setName(String name) {
		this.name = name;
	}

	public void setZhValue(String zhValue) {
		this.zhValue = zhValue;
	}

	public void setEnValue(String enValue) {
		this.enValue = enValue;
	}

	public void setIosValue(String iosValue) {
		this.iosValue = iosValue;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
