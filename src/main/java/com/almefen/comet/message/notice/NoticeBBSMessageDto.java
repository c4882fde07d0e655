/*
 * Notice data for a forum thread. It fixes the type to TYPE 1, which both factories switch on, and
 * adds the thread id of the notice.
 */
package com.almefen.comet.message.notice;

public class NoticeBBSMessageDto extends NoticeMessageDto {

	private static final long serialVersionUID = 8595271244522532748L;

	public final static int TYPE = 1;

	private int threadId;

	public NoticeBBSMessageDto(int id, String title, String message,
			long time, boolean isRead, long remoteId, int threadId,int authid,String author,
			int myid, int turb) {
		super(id, TYPE, title, time, isRead, remoteId, authid,author, myid, message,
				turb);
		this.threadId = threadId;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

}
