/*
 * Holds a message whose type is supplied by the caller rather than fixed, together with its
 * undecoded JSON body, which ChatUnknownMessageBNS stores in the message column.
 */
package com.almefen.comet.message.chat;

public class ChatUnknownMessageDto extends ChatMessageDto {
	private static final long serialVersionUID = -965716572567232483L;

	public ChatUnknownMessageDto(int type, int ownerId, int targetId,
			String ownerName, String targetName, int state, long id,
			int sendType, String json, long time, boolean isRead) {
		super(type, ownerId, targetId, ownerName, targetName, state, id,
				sendType, time, isRead, "");
		this.json = json;
	}

	private String json;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
