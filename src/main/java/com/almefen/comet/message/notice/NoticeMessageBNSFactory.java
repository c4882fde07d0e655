/*
 * Wraps a notice DTO in its behaviour class by type. Only type 1 is handled, and every other type
 * returns null.
 */
package com.almefen.comet.message.notice;

public class NoticeMessageBNSFactory {

	public static NoticeMessageBNS createNoticeMessageBNS(NoticeMessageDto data) {
		NoticeMessageBNS result = null;
		switch (data.getType()) {
		case NoticeBBSMessageDto.TYPE:
			result = new NoticeBBSMessageBNS((NoticeBBSMessageDto) data);
			break;
		default:
			break;
		}
		return result;
	}

}
