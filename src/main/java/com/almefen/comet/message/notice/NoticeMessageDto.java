/*
 * Notice message model. Unlike a chat message, it takes its do-not-disturb flag from the
 * constructor. It reports class 2, and myId is the only field that can change after construction.
 */
package com.almefen.comet.message.notice;

import com.almefen.comet.message.MessageDto;

/**
 * A notice (bulletin) message; type selects the subclass (NoticeBBSMessageDto.TYPE = 1).
 */
public abstract class NoticeMessageDto extends MessageDto {

	private static final long serialVersionUID = 1L;

	/**
	 * The offline fetch in HYHYCometService has cases only for classes 1 and 3, so it does not
	 * build this type.
	 */
	public static final int CLASS = 2;

	private int type;
	private String title;
	private long time;
	private int authorId;
	private String author;
	/**
	 * myId is the one field with a setter, so the owner of a notice can be assigned after it is
	 * built.
	 */
	private int myId;
	private String message;

	public NoticeMessageDto(int id, int type, String title, long time,
			boolean isRead, long remoteId, int authorId, String author,
			int myId, String message, int disturb) {
		super(id, remoteId, isRead, disturb);
		this.type = type;
		this.title = title;
		this.time = time;
		this.authorId = authorId;
		this.author = author;
		this.myId = myId;
		this.message = message;
	}

	@Override
	public int getMessageClass() {
		return CLASS;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public long getTime() {
		return time;
	}

	public int getAuthorId() {
		return authorId;
	}

	public String getAuthor() {
		return author;
	}

	public int getMyId() {
		return myId;
	}

	public void setMyId(int myId) {
		this.myId = myId;
	}

	public String getMessage() {
		return message;
	}
}
