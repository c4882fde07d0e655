/*
 * Maps a Dto's type code to its message class: 1 text, 2 voice, 3 picture, 4 big emoji, 5 share,
 * and any other code unknown. Each branch casts the Dto, so its class must match its type.
 */
package com.almefen.comet.message.chat;

public class ChatMessageBNSFactory {

	public static ChatMessageBNS createChatMessageBNS(ChatMessageDto chatMessage) {
		int type = chatMessage.getType();
		switch (type) {
			case 1:
				return new ChatTextMessageBNS((ChatTextMessageDto) chatMessage);
			case 2:
				return new ChatVoiceMessageBNS((ChatVoiceMessageDto) chatMessage);
			case 3:
				return new ChatPicMessageBNS((ChatPicMessageDto) chatMessage);
			case 4:
				return new ChatBigEmojiMessageBNS((ChatBigEmojiMessageDto) chatMessage);
			case 5:
				return new ChatShareMessageBNS((ChatShareMessageDto) chatMessage);
			default:
				return new ChatUnknownMessageBNS((ChatUnknownMessageDto) chatMessage);

		}
	}
}
