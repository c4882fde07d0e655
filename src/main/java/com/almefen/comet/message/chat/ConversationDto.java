/*
 * Serializable row of the conversation list. getConversationFromMessage builds one from a chat
 * BNS: participants, name, avatar and time come from the message model, and the preview text comes
 * from the BNS. unread is a count, and a row built from a single message starts at 0 or 1.
 */
package com.almefen.comet.message.chat;

import java.io.Serializable;

/**
 * One row of the conversation list: the other side of a chat, the last message and its time, and
 * how many messages are unread.
 */
public class ConversationDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Rows built by getConversationFromMessage carry -1 here, not a stored row id.
	 */
	private int id;
	private int myId;
	private int targetId;
	private String targetName;
	private String imgUrl;
	private String message;
	private long time;
	private int unread;
	private String fromuname_color;
	private String authenticate_img;

	public ConversationDto(int id, int myId, int targetId, String targetName,
			String imgUrl, String message, long time, int unread) {
		this.id = id;
		this.myId = myId;
		this.targetId = targetId;
		this.targetName = targetName;
		this.imgUrl = imgUrl;
		this.message = message;
		this.time = time;
		this.unread = unread;
	}

	/**
	 * The conversation row a stored chat message updates: a message sent by me or already read
	 * adds no unread count.
	 */
	public static ConversationDto getConversationFromMessage(ChatMessageBNS bns,
			boolean sendOrNot) {
		ChatMessageDto data = bns.getData();
		// The || is evaluated before the ?:, so unread is 0 when the message was sent by me or is
		// already read, and 1 otherwise. For example, sendOrNot false with an unread message gives
		// 1; sendOrNot true gives 0 whatever the read flag is.
		ConversationDto dto = new ConversationDto(-1, data.getMyId(),
				data.getTargetId(), data.getTargetName(), data.getImgUrl(),
				bns.getConversationMessage(), data.getTime(),
				sendOrNot || data.isRead() ? 0 : 1);
		// The constructor takes neither color nor badge, so they are copied with setters and stay
		// null if the message never had them set.
		dto.setFromuname_color(data.getFromuname_color());
		dto.setAuthenticate_img(data.getAuthenticate_img());
		return dto;
	}

	public int getId() {
		return id;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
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
