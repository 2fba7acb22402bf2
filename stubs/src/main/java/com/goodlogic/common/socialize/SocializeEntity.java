package com.goodlogic.common.socialize;

/** A row of the backend, known by its object id (null until the backend stored it). */
public class SocializeEntity {
	private String objectId;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
