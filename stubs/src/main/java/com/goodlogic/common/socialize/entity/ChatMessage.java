package com.goodlogic.common.socialize.entity;

import com.goodlogic.common.socialize.SocializeEntity;

/** A chat message between two players, as the backend stores it. */
public class ChatMessage extends SocializeEntity {
	private String sender;
	private String receiver;
	private String content;
	private int state;
	private int type;

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}
}
