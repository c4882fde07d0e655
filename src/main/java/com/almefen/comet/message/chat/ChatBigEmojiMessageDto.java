/*
 * Dto for big emoji messages: the type is always passed to the parent as 4, the parent's last
 * argument is an empty string, and the emoji content is kept in message.
 */
package com.almefen.comet.message.chat;

public class ChatBigEmojiMessageDto extends ChatMessageDto {

	private static final long serialVersionUID = -8208588042237478621L;

	public static final int TYPE = 4;

	protected String message;

	public ChatBigEmojiMessageDto(int myId, int toId, String fromName,
			String imgUrl, int state, long time, int messageId, String message, long remoteId, boolean isRead) {
		super(4, myId, toId, fromName, imgUrl, state, time, messageId, remoteId, isRead, "");
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


}
