/*
 * Builds notice DTOs either from a database cursor, reading eleven columns by position, or from a
 * server JSON object. Both paths return null for any type other than the forum type. The JSON path
 * also returns null on a missing required field or a parse error. A single lazily created instance
 * is shared through getInstance.
 */
package com.almefen.comet.message.notice;

import android.database.Cursor;

import com.almefen.comet.message.MessageDto;
import com.almefen.comet.message.MessageDtoFactory;

import org.json.JSONObject;

public class NoticeMessageDtoFactory extends MessageDtoFactory {

	private NoticeMessageDtoFactory() {

	}

	private static NoticeMessageDtoFactory instance;

	@Override
	public MessageDto getMessageDtoFromDB(Cursor cursor) {
		NoticeBBSMessageDto result = null;
		// The column order must match the query that produced the cursor: id, type, title,
		// message, time, isread, direction, remoteid, authorid, author, myid.
		int id = cursor.getInt(0);
		int type = cursor.getInt(1);
		String title = cursor.getString(2);
		String message = cursor.getString(3);
		long time = cursor.getLong(4);
		boolean isRead = cursor.getInt(5) == 0 ? false : true;
		String direction = cursor.getString(6);
		long remoteId = cursor.getLong(7);
		int authorid = cursor.getInt(8);
		String author = cursor.getString(9);
		int myid = cursor.getInt(10);

		switch (type) {
		case NoticeBBSMessageDto.TYPE:
			// The thread id is parsed from the text "direction" column, and a null or non-numeric
			// value throws NumberFormatException. turb is not stored, so it is 0 here.
			result = new NoticeBBSMessageDto(id, title, message, time, isRead,
					remoteId, Integer.valueOf(direction), authorid, author,
					myid, 0);
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public MessageDto getMessageDtoFromJSON(JSONObject json) {
		try {
			int type = json.getInt("type");
			String title = json.getString("title");
			String message = json.getString("message");
			// dateline holds seconds, and multiplying by 1000 gives milliseconds; for example 1500
			// becomes 1500000.
			long time = json.getLong("dateline") * 1000;
			int threadId = json.getInt("tid");
			// turb is optional and defaults to 0. Every other field uses a throwing getter, so a
			// missing one lands in the catch and the method returns null.
			int turb = json.optInt("turb");
			long remoteId = json.getLong("messageid");
			int authorid = json.getInt("authorid");
			String author = json.getString("author");
			boolean isRead = json.getInt("isread") == 1;

			switch (type) {
			case NoticeBBSMessageDto.TYPE:
				// The local id and myid start at 0 because the server JSON does not carry them.
				return new NoticeBBSMessageDto(0, title, message, time, isRead,
						remoteId, threadId, authorid, author, 0, turb);
			default:
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static NoticeMessageDtoFactory getInstance() {
		if (instance == null) {
			instance = new NoticeMessageDtoFactory();
		}
		return instance;
	}
}
