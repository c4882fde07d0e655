/*
 * Base model for the chat message subclasses, which set type through their constructor
 * (ChatPicMessageDto passes 3). Every chat message reports class 1, and the do-not-disturb flag is
 * always 0. fromuname_color is the one field the constructor leaves unset.
 */
package com.almefen.comet.message.chat;

import com.almefen.comet.message.MessageDto;

/**
 * A private chat message between myId and targetId. state: 0 received, 1 sending, 2 send failed,
 * 3 sent, 4 unparsed (see ChatMessageBNS). time is in milliseconds.
 */
public abstract class ChatMessageDto extends MessageDto {

	private static final long serialVersionUID = 1L;

	/**
	 * HYHYCometService matches this value against the class field of the server JSON to route a
	 * message to the chat BNS.
	 */
	public static final int CLASS = 1;

	protected int type;
	protected int myId;
	protected int targetId;
	protected String targetName;
	protected String imgUrl;
	protected int state;
	protected long time;
	/**
	 * The constructor does not take this field, so it stays null until setFromuname_color runs;
	 * ConversationDto copies it from here, null or not.
	 */
	protected String fromuname_color;
	protected String authenticate_img;

	public ChatMessageDto(int type, int myId, int targetId, String targetName,
			String imgUrl, int state, long time, int id, long remoteId,
			boolean isRead, String authenticate_img) {
		// Chat messages take no disturb argument, so they always start with do-not-disturb 0.
		super(id, remoteId, isRead, 0);
		this.type = type;
		this.myId = myId;
		this.targetId = targetId;
		this.targetName = targetName;
		this.imgUrl = imgUrl;
		this.state = state;
		this.time = time;
		this.authenticate_img = authenticate_img;
	}

	@Override
	public int getMessageClass() {
		return CLASS;
	}

	public int getType() {
		return type;
	}

	public int getMyId() {
		return myId;
	}

	public int getTargetId() {
		return targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFromuname_color() {
		return fromuname_color;
	}

	public void setFromuname_color(String fromuname_color) {
		this.fromuname_color = fromuname_color;
	}

	public String getAuthenticate_img() {
		return authenticate_img;
	}

	public void setAuthenticate_img(String authenticate_img) {
		this.authenticate_img = authenticate_img;
	}
}
