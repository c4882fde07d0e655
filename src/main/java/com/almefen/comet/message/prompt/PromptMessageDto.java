/*
 * Holds one prompt message: the column values that PromptMessageBNS stores and
 * PromptMessageDtoFactory reads back, plus its send state. getMessageClass always reports CLASS
 * for these messages.
 */
package com.almefen.comet.message.prompt;

import com.almefen.comet.message.MessageDto;

/**
 * 提示消息模型
 */
public abstract class PromptMessageDto extends MessageDto {

	private static final long serialVersionUID = -425937645699132197L;

	public static final int CLASS = 3;

	/**
	 * PromptMessageBNS sets STATE_SEND_FAILED or STATE_SENDED from a send reply and resets the
	 * state to STATE_RECEIVED on an unexpected error. It shows the resend button only for
	 * STATE_SEND_FAILED.
	 */
	public static final int STATE_RECEIVED = 0;
	public static final int STATE_SENDING = 1;
	public static final int STATE_SEND_FAILED = 2;
	public static final int STATE_SENDED = 3;
	public static final int STATE_UNPARSED = 4;// 未解析的消息

	// ########## 数据库相关字段 ##########
	private int type;
	private String title;
	private String message;
	private int myId;
	private int eventUid;
	private String eventUserName;
	private String eventAvatar;

	private long time;
	/**
	 * The state is not among the stored columns, and both factories create dtos with state 0,
	 * which is STATE_RECEIVED.
	 */
	private int state;

	public PromptMessageDto(int type, int id, int myId, String title,
                            String message,
                            int eventUid, String eventAvatar, String eventUserName,
                            long remoteId, long time, boolean isRead,
                            int state, int disturb) {
		super(id, remoteId, isRead, disturb);
		this.type = type;
		// id, remoteId and disturb were already passed to the superclass constructor; these lines
		// set the inherited fields again to the same arguments.
		this.id = id;
		this.myId = myId;
		this.title = title;
		this.message = message;
		this.eventUid = eventUid;
		this.eventAvatar = eventAvatar;
		this.eventUserName = eventUserName;
		this.remoteId = remoteId;
		this.time = time;
		this.state = state;
		this.disturb = disturb;
	}

	public abstract String getAuthenticate_img();

	public String getEventAvatar() {
		return eventAvatar;
	}

	public int getEventUid() {
		return eventUid;
	}

	public String getEventUserName() {
		return eventUserName;
	}

	@Override
	public int getMessageClass() {
		return CLASS;
	}

	public String getMessage() {
		return message;
	}

	public int getMyId() {
		return myId;
	}

	public int getState() {
		return state;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * type has no setter, so it keeps the value given to the constructor.
	 */
	public int getType() {
		return type;
	}

	public void setEventAvatar(String eventAvatar) {
		this.eventAvatar = eventAvatar;
	}

	public void setEventUid(int eventUid) {
		this.eventUid = eventUid;
	}

	public void setEventUserName(String eventUserName) {
		this.eventUserName = eventUserName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMyId(int myId) {
		this.myId = myId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
