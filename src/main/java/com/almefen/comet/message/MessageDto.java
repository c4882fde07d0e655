package com.almefen.comet.message;

import java.io.Serializable;

/**
 * Base of every comet message model: the local row id, the server's message id, the read flag and
 * the do-not-disturb flag. getMessageClass tells chat (1), notice (2) and prompt (3) apart.
 */
public abstract class MessageDto implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int id;
	protected long remoteId;
	protected boolean isRead;
	protected int disturb;

	public MessageDto(int id, long remoteId, boolean isRead, int disturb) {
		this.id = id;
		this.remoteId = remoteId;
		this.isRead = isRead;
		this.disturb = disturb;
	}

	public abstract int getMessageClass();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(long remoteId) {
		this.remoteId = remoteId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public int getDisturb() {
		return disturb;
	}

	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}
}
