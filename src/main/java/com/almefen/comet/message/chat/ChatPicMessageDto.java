package com.almefen.comet.message.chat;

import java.util.List;

/**
 * A picture message: message is the server's JSON (url, width, height), filePath the local copy;
 * filelist and list are the local paths and sizes handed to the upload when it is sent.
 */
public class ChatPicMessageDto extends ChatMessageDto {

	private static final long serialVersionUID = 1L;

	public static final int TYPE = 3;

	protected String filePath;
	protected String message;
	protected List<String> filelist;
	protected List<String> list;

	public ChatPicMessageDto(int myId, int targetId, String targetName,
			String imgUrl, int state, long time, int id, String filePath,
			boolean isRead, long remoteId, String message, List<String> filelist,
			List<String> list) {
		super(TYPE, myId, targetId, targetName, imgUrl, state, time, id,
				remoteId, isRead, "");
		this.filePath = filePath;
		this.message = message;
		this.filelist = filelist;
		this.list = list;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getFilelist() {
		return filelist;
	}

	public void setFilelist(List<String> filelist) {
		this.filelist = filelist;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
