/*
 * Holds a voice message: passes the fixed type 2 to ChatMessageDto and carries the duration in
 * seconds, the local file path and the remote voice URL. ChatVoiceMessageBNS multiplies speechTime
 * by 1000 for its animation timer and fills filePath after a download.
 */
package com.almefen.comet.message.chat;

public class ChatVoiceMessageDto extends ChatMessageDto {
	private static final long serialVersionUID = -3057069110538340658L;

	public ChatVoiceMessageDto(int ownerId, int targetId, String ownerName,
			String targetName, int state, long id, int sendType, int speechTime,
			String filePath, boolean isRead, String voiceUrl, long time) {
		super(2, ownerId, targetId, ownerName, targetName, state, id, sendType,
				time, isRead, "");
		this.speechTime = speechTime;
		this.filePath = filePath;
		this.voiceUrl = voiceUrl;
	}

	public static final int TYPE = 2;
	protected int speechTime;
	/**
	 * Null means playback is skipped; empty means the audio is downloaded from voiceUrl on the
	 * first tap.
	 */
	protected String filePath;
	protected String voiceUrl;

	public String getFilePath() {
		return filePath;
	}

	public int getSpeechTime() {
		return speechTime;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setSpeechTime(int speechTime) {
		this.speechTime = speechTime;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

}
