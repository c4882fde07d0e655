/*
 * Stores and reads the app's chat messages, conversations, notices, prompt messages, a per-user
 * black list and a small last-id table in one local SQLite database. Its public methods fetch a
 * database handle, run a query or change, turn rows into message objects through the shared
 * factories and usually close the handle before returning. Most of them are synchronized on the
 * single instance that getInstance hands out. Prompt rows are told apart by senderuid: the ids in
 * admins each have their own readers, counters and read-markers. Every other sender is handled as
 * one group through a "not in" list. Schema creation and upgrades share one column set, built in
 * onCreate plus V3DBonCreate and in onUpgrade.
 */
package com.almefen.comet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.chat.ChatMessageBNS;
import com.almefen.comet.message.chat.ChatMessageBNSFactory;
import com.almefen.comet.message.chat.ChatMessageDtoFactory;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.message.notice.NoticeMessageBNS;
import com.almefen.comet.message.notice.NoticeMessageBNSFactory;
import com.almefen.comet.message.notice.NoticeMessageDto;
import com.almefen.comet.message.notice.NoticeMessageDtoFactory;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.PromptMessageBNSFactory;
import com.almefen.comet.message.prompt.PromptMessageDtoFactory;
import com.almefen.service.UserManager;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A single instance serves the app. SQLiteOpenHelper calls onCreate for a new database file and
 * onUpgrade when the stored version is below DB_VERSION, before the first handle is returned.
 */
public class CometMessageDBUtil extends SQLiteOpenHelper {
	private static final String NAME = "zstjkeptdb";
	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs. V3DBonUpgrade
	 * decides which column additions to apply by comparing oldVersion against thresholds up to 9.
	 */
	private static final int DB_VERSION = 9;

	public static final String TABLE_CHAT = "chat_message";
	public static final String TABLE_NOTICE = "notice_message";
	public static final String TABLE_CONVERSATION = "conversation";
	/**
	 * Rows are keyed by uid. A user's own uid and uid 0 both hold lastid values that
	 * getLastMessageId reads. uid -1 holds the value stored by setRandomUid.
	 */
	private static final String TABLE_LAST_ID = "last_id";
	public static final String TABLE_PROMPT = "prompt_message";
	public static final String TABLE_BLACK_LIST = "black_list";

	public static final int SYS_NOTICE = 100333;
	public static final int MALL_ADMIN = 666;
	public static final int NOTICE_AT_ADMIN = 407371;
	public static final int PINGLUN_ADMIN = 288746;
	public static final int DIANZAN_ADMIN = 288747;
	public static final int YOUHUIQUAN_ADMIN = 377170;
	public static final int ATTENTION_ADMIN = 309661;
	public static final int HAOYOUQUAN_ADMIN = 307570;
	public static final int ADMIN_ASSIGNMENT = 419151;
	public static final int ADMIN_INFO_STATION = 429755;
	public static final int ADMIN_ZJ_STEWARD = 346441;

	public static final int MISS_ADMIN = 68792;

	private static CometMessageDBUtil instance;

	/**
	 * The ten senderuid values that get per-sender handling in deleteMsg, hasUnreadMessageCount
	 * and readMessage. appendIds turns it into an SQL list. The field is public and not final, so
	 * callers can change it, and those methods will then follow.
	 */
	public Integer[] admins = new Integer[] { DIANZAN_ADMIN, PINGLUN_ADMIN,
			HAOYOUQUAN_ADMIN, ATTENTION_ADMIN, YOUHUIQUAN_ADMIN,
			NOTICE_AT_ADMIN, MALL_ADMIN, ADMIN_ASSIGNMENT, ADMIN_INFO_STATION,
			ADMIN_ZJ_STEWARD };

	private CometMessageDBUtil(Context context) {
		// Passing the application context keeps the helper from holding on to an activity for the
		// life of the singleton.
		super(context.getApplicationContext(), NAME, null, DB_VERSION);
	}

	/**
	 * The only key is the autoincrement id, so nothing in the table stops the same myid and
	 * targetid pair from being stored twice.
	 */
	private void createBlackListTable(SQLiteDatabase db) {
		db.execSQL("create table '" + TABLE_BLACK_LIST
				+ "'('id' integer primary key autoincrement,"
				+ "'myid' integer," + "'targetid' integer" + ")");
	}

	/**
	 * Columns are read by position, so this depends on the conversation column order from
	 * onCreate. The columns added later by ALTER TABLE come last: fromuname_color at index 8 and
	 * authenticate_img at index 9.
	 */
	private ConversationDto getConversation(Cursor cursor) {
		ConversationDto conversationDto = new ConversationDto(cursor.getInt(0), // id
				cursor.getInt(2), // targetid
				cursor.getInt(1), // myid
				cursor.getString(3), // targetname
				cursor.getString(4), // imgurl
				cursor.getString(5), // message
				cursor.getLong(6), // time
				cursor.getInt(7) // unread
				);
		conversationDto.setFromuname_color(cursor.getString(8));
		// Index 9 is read only when the cursor has more than nine columns. With nine or fewer,
		// authenticate_img is left unset on the DTO.
		if (cursor.getColumnCount() > 9)
			conversationDto.setAuthenticate_img(cursor.getString(9));
		return conversationDto;
	}

	/**
	 * The instance is created on the first call and reused afterwards. The context passed in later
	 * calls is ignored.
	 */
	public static CometMessageDBUtil getInstance(Context context) {

		if (instance == null)
			instance = new CometMessageDBUtil(context.getApplicationContext());

		return instance;
	}

	/**
	 * The caller supplies the open handle and the filter. The cursor is closed here, but the
	 * database is not, because the delete methods still use the handle after this returns.
	 */
	private List<ChatMessageBNS> getListByTargetIdAndMyId(SQLiteDatabase db,
			String selection, String[] selectionArgs) {
		List<ChatMessageBNS> list = new LinkedList<ChatMessageBNS>();
		Cursor cursor = db.query(TABLE_CHAT, null, selection, selectionArgs,
				null, null, null);
		while (cursor.moveToNext()) {
			list.add(ChatMessageBNSFactory
					.createChatMessageBNS(ChatMessageDtoFactory.getInstance()
							.getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns true when the table's CREATE statement in sqlite_master contains the column name
	 * anywhere. SQLite rewrites that statement on ALTER TABLE ADD COLUMN, so columns added by
	 * ALTER are seen too. Any error is logged and treated as "not present".
	 */
	private boolean isColumnExists(SQLiteDatabase db, String tablename,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIKE matches a substring and ignores ASCII case, and "_" inside a name such as
			// thread_info matches any one character. A longer column name that contains the
			// checked name also counts as a match.
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			String[] selectionArgs = new String[] { tablename,
					"%" + columnName + "%" };
			cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			Log.e("Database", "checkColumnExists2..." + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * black_list has no unique key other than id, so replace always inserts a new row. Repeated
	 * calls leave duplicate pairs, which getBlackList's set and removeFromBlackList's delete-all
	 * absorb. Returns true when the insert produced a row id greater than 0.
	 */
	public synchronized boolean addToBlackList(int myid, int targetId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("myid", myid);
		values.put("targetid", targetId);
		boolean isChangeOk = db.replace(TABLE_BLACK_LIST, null, values) > 0;
		db.close();
		return isChangeOk;
	}

	/**
	 * Builds an SQL IN list from admins. For the current ten ids it gives
	 * "(288747,288746,307570,309661,377170,407371,666,419151,429755,346441)".
	 */
	public String appendIds() {
		StringBuilder ids = new StringBuilder();
		ids.append("(");
		for (Integer id : admins) {
			ids.append(id);
			ids.append(",");
		}
		// Removes the trailing comma left by the loop. If admins were empty, lastIndexOf would
		// return -1 and deleteCharAt would throw StringIndexOutOfBoundsException.
		ids.deleteCharAt(ids.lastIndexOf(","));
		ids.append(")");
		return ids.toString();
	}

	/**
	 * Returns the messages that were removed, so the caller can act on them, for example to remove
	 * their files or refresh views.
	 */
	public synchronized List<ChatMessageBNS> deleteAllChatMessages(
			String myid) {
		SQLiteDatabase db = getWritableDatabase();

		String whereClause = "myid=?";
		String[] whereArgs = new String[] { myid };

		// The rows must be read before the delete runs, on the same handle and with the same
		// filter. Otherwise the returned list would be empty.
		List<ChatMessageBNS> list = getListByTargetIdAndMyId(db, whereClause,
				whereArgs);

		db.delete(TABLE_CHAT, whereClause, whereArgs);
		db.close();

		return list;
	}

	/**
	 * Clears only the conversation summaries. The chat_message rows stay until
	 * deleteAllChatMessages is called.
	 */
	public synchronized void deleteAllConversations(String myid) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_CONVERSATION, "myid=?", new String[] { myid });
		db.close();
	}

	/**
	 * Works like deleteAllChatMessages but is limited to one target. The conversation row is
	 * handled separately by deleteConversation.
	 */
	public synchronized List<ChatMessageBNS> deleteChatMessages(int targetid,
			int myid) {
		SQLiteDatabase db = getWritableDatabase();

		String whereClause = "targetid=? and myid=?";
		String[] whereArgs = new String[] { String.valueOf(targetid),
				String.valueOf(myid) };

		List<ChatMessageBNS> list = getListByTargetIdAndMyId(db, whereClause,
				whereArgs);

		db.delete(TABLE_CHAT, whereClause, whereArgs);
		db.close();

		return list;
	}

	public synchronized void deleteConversation(int myid, int targetid) {
		SQLiteDatabase db = getWritableDatabase();

		String whereClause = "targetid=? and myid=?";
		String[] whereArgs = new String[] { String.valueOf(targetid),
				String.valueOf(myid) };

		db.delete(TABLE_CONVERSATION, whereClause, whereArgs);

		db.close();
	}

	/**
	 * Deletes by local primary key in whichever table the caller names. Since id is unique, the
	 * result is 0 or 1.
	 */
	public synchronized int deleteMessge(String tablename, int msgId) {
		SQLiteDatabase db = getWritableDatabase();
		int result = db.delete(tablename, "id=?",
				new String[] { String.valueOf(msgId) });
		db.close();
		return result;
	}

	/**
	 * An admin sender loses only its own prompt rows. Any other sender clears every prompt of myid
	 * whose senderuid is outside admins, not just that sender's rows.
	 */
	public synchronized void deleteMsg(String myid, String senderuid) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			// A non-numeric senderuid throws NumberFormatException here. The catch below absorbs
			// it, so nothing is deleted.
			if (Arrays.asList(admins).contains(Integer.parseInt(senderuid))) {
				db.delete(TABLE_PROMPT, "myid=? and senderuid=?", new String[] {
						myid, senderuid });
			} else {
				// appendIds is spliced into the SQL text because the "?" placeholders cannot bind
				// a list.
				db.delete(TABLE_PROMPT, "myid=? and senderuid not in "
						+ appendIds(), new String[] { myid });
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collecting into a set merges the duplicate pairs that addToBlackList can leave behind.
	 */
	public synchronized Set<Integer> getBlackList(int myid) {
		Set<Integer> set = new HashSet<Integer>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_BLACK_LIST, new String[] { "targetid" },
				"myid=?", new String[] { String.valueOf(myid) }, null, null,
				null);
		while (cursor.moveToNext())
			set.add(cursor.getInt(0));
		cursor.close();
		db.close();
		return set;
	}

	/**
	 * Pages backwards through one chat. The query takes the 20 newest rows with time below the
	 * given cursor, and the list comes back oldest first, ready to be placed above what is already
	 * shown.
	 */
	public synchronized List<ChatMessageBNS> getChatMessageList(
			Context context, int myid, int targetid, long time) {

		List<ChatMessageBNS> list = new ArrayList<ChatMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		// A time of 0 or less means "first page". The filter is then dropped and the 20 newest
		// rows are taken.
		if (time > 0) {
			cursor = db.query(TABLE_CHAT, null, "myid=? and targetid=?"
					+ " and time<?", new String[] { String.valueOf(myid),
					String.valueOf(targetid), String.valueOf(time) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_CHAT, null, "myid=? and targetid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(targetid) }, null, null, "time desc",
					"20");
		}
		// Walking the time-desc cursor from last row to first flips the order. For rows at times
		// 30, 20 and 10, the list becomes 10, 20, 30.
		for (boolean hasData = cursor.moveToLast(); hasData; hasData = cursor
				.moveToPrevious()) {
			list.add(ChatMessageBNSFactory.createChatMessageBNS(ChatMessageDtoFactory
					.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Returns every conversation of the user, newest first, with no limit.
	 */
	public synchronized List<ConversationDto> getConversationsFromDB(String myid) {
		List<ConversationDto> list = new ArrayList<ConversationDto>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_CONVERSATION, null, "myid=?",
				new String[] { myid }, null, null, "time desc");

		while (cursor.moveToNext())
			list.add(getConversation(cursor));
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Returns the larger lastid of the user's row and the uid 0 row, or 0 when neither exists or
	 * the query fails. With rows holding 120 and 95, it returns 120.
	 */
	public synchronized long getLastMessageId(String myId) {
		long result = 0;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// 取当前用户与 uid 0 两行中较大的 lastid
			Cursor c = db.query(TABLE_LAST_ID, null, "uid=? or uid=?",
					new String[] { myId, "0" }, null, null, null);
			while (c.moveToNext()) {
				// Column 1 is lastid in the (uid, lastid) table made in onCreate.
				long newID = c.getLong(1);
				result = result < newID ? newID : result;
			}

			db.close();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns all prompt rows from one sender, newest first, with no page limit.
	 */
	public synchronized List<PromptMessageBNS> getMsg4Conversation(int myid,
			int senderuid) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		List<String> selectionList = new ArrayList<String>();
		selectionList.add(String.valueOf(myid));
		selectionList.add(String.valueOf(senderuid));

		String selection = "myid=? and senderuid=?";

		Cursor cursor = db.query(TABLE_PROMPT, null, selection,
				selectionList.toArray(new String[] {}), null, null,
				"time desc", null);

		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();

		return list;
	}

	/**
	 * Like the per-admin page readers, but the sender is a parameter. Rows come newest first, up
	 * to 20 rows.
	 */
	public synchronized List<PromptMessageBNS> getNoticeNoSystem(int myid,
			int senderid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();

		String selection = "myid=? and senderuid=?";

		List<String> selectionList = new ArrayList<String>();
		selectionList.add(String.valueOf(myid));
		selectionList.add(String.valueOf(senderid));

		// The time filter and its argument are added together so the placeholders and values stay
		// in the same order.
		if (time > 0) {

			selection += " and time<?";
			selectionList.add(String.valueOf(time));
		}

		Cursor cursor = db.query(TABLE_PROMPT, null, selection,
				selectionList.toArray(new String[] {}), null, null,
				"time desc", "20");

		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();

		return list;

	}

	/**
	 * dbTable must have myid and isread columns, as chat_message, notice_message and
	 * prompt_message do. Rows stored with myid 0 count for every user. The count comes from
	 * materialising the matching rows, not from count(*).
	 */
	public synchronized int getNumbereOfUnreadMessage(String dbTable, int uid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(dbTable, null, "(myid=? or myid=0) and isread=0",
				new String[]{String.valueOf(uid)}, null, null, null);
		int result = cursor.getCount();
		cursor.close();

		db.close();
		return result;

	}

	/**
	 * One page of up to 20 DIANZAN_ADMIN prompts for myid, newest first, collapsed by the column
	 * named in groupby. On any exception it returns what was collected so far, possibly an empty
	 * list.
	 */
	public synchronized List<PromptMessageBNS> getPraiseByGroup(String myid,
			long time, String groupby) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		try {
			SQLiteDatabase db = getReadableDatabase();

			StringBuilder sql = new StringBuilder("select * from").append(
					TABLE_PROMPT).append("myid=? and senderuid=?");

			if (time > 0) {
				sql.append(" and time<?");
			}

			String selection = "myid=? and senderuid=?";

			if (time > 0) {
				selection += " and time<?";

			}

			// The argument array must line up with the placeholders chosen above: three values
			// when time is positive, two otherwise.
			String[] selectionArgs = time > 0 ? new String[] { myid,
					String.valueOf(DIANZAN_ADMIN), String.valueOf(time) }
					: new String[] { myid, String.valueOf(DIANZAN_ADMIN) };

			// groupby is placed into the SQL text as the GROUP BY clause, so it must be a column
			// name of prompt_message. With select * each group yields one row, and its other
			// columns come from one row of that group.
			Cursor cursor = db.query(TABLE_PROMPT, null, selection,
					selectionArgs, groupby, null, "time desc", "20");

			while (cursor.moveToNext()) {
				list.add(PromptMessageBNSFactory
						.createPromptMessageBNS(PromptMessageDtoFactory
								.getInstance().getMessageDtoFromDB(cursor)));
			}
			cursor.close();

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Fetches the DIANZAN_ADMIN prompts on the same tid that are older than time and come from
	 * other event users. It gives the entries that getPraiseByGroup folded together, newest first
	 * and with no page limit.
	 */
	public synchronized List<PromptMessageBNS> getPraiseSubItems(String myid,
			String eventuid, String tid, String time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		try {
			SQLiteDatabase db = getReadableDatabase();

			// time is a string and is always bound, so the caller must pass a value. Nothing here
			// falls back to "no time filter".
			String sql = "select * from prompt_message where myid=? and senderuid=? and tid=? and eventuid!=? and time<? order by time desc";
			String[] selectionArgs = new String[] { myid,
					String.valueOf(DIANZAN_ADMIN), tid, eventuid, time };

			Cursor cursor = db.rawQuery(sql, selectionArgs);

			while (cursor.moveToNext()) {
				list.add(PromptMessageBNSFactory
						.createPromptMessageBNS(PromptMessageDtoFactory
								.getInstance().getMessageDtoFromDB(cursor)));
			}
			cursor.close();

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * A page of up to 20 prompts from every sender, newest first. The context parameter is not
	 * used in the body.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageList(
			Context context, int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor  = db.query(TABLE_PROMPT, null, "myid=? and time<?",
					new String[] { String.valueOf(myid), String.valueOf(time) },
					null, null, "time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=?",
					new String[] { String.valueOf(myid) }, null, null,
					"time desc", "20");
		}

		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/** Twenty notices of myid older than time (time 0: the newest), newest first. */
	public synchronized List<NoticeMessageBNS> getNoticeMessageList(
			Context context, int myid, long time) {
		List<NoticeMessageBNS> list = new ArrayList<NoticeMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_NOTICE, null, "myid=? and time<?",
					new String[] { String.valueOf(myid), String.valueOf(time) },
					null, null, "time desc", "20");
		} else {
			cursor = db.query(TABLE_NOTICE, null, "myid=?",
					new String[] { String.valueOf(myid) }, null, null,
					"time desc", "20");
		}
		while (cursor.moveToNext()) {
			list.add(NoticeMessageBNSFactory.createNoticeMessageBNS((NoticeMessageDto)
					NoticeMessageDtoFactory.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		return list;
	}

	/**
	 * A page of up to 20 NOTICE_AT_ADMIN prompts, returned oldest first because of the reverse
	 * walk below. time 0 or less takes the newest page.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListAtNotice(
			int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(NOTICE_AT_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=? and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(NOTICE_AT_ADMIN) }, null, null,
					"time desc", "20");
		}
		// Reading the cursor from its end reverses the time-desc order, so older items come first
		// in the list.
		for (boolean hasData = cursor.moveToLast(); hasData; hasData = cursor
				.moveToPrevious()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * The same paging as the NOTICE_AT_ADMIN reader, but for ATTENTION_ADMIN. The result is oldest
	 * first.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListAttention(
			Context context, int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(ATTENTION_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=? and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(ATTENTION_ADMIN) }, null, null,
					"time desc", "20");
		}
		for (boolean hasData = cursor.moveToLast(); hasData; hasData = cursor
				.moveToPrevious()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * A page of up to 20 DIANZAN_ADMIN prompts. Unlike the NOTICE_AT_ADMIN and ATTENTION_ADMIN
	 * readers, it keeps the newest-first order.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListDIANZAN(
			Context context, int myid, long time) {

		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(DIANZAN_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=? and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(DIANZAN_ADMIN) }, null, null,
					"time desc", "20");
		}
		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * A page of up to 20 HAOYOUQUAN_ADMIN prompts, newest first. time 0 or less starts from the
	 * newest row.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListFriendCircle(
			Context context, int myid, long time) {

		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(HAOYOUQUAN_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=? and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(HAOYOUQUAN_ADMIN) }, null, null,
					"time desc", "20");
		}
		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * A page of up to 20 MALL_ADMIN prompts, returned oldest first through the reverse walk.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListMall(
			int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(MALL_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=? and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(MALL_ADMIN) }, null, null,
					"time desc", "20");
		}

		for (boolean hasData = cursor.moveToLast(); hasData; hasData = cursor
				.moveToPrevious()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * A page of up to 20 PINGLUN_ADMIN prompts, newest first.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListPINGLUN(
			Context context, int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(PINGLUN_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=?  and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(PINGLUN_ADMIN) }, null, null,
					"time desc", "20");
		}

		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * A page of up to 20 prompts whose sender is outside the literal list, returned oldest first.
	 * getPromptMessageList(int, long) below selects the same rows newest first. Errors are
	 * printed, and the list collected so far is returned.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListSystem(
			int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		// The list holds the values of nine admins constants, from DIANZAN_ADMIN to
		// ADMIN_INFO_STATION. ADMIN_ZJ_STEWARD is not in it, so rows from that sender pass this
		// filter.
		String notIn = "('288747','288746','307570','309661','377170','407371','666','419151','429755')";
		try {
			if (time > 0) {
				cursor = db.query(TABLE_PROMPT, null,
						"myid=? and time<? and senderuid not in " + notIn,
						new String[] { String.valueOf(myid),
								String.valueOf(time) }, null, null,
						"time desc", "20");
			} else {
				cursor = db.query(TABLE_PROMPT, null,
						"myid=? and senderuid not in " + notIn,
						new String[] { String.valueOf(myid) }, null, null,
						"time desc", "20");
			}

			// The reverse walk turns the 20 time-desc rows into ascending time order.
			for (boolean hasData = cursor.moveToLast(); hasData; hasData = cursor
					.moveToPrevious()) {
				list.add(PromptMessageBNSFactory
						.createPromptMessageBNS(PromptMessageDtoFactory
								.getInstance().getMessageDtoFromDB(cursor)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return list;
	}

	/**
	 * A page of up to 20 YOUHUIQUAN_ADMIN prompts, newest first.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageListYOUHUIQUAN(
			Context context, int myid, long time) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if (time > 0) {
			cursor = db.query(TABLE_PROMPT, null,
					"myid=? and time<? and senderuid=?", new String[] {
							String.valueOf(myid), String.valueOf(time),
							String.valueOf(YOUHUIQUAN_ADMIN) }, null, null,
					"time desc", "20");
		} else {
			cursor = db.query(TABLE_PROMPT, null, "myid=? and senderuid=?",
					new String[] { String.valueOf(myid),
							String.valueOf(YOUHUIQUAN_ADMIN) }, null, null,
					"time desc", "20");
		}

		while (cursor.moveToNext()) {
			list.add(PromptMessageBNSFactory
					.createPromptMessageBNS(PromptMessageDtoFactory
							.getInstance().getMessageDtoFromDB(cursor)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Reads the lastid stored under uid -1 by setRandomUid. Returns 0 when no such row exists.
	 */
	public synchronized int getRandomUid() {
		int result = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_LAST_ID, null, "uid='-1'", null, null, null,
				null);

		// uid is the primary key, so at most one row matches and the loop keeps its lastid.
		while (c.moveToNext()) {
			result = c.getInt(1);
			System.out.println("random uid = " + result);
		}
		c.close();

		db.close();
		return result;
	}

	/**
	 * Adds the unread prompts from senders outside five ids to the unread counters of
	 * conversations whose target is not black-listed by uid. The five ids are the values of
	 * HAOYOUQUAN_ADMIN, YOUHUIQUAN_ADMIN, ADMIN_ASSIGNMENT, MALL_ADMIN and ADMIN_INFO_STATION.
	 */
	public synchronized int getTotalUnreadCount(String uid) {
		SQLiteDatabase db = getReadableDatabase();

		String whereClause = "select count(*) from prompt_message where myid = ? and isread = 0 and senderuid not in(307570,377170,419151,666,429755)";
		String[] whereArgs = new String[] { uid };

		Cursor cursorPrompt = db.rawQuery(whereClause, whereArgs);
		cursorPrompt.moveToFirst();
		int unreadCount = cursorPrompt.getInt(0);

		Cursor cursor = db.query(TABLE_CONVERSATION, null, "myid=?",
				new String[] { uid }, null, null, "time desc");

		List<ConversationDto> list = new ArrayList<ConversationDto>();
		List<ConversationDto> tmpList = new ArrayList<ConversationDto>();
		while (cursor.moveToNext())
			list.add(getConversation(cursor));
		try {
			// A non-numeric uid throws here. The catch then leaves unreadCount at the prompt count
			// alone, with no conversation counts added.
			Set<Integer> filter = getBlackList(Integer.parseInt(uid));
			// ======过滤黑名单用户=========================
			for (int i = 0; i < list.size(); i++) {
				ConversationDto conv = list.get(i);
				int targetId = conv.getTargetId();
				if (filter.contains(targetId)) {
					// After remove, the next element shifts into index i. Stepping i back keeps
					// that element from being skipped.
					list.remove(i);
					tmpList.add(conv);
					i--;
				}
			}
			list.addAll(tmpList);

			// Example: 4 unread prompts, plus conversations with unread 2 and 3 where the target
			// of the 3 is black-listed, gives 6.
			for (ConversationDto dto : list) {
				if (!filter.contains(dto.getTargetId()))
					unreadCount = unreadCount + dto.getUnread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cursorPrompt.close();
		cursor.close();
		db.close();
		return unreadCount;

	}

	/**
	 * Counts unread ADMIN_ASSIGNMENT prompts of the logged-in user that are newer than the moment
	 * given by DateUtil.gainCurrentDate. An empty uid returns 0 before the database is opened.
	 */
	public synchronized int hasAssignmentUnreadCount() {
		SQLiteDatabase db;
		String uid = UserManager.sharedUserManager(ZstjApp.getInstance())
				.getUid();
		if (TextUtils.isEmpty(uid)) {
			return 0;// 未登陆
		}
		int unreadCount = 0;
		// This is compared against the stored time column, so both must use the same millisecond
		// scale as Date.getTime().
		long startTime = DateUtil.gainCurrentDate().getTime();
		String whereClause = "select count(*) from prompt_message where myid = ? and senderuid = ? and isread = 0 and time>?";
		db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			cursor = db.rawQuery(whereClause, new String[] { uid,
					String.valueOf(CometMessageDBUtil.ADMIN_ASSIGNMENT),
					String.valueOf(startTime) });
			cursor.moveToFirst();
			unreadCount = cursor.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return unreadCount;

	}

	/**
	 * Adds up the unread column over all of the user's conversations. The total counts messages,
	 * not conversations.
	 */
	public synchronized int hasSumUnreadedChatMessage(int myid) {
		int count = 0;

		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.rawQuery(
				"select sum(unread) from conversation where myid =?",
				new String[] { String.valueOf(myid) });
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();

		return count;

	}

	/**
	 * For a sender in admins, counts that sender's unread prompts. Any other sender gets the count
	 * of unread prompts outside a nine-id list. Errors are printed and 0 is returned.
	 */
	public synchronized int hasUnreadMessageCount(int uid, int senderuid) {
		int result = 0;
		String sql = null;
		String[] whereArgs = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();

			if (Arrays.asList(admins).contains(senderuid)) {
				sql = "select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?";
				whereArgs = new String[] { String.valueOf(uid),
						String.valueOf(senderuid) };
				cursor = db.rawQuery(sql, whereArgs);

			} else {
				// The list leaves out ADMIN_ZJ_STEWARD even though it is in admins. Such a sender
				// takes the first branch for its own count, and its rows also fall into this group
				// count.
				sql = "select count(*) from prompt_message where myid = ? and isread = 0 and senderuid not in "
						+ ("('" + CometMessageDBUtil.DIANZAN_ADMIN + "','"
								+ CometMessageDBUtil.PINGLUN_ADMIN + "','"
								+ CometMessageDBUtil.HAOYOUQUAN_ADMIN + "','"
								+ CometMessageDBUtil.ATTENTION_ADMIN + "','"
								+ CometMessageDBUtil.YOUHUIQUAN_ADMIN + "','"
								+ CometMessageDBUtil.NOTICE_AT_ADMIN + "','"
								+ CometMessageDBUtil.MALL_ADMIN + "','"
								+ CometMessageDBUtil.ADMIN_ASSIGNMENT + "','"
								+ CometMessageDBUtil.ADMIN_INFO_STATION + "')");
				whereArgs = new String[] { String.valueOf(uid) };
				cursor = db.rawQuery(sql, whereArgs);
			}

			cursor.moveToFirst();
			result = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return result;
	}

	/**
	 * Counts conversations that have any unread message. Three conversations with 5, 1 and 0
	 * unread give 2.
	 */
	public synchronized int hasUnreadedChatMessage(int myid) {
		int count = 0;

		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query(TABLE_CONVERSATION, null,
				"myid=? and unread>0", new String[] { String.valueOf(myid) },
				null, null, null);
		count = cursor.getCount();
		cursor.close();
		db.close();

		return count;

	}

	/**
	 * Six admin senders each get a count of their own unread prompts. Every other value,
	 * ADMIN_ASSIGNMENT included, falls to the final branch and its seven-id exclusion list.
	 */
	@Deprecated
	public synchronized int hasUnreadedMessageCount(int uid, int senderuid) {

		if (senderuid == MALL_ADMIN) {
			SQLiteDatabase db = getReadableDatabase();

			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(MALL_ADMIN) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;
		} else if (senderuid == NOTICE_AT_ADMIN) {

			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(NOTICE_AT_ADMIN) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		} else if (senderuid == PINGLUN_ADMIN) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(PINGLUN_ADMIN) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		} else if (senderuid == DIANZAN_ADMIN) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(DIANZAN_ADMIN) });

			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		} else if (senderuid == HAOYOUQUAN_ADMIN) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(HAOYOUQUAN_ADMIN) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		} else if (senderuid == ATTENTION_ADMIN) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(ATTENTION_ADMIN) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		} else if (senderuid == YOUHUIQUAN_ADMIN) {

			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid = ?",
							new String[] { String.valueOf(uid),
									String.valueOf(YOUHUIQUAN_ADMIN) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		}

		else {
			// The group count here leaves out only seven ids. Compared with hasUnreadMessageCount,
			// unread ADMIN_ASSIGNMENT and ADMIN_INFO_STATION prompts are counted here.
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from prompt_message where myid = ? and isread = 0 and senderuid not in "
									+ ("('"
											+ CometMessageDBUtil.DIANZAN_ADMIN
											+ "','"
											+ CometMessageDBUtil.PINGLUN_ADMIN
											+ "','"
											+ CometMessageDBUtil.HAOYOUQUAN_ADMIN
											+ "','"
											+ CometMessageDBUtil.ATTENTION_ADMIN
											+ "','"
											+ CometMessageDBUtil.YOUHUIQUAN_ADMIN
											+ "','"
											+ CometMessageDBUtil.NOTICE_AT_ADMIN
											+ "','"
											+ CometMessageDBUtil.MALL_ADMIN + "')"),
							new String[] { String.valueOf(uid) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;

		}

	}

	/**
	 * Inserts msg into tablename and writes the new local id back into msg.getData(). It returns
	 * that id, or 0 when an exception happens before one is assigned. forceSend is for messages
	 * that have no server id yet.
	 */
	public synchronized int insertMessage(String tablename, MessageBNS msg,
			boolean forceSend) {
		SQLiteDatabase db = getWritableDatabase();
		int msgId = 0;
		try {
			if (forceSend) {
				ContentValues values = new ContentValues();
				// The row is first inserted with only remoteid 0 so that SQLite hands out an id.
				// Because remoteid is UNIQUE, replace would delete any other row holding 0 at that
				// moment.
				values.put("remoteid", "0");
				msgId = (int) db.replace(tablename, null, values);

				if (msgId > 0) {
					// The negated local id becomes a temporary remote id that no other row shares,
					// since local ids differ. Row 57 gets remoteid -57 and then receives the full
					// content values.
					msg.getData().setRemoteId(-msgId);
					db.update(tablename, msg.getContentValues(), "id=?",
							new String[] { String.valueOf(msgId) });
				}
			} else {
				// Server-delivered messages get the display columns that the content values lack:
				// fromuname_color and authenticate_img for chat, and authenticate_img for prompts.
				ContentValues contentValues = msg.getContentValues();
				if (msg instanceof ChatMessageBNS) {
					contentValues.put("fromuname_color",
							((ChatMessageBNS) msg).getData()
									.getFromuname_color());
					contentValues.put("authenticate_img",
							((ChatMessageBNS) msg).getData()
									.getAuthenticate_img());
				} else if (msg instanceof PromptMessageBNS) {
					contentValues.put(
							"authenticate_img",
							((PromptMessageBNS) msg).getData()
									.getAuthenticate_img());
				}
				// A message whose remoteid is already stored replaces the old row and gets a new
				// local id, so a repeated delivery does not leave two rows.
				msgId = (int) db.replace(tablename, null, contentValues);
			}
			// On an insert error, replace returns -1, and that value is stored as the message id
			// and returned.
			msg.getData().setId(msgId);
			System.out.println("insert messsage id: " + tablename + msgId);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msgId;
	}

	/**
	 * True when at least one (myid, targetId) row exists. Duplicates make no difference.
	 */
	public synchronized boolean isBlack(int myid, int targetId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_BLACK_LIST, null,
				"myid=? and targetid=?", new String[] { String.valueOf(myid),
						String.valueOf(targetId) }, null, null, null);
		boolean isBlack = cursor.getCount() != 0;
		cursor.close();
		db.close();
		return isBlack;
	}

	/**
	 * Takes the time of the newest unread prompt outside three ids and the time of the newest
	 * conversation with unread messages. Each is 0 when absent. It tells whether the later of the
	 * two is after timein.
	 */
	public synchronized boolean isHasNewMsg(String uid, long timein) {
		SQLiteDatabase db = getReadableDatabase();

		// The three excluded ids are the values of HAOYOUQUAN_ADMIN, YOUHUIQUAN_ADMIN and
		// ADMIN_ASSIGNMENT.
		String sql4prompt = "select * from prompt_message where myid = ? and isread = 0 and senderuid not in(307570,377170,419151) order by time desc";
		Cursor conversationpromptcursor = db.rawQuery(sql4prompt,
				new String[] { uid });
		long promptTime = 0;
		if (conversationpromptcursor != null
				&& conversationpromptcursor.moveToFirst()) {
			promptTime = conversationpromptcursor.getLong(conversationpromptcursor
					.getColumnIndex("time"));
		}
		if (conversationpromptcursor != null)
			conversationpromptcursor.close();

		String sql4conversation = "select * from conversation where myid = ? and unread > 0 order by time desc";
		Cursor conversationcursor = db.rawQuery(sql4conversation,
				new String[] { uid });
		long conversationTime = 0;
		if (conversationcursor != null && conversationcursor.moveToFirst()) {
			conversationTime = conversationcursor.getLong(conversationcursor
					.getColumnIndex("time"));
		}
		if (conversationcursor != null)
			conversationcursor.close();

		db.close();

		/**
		 * 返回最新未读消息的时间是否大于 timein
		 */
		long unReadMsgTime = Math.max(promptTime, conversationTime);
		// Example: a prompt at 1000, no unread conversation and timein 900 give true. timein 1000
		// gives false because the comparison is strict.
		return unReadMsgTime <= timein ? false : true;
	}

	/**
	 * Builds the base tables and indexes, then runs the same column additions an upgraded database
	 * receives. A new file ends with the version-9 layout. SQLiteOpenHelper runs this inside one
	 * transaction.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// remoteid is UNIQUE, which lets insertMessage's replace merge repeated server messages.
		// It is also why forced sends need distinct negative placeholders.
		db.execSQL("create table '"
				+ TABLE_CHAT
				+ "'("
				+ "'id' integer primary key autoincrement,"
				+ "'type' integer,"
				+ "'message' text,"
				+ "'filepath' text,"
				+ "'speechtime' integer,"
				+ "'state' integer,"
				+ "'time' integer,"
				+ "'myid' integer,"
				+ "'targetid' integer,"
				+ "'isread' integer,"
				+ "'targetname' text,"
				+ "'avatar' text,"
				+ "'remoteid' integer UNIQUE"
				+ ")");
		db.execSQL("create index 'chat_message_index' on '" + TABLE_CHAT
				+ "'('myid'," + "'targetid'," + "'time'" + ")");

		db.execSQL("create table '"
				+ TABLE_CONVERSATION
				+ "'("
				+ "'id' integer primary key autoincrement,"
				+ "'targetid' integer,"
				+ "'myid' integer,"
				+ "'targetname' text,"
				+ "'avatar' text,"
				+ "'message' text,"
				+ "'time' integer," + "'unread' integer" + ")");
		// The index leads with time, while most conversation queries filter on myid and targetid.
		db.execSQL("create index 'conversation_index' on '" + TABLE_CONVERSATION
				+ "'('time'," + "'myid'," + "'targetid'" + ")");

		db.execSQL("create table '"
				+ TABLE_NOTICE
				+ "'("
				+ "'id' integer primary key autoincrement,"
				+ "'type' integer,"
				+ "'title' text,"
				+ "'message' text,"
				+ "'time' integer,"
				+ "'isread' integer,"
				+ "'direction' text,"
				+ "'remoteid' integer UNIQUE,"
				+ "'authorid' integer,"
				+ "'author' text,"
				+ "'myid' integer" + ")");

		db.execSQL("create index 'notice_message_index' on '" + TABLE_NOTICE
				+ "'('time'," + "'myid'" + ")");

		// uid is the primary key, so replace on this table overwrites the row with the same uid.
		// setRandomUid depends on this.
		db.execSQL("create table '" + TABLE_LAST_ID + "'(" + "'uid' integer primary key,"
				+ "'lastid' integer" + ")");

		db.execSQL("create table '"
				+ TABLE_PROMPT
				+ "'("
				+ "'id' integer primary key autoincrement,"
				+ "'type' integer,"
				+ "'time' integer,"
				+ "'isread' integer,"
				+ "'message' text,"
				+ "'title' text,"
				+ "'myid' integer,"
				+ "'remoteid' integer UNIQUE,"
				+ "'eventuid' integer,"
				+ "'eventuname' text,"
				+ "'eventavatar' text,"
				+ "'direction' text"
				+ ")");
		db.execSQL("create index 'prompt_message_index' on '" + TABLE_PROMPT
				+ "'('time'," + "'myid'" + ")");
		
		createBlackListTable(db);
		// Must run after the tables exist. The column order it produces is what getConversation's
		// positional reads expect.
		V3DBonCreate(db);
	}

	/**
	 * Applies every column addition of V3DBonUpgrade unconditionally. The later ones are wrapped
	 * in isColumnExists checks like the upgrade path.
	 */
	private void V3DBonCreate(SQLiteDatabase db) {

		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'senderuid' integer NOT NULL  DEFAULT 0");

		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'articleid' integer NOT NULL  DEFAULT 0");

		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'typeid' integer NOT NULL  DEFAULT 0");

		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'fid' integer NOT NULL  DEFAULT 0");

		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'tid' integer NOT NULL  DEFAULT 0");

		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'pid' integer NOT NULL  DEFAULT 0");

		db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN 'appurl' text"
				+ " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN 'page' text"
				+ " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_replies' text" + " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_views' text" + " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_message' text" + " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_recommend_add' text" + " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_attachments' text" + " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_bemessage' text" + " ");
		db.execSQL("ALTER table '" + TABLE_PROMPT
				+ "' add COLUMN 'event_beattachments' text" + " ");

		db.execSQL("ALTER table '" + TABLE_CHAT
				+ "' add COLUMN 'fromuname_color' text" + " ");
		db.execSQL("ALTER table '" + TABLE_CONVERSATION
				+ "' add COLUMN 'fromuname_color' text" + " ");

		// The guarded additions are skipped when isColumnExists finds the name in the table's SQL,
		// including substring matches.
		if (!isColumnExists(db, TABLE_PROMPT, "thread_info")) {
			db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN '"
					+ "thread_info" + "' text" + " ");
		}
		if (!isColumnExists(db, TABLE_PROMPT, "thread_first")) {
			db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN '"
					+ "thread_first"
					+ "' integer NOT NULL  DEFAULT 0 ");
		}

		if (!isColumnExists(db, TABLE_PROMPT, "authenticate_img")) {
			db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN '"
					+ "authenticate_img" + "' text" + " ");
		}
		if (!isColumnExists(db, TABLE_CONVERSATION, "authenticate_img")) {
			db.execSQL("ALTER table '" + TABLE_CONVERSATION + "' add COLUMN '"
					+ "authenticate_img" + "' text" + " ");
		}
		if (!isColumnExists(db, TABLE_CHAT, "authenticate_img")) {
			db.execSQL("ALTER table '" + TABLE_CHAT + "' add COLUMN '"
					+ "authenticate_img" + "' text" + " ");
		}
	}

	/**
	 * 版本升级时补建黑名单表并添加新字段
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a database at version 1 gets the black_list table here. Then the column additions
		// are applied according to oldVersion.
		if (oldVersion == 1) {
			createBlackListTable(db);
		}
		V3DBonUpgrade(db, oldVersion, newVersion);

	}

	/**
	 * The thresholds add up. A version-2 database runs all four blocks, and one at version 5 to 7
	 * runs only the last two. The <3 and <4 blocks have no existence checks, so a column already
	 * present makes ALTER TABLE throw and the upgrade fail.
	 */
	private void V3DBonUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

		if (oldVersion < 3) {
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'senderuid' integer NOT NULL  DEFAULT 0");

			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'articleid' integer NOT NULL  DEFAULT 0");

			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'typeid' integer NOT NULL  DEFAULT 0");

			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'fid' integer NOT NULL  DEFAULT 0");

			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'tid' integer NOT NULL  DEFAULT 0");

			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'pid' integer NOT NULL  DEFAULT 0");

			db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN 'appurl' text"
					+ " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN 'page' text"
					+ " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_replies' text" + " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_views' text" + " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_message' text" + " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_recommend_add' text" + " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_attachments' text" + " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_bemessage' text" + " ");
			db.execSQL("ALTER table '" + TABLE_PROMPT
					+ "' add COLUMN 'event_beattachments' text" + " ");
		}
		if (oldVersion < 4) {
			db.execSQL("ALTER table '" + TABLE_CHAT
					+ "' add COLUMN 'fromuname_color' text" + " ");
			db.execSQL("ALTER table '" + TABLE_CONVERSATION
					+ "' add COLUMN 'fromuname_color' text" + " ");
		}

		// From here on each ALTER is guarded, so these blocks can run against tables that already
		// have the columns.
		if (oldVersion < 8) {
			if (!isColumnExists(db, TABLE_PROMPT, "thread_info")) {
				db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN '"
						+ "thread_info" + "' text" + " ");
			}
			if (!isColumnExists(db, TABLE_PROMPT, "thread_first")) {
				db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN '"
						+ "thread_first"
						+ "' integer NOT NULL  DEFAULT 0 ");
			}

		}
		if (oldVersion < 9) {

			if (!isColumnExists(db, TABLE_PROMPT, "authenticate_img")) {
				db.execSQL("ALTER table '" + TABLE_PROMPT + "' add COLUMN '"
						+ "authenticate_img" + "' text"
						+ " ");
			}
			if (!isColumnExists(db, TABLE_CONVERSATION, "authenticate_img")) {
				db.execSQL("ALTER table '" + TABLE_CONVERSATION + "' add COLUMN '"
						+ "authenticate_img" + "' text"
						+ " ");
			}
			if (!isColumnExists(db, TABLE_CHAT, "authenticate_img")) {
				db.execSQL("ALTER table '" + TABLE_CHAT + "' add COLUMN '"
						+ "authenticate_img" + "' text"
						+ " ");
			}
		}

	}

	/**
	 * Returns the newest row for the pair, or null when none exists. The limit of 20 does not
	 * change which row comes first.
	 */
	public synchronized ConversationDto queryConversation(int myid, int targetid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_CONVERSATION, null, "myid=? and targetid=?",
				new String[] { String.valueOf(myid), String.valueOf(targetid) },
				null, null, "time desc", "20");

		ConversationDto conversationDto = null;
		if (cursor.moveToFirst())
			conversationDto = getConversation(cursor);

		cursor.close();
		db.close();
		return conversationDto;
	}

	/**
	 * Marks every prompt of myid read, admin senders included.
	 */
	public synchronized void readAllPrompt(int myid) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("isread", 1);
		db.update(TABLE_PROMPT, values, "myid=?", new String[] { String.valueOf(myid) });
		db.close();

	}

	/**
	 * Resets the conversation's unread counter. The isread flags of its chat_message rows are left
	 * unchanged.
	 */
	public synchronized void readConversation(int myid, int targetid) {
		SQLiteDatabase db = getWritableDatabase();

		String whereClause = "myid=? and targetid=?";
		String[] whereArgs = new String[] { String.valueOf(myid),
				String.valueOf(targetid) };

		ContentValues values = new ContentValues();
		values.put("unread", 0);

		db.update(TABLE_CONVERSATION, values, whereClause, whereArgs);

		db.close();

	}

	/**
	 * Acts only for PINGLUN_ADMIN and marks the single prompt with that remoteid read. Any other
	 * senderid returns without touching the database.
	 */
	public synchronized void readMessage(int uid, int senderid, int remoteid) {
		if (senderid == PINGLUN_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ uid + "' and senderuid = '" + senderid
					+ "' and remoteid = '" + remoteid + "'");
			db.close();
		}
	}

	/**
	 * Six admin ids mark only their own prompts read. Any other value marks every prompt outside a
	 * seven-id list read.
	 */
	@Deprecated
	public synchronized void readedMessage(int myid, int senderuid) {
		if (senderuid == MALL_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();
		} else if (senderuid == NOTICE_AT_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();

		} else if (senderuid == PINGLUN_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();

		} else if (senderuid == DIANZAN_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();

		} else if (senderuid == HAOYOUQUAN_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();

		} else if (senderuid == ATTENTION_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();

		} else if (senderuid == YOUHUIQUAN_ADMIN) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid + "' and senderuid = '" + senderuid + "'");
			db.close();

		}

		else {
			// This seven-id list lacks ADMIN_ASSIGNMENT, ADMIN_INFO_STATION and ADMIN_ZJ_STEWARD,
			// so their prompts are marked read here too.
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
					+ myid
					+ "' and senderuid not in "
					+ ("('288747','288746','307570','309661','407371','377170','666')"));
			db.close();

		}

	}

	/**
	 * Deletes every matching row, duplicates included. Returns true when at least one row was
	 * removed.
	 */
	public synchronized boolean removeFromBlackList(int myid, int targetId) {
		SQLiteDatabase db = getWritableDatabase();
		boolean isChangeOk = db.delete(TABLE_BLACK_LIST,
				"myid=? and targetid=?", new String[] { String.valueOf(myid),
						String.valueOf(targetId) }) > 0;
		db.close();
		return isChangeOk;
	}

	/**
	 * Stores uid as lastid under the fixed key -1. The primary key on uid makes each call
	 * overwrite the last, and getRandomUid reads it back.
	 */
	public synchronized void setRandomUid(int uid) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", -1);
		values.put("lastid", uid);

		db.replace(TABLE_LAST_ID, null, values);
		System.out.println("save random id: " + uid);

		db.close();
	}

	/**
	 * Changes only the state column of the chat row with that local id.
	 */
	public synchronized void updateChatMessageState(long id, int state) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = "id=?";
		String[] whereArgs = new String[] { String.valueOf(id) };

		ContentValues values = new ContentValues();
		values.put("state", state);
		db.update(TABLE_CHAT, values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Upserts the conversation for (myid, targetid) and adds the incoming unread count to the
	 * stored one. readed has no effect on the counter.
	 */
	public synchronized void updateConversation(ConversationDto conversation,
			boolean readed) {

		String whereClause = "myid=? and targetid=?";
		String[] whereArgs = new String[] {
				String.valueOf(conversation.getMyId()),
				String.valueOf(conversation.getTargetId()) };

		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("myid", conversation.getMyId());
		values.put("targetid", conversation.getTargetId());
		values.put("targetname", conversation.getTargetName());
		values.put("message", conversation.getMessage());
		values.put("avatar", conversation.getImgUrl());
		values.put("time", conversation.getTime());

		// With readed true, fromuname_color and authenticate_img are not written. An update then
		// keeps the stored values, and a new row gets them empty.
		if (!readed) {
			values.put("fromuname_color", conversation.getFromuname_color());
			values.put("authenticate_img",
					conversation.getAuthenticate_img());
		}

		Cursor cursor = db.query(TABLE_CONVERSATION, null, whereClause,
				whereArgs, null, null, null);

		// Example: stored unread 3 and incoming 2 give 5. Passing 0 updates the other fields but
		// keeps the count, and readConversation is what resets it.
		if (cursor.moveToNext()) {
			int unred = cursor.getInt(cursor.getColumnIndex("unread"));
			values.put("unread", unred + conversation.getUnread());
			db.update(TABLE_CONVERSATION, values, whereClause, whereArgs);
		} else {
			values.put("unread", conversation.getUnread());
			db.replace(TABLE_CONVERSATION, null, values);
		}
		cursor.close();

		db.close();
	}

	/**
	 * Keeps lastid for uid from going backwards. With 50 stored, 40 changes nothing and 60
	 * replaces it. A missing row is inserted with the given value.
	 */
	public synchronized void updateLastId(long lastid, int uid) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("lastid", lastid);

		String[] whereArgs = new String[] { String.valueOf(uid) };
		Cursor c = db.query(TABLE_LAST_ID, null, "uid=?",
				whereArgs, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				long oldID = c.getLong(1);
				if (oldID < lastid)
					db.update(TABLE_LAST_ID, values, "uid=?", whereArgs);
			} else {
				values.put("uid", uid);
				db.replace(TABLE_LAST_ID, null, values);
			}
			c.close();
		}

		db.close();
	}

	/**
	 * Overwrites the row whose local id equals bns.getData().getId(). The message must have been
	 * stored first, so that the id exists.
	 */
	public synchronized void updateMessage(MessageBNS bns, String dbTable) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = "id=?";

		String[] whereArgs = new String[] { String.valueOf(bns.getData()
				.getId()) };

		db.update(dbTable, bns.getContentValues(), whereClause, whereArgs);

		db.close();
	}

	/**
	 * Sets isread on one chat_message row by local id, without changing the conversation's unread
	 * counter.
	 */
	public synchronized void voiceReaded(long id) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isread", 1);

		String whereClause = "id=?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		db.update(TABLE_CHAT, values, whereClause, whereArgs);
		db.close();

	}

	/**
	 * 将该发送者（或所有非管理员发送者）的提醒消息标记为已读
	 */
	public synchronized void readMessage(final int uid, final int senderid) {
		// For a sender in admins, only that sender's prompts are marked. For any other sender, all
		// prompts outside the nine-id literal are marked. An SQLException is printed, and the
		// finally block still closes the handle.
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			if (Arrays.asList(admins).contains(senderid)) {
				db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
						+ uid + "' and senderuid = '" + senderid + "'");
			} else {
				db.execSQL("UPDATE prompt_message SET isread = 1  WHERE myid= '"
						+ uid
						+ "' and senderuid not in "
						+ ("('288747','288746','307570','309661','407371','377170','666','419151','429755')"));
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Selects the same rows as getPromptMessageListSystem but keeps them newest first, up to 20
	 * rows older than timeStamp. A timeStamp of 0 or less takes the newest page, and errors return
	 * the list collected so far.
	 */
	public synchronized List<PromptMessageBNS> getPromptMessageList(int uid,
			long timeStamp) {
		List<PromptMessageBNS> list = new ArrayList<PromptMessageBNS>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		String notIn = "('288747','288746','307570','309661','377170','407371','666','419151','429755')";
		try {

			if (timeStamp > 0) {
				cursor = db.query(TABLE_PROMPT, null,
						"myid=? and time<? and senderuid not in " + notIn,
						new String[] { String.valueOf(uid),
						String.valueOf(timeStamp) }, null, null, "time desc",
						"20");
			} else {
				cursor = db.query(TABLE_PROMPT, null,
						"myid=? and senderuid not in " + notIn,
						new String[] { String.valueOf(uid) }, null, null,
						"time desc", "20");
			}
			while (cursor.moveToNext()) {
				list.add(PromptMessageBNSFactory
						.createPromptMessageBNS(PromptMessageDtoFactory
								.getInstance().getMessageDtoFromDB(cursor)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return list;
	}

}
