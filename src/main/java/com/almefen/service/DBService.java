/*
 * Keeps one open helper per process, handed out by getSharedDBService, and every public method
 * reads or writes through it. Single-value reads go through queryString or exists, and simple
 * writes go through exec. These helpers, like the list readers with their own cursors, print and
 * swallow any exception, so callers get null, false, an empty or partial list, or a write that did
 * nothing instead of an error. Only addConfigItem and insertTitleItem group statements in an
 * explicit transaction, and exceptions from those two reach the caller. Cursors are closed in
 * finally blocks on every read path.
 */
package com.almefen.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.HotSearchDto;
import com.almefen.dto.ChannelTypeDto;
import com.almefen.dto.Collection;
import com.almefen.dto.ContentDto;
import com.almefen.dto.DataTypeDto;
import com.almefen.dto.TitleListDto;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of the app database "zixuntianjin" (built by DataBaseHelper from the bundled copy): settings
 * (vnews_sysconfig), channels, titles and contents, subscriptions (vnews_map), collections, and the
 * local marks of likes, reads, favourites, follows and tags. The tables the bundled schema lacks
 * are created when the database opens.
 */
public class DBService extends SQLiteOpenHelper {

	public static final String DB_NAME = "zixuntianjin";
	/**
	 * The version stays at 1 and onUpgrade is empty. A schema change therefore reaches existing
	 * installs only through the CREATE TABLE IF NOT EXISTS statements run in onOpen, so new tables
	 * appear but columns added to an existing table do not.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Created lazily under the class lock in getSharedDBService and then shared for the life of
	 * the process.
	 */
	private static DBService sharedDBService;

	// vnews_sysconfig is not among them: DataBaseHelper builds it with its default rows, and its
	// check rebuilds the database when that table is missing
	private static final String[] LOCAL_TABLES = {
			"CREATE TABLE IF NOT EXISTS isluntanzan_table (zanid TEXT NOT NULL PRIMARY KEY)",
			"CREATE TABLE IF NOT EXISTS isreadzx_table (articleid TEXT NOT NULL PRIMARY KEY)",
			"CREATE TABLE IF NOT EXISTS iszxzan_table (zanid TEXT NOT NULL PRIMARY KEY)",
			"CREATE TABLE IF NOT EXISTS vnews_channel (channel_id text NOT NULL PRIMARY KEY, channel_name text,"
					+ " channel_sort integer DEFAULT 0, channel_select integer DEFAULT 0, channel_type integer DEFAULT 0, channel_ttype text)",
			"CREATE TABLE IF NOT EXISTS vnews_channeltype (id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid Integer,"
					+ " type text, time INT, desc INT, typeid TEXT)",
			"CREATE TABLE IF NOT EXISTS vnews_collection (id Integer PRIMARY KEY AUTOINCREMENT NOT NULL, title text NOT NULL,"
					+ " content text NOT NULL, date text NOT NULL, type text NOT NULL, img text, typeid text NOT NULL,"
					+ " channeltype text NOT NULL, intenttype text NOT NULL, oldsectionid text, contents TEXT NOT NULL,"
					+ " imgs TEXT, linkcontent TEXT, weoboimgpic TEXT)",
			"CREATE TABLE IF NOT EXISTS vnews_content (id INTEGER PRIMARY KEY AUTOINCREMENT, channeltype text, typeid Integer,"
					+ " preid Integer, nextid Integer, title CHAR, context text, time CHAR, source CHAR, linkcontent CHAR,"
					+ " oldtypeid INTEGER, fromoffdownload INTEGER, expanddata TEXT, shareImageUrl CHAR, assignShare INTEGER,"
					+ " shareSinaWeibo CHAR, shareWeiXinFriends CHAR, shareWeiXinFriendCircle CHAR)",
			"CREATE TABLE IF NOT EXISTS vnews_map (id Integer, sectionid Integer, type text, pic text, name text,"
					+ " followno INTEGER, isOffdownload INTEGER, url TEXT)",
			"CREATE TABLE IF NOT EXISTS vnews_title (id INTEGER PRIMARY KEY AUTOINCREMENT, itemid Integer, typeid Integer,"
					+ " title text, pic text, context text, dateTime text, localdatetime text, isread INTEGER DEFAULT 0,"
					+ " adtype INTEGER, adchannelid INTEGER, adcontentid INTEGER, assignShare INT, shareSinaWeibo CHAR,"
					+ " shareWeiXinFriends CHAR, shareWeiXinFriendCircle CHAR)",
			"CREATE TABLE IF NOT EXISTS vnews_webcontent_cache (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ " channelid TEXT NOT NULL, articleid text NOT NULL, content text NOT NULL,"
					+ " CONSTRAINT vnews_uniques UNIQUE (channelid COLLATE NOCASE ASC, articleid COLLATE NOCASE ASC))",
			// local marks that the bundled schema does not hold
			"CREATE TABLE IF NOT EXISTS iszanliebiao_table (zanid TEXT NOT NULL PRIMARY KEY)",
			"CREATE TABLE IF NOT EXISTS issavefavorite_table (favkey TEXT NOT NULL PRIMARY KEY, favid TEXT)",
			"CREATE TABLE IF NOT EXISTS luntan_content (tid TEXT NOT NULL PRIMARY KEY, content TEXT)",
			"CREATE TABLE IF NOT EXISTS chat_limit (myuid TEXT NOT NULL, touid TEXT NOT NULL, PRIMARY KEY (myuid, touid))",
			"CREATE TABLE IF NOT EXISTS user_tags (uid TEXT NOT NULL, tagid TEXT NOT NULL, PRIMARY KEY (uid, tagid))",
			"CREATE TABLE IF NOT EXISTS search_history (keyword TEXT NOT NULL PRIMARY KEY, url TEXT, time INTEGER)",
			"CREATE TABLE IF NOT EXISTS vnews_channellistitem (id INTEGER PRIMARY KEY AUTOINCREMENT, sectiontype Integer,"
					+ " title text, pic text, sectionid Integer, type text, time BIGINT, url text)" };

	private DBService(Context context) {
		// The application context is taken so that the static singleton does not keep the caller's
		// activity alive.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized ensures that two first callers on different threads still get one instance; the
	 * context passed on later calls is ignored.
	 */
	public static synchronized DBService getSharedDBService(Context context) {
		if (sharedDBService == null) {
			sharedDBService = new DBService(context);
		}
		return sharedDBService;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database is first created; IF NOT EXISTS keeps a table that is already
		// there from causing an error.
		for (String sql : LOCAL_TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// A read-only connection cannot run DDL, so the tables are created on the next writable
		// open instead. Running the list on every writable open adds any table that the database
		// file lacks.
		if (!db.isReadOnly()) {
			for (String sql : LOCAL_TABLES) {
				db.execSQL(sql);
			}
		}
	}

	/**
	 * No migrations: tables are added by onOpen instead.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---- helpers

	private String queryString(String sql, String... args) {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, args);
			// Only column 0 of the first row is returned and further rows are ignored. A SQL NULL
			// in that column comes back as null, just like no row.
			return c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closed in finally, so the cursor is released on the early return and on the
			// exception path alike.
			if (c != null) c.close();
		}
	}

	private boolean exists(String sql, String... args) {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, args);
			// True when at least one row matches; what the row holds does not matter.
			return c.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (c != null) c.close();
		}
	}

	/**
	 * A failed write is only logged, so callers cannot tell a failed insert or delete from a
	 * completed one.
	 */
	private void exec(String sql, Object... args) {
		try {
			getWritableDatabase().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String s(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		// getColumnIndex gives -1 for a column that is not in the cursor, which is read as null
		// instead of throwing.
		return i < 0 ? null : c.getString(i);
	}

	// ---- settings (vnews_sysconfig)

	/** The stored value, or null when the key was never set. */
	public String getConfigItem(String key) {
		// ORDER BY id DESC picks the newest row if an item was stored more than once;
		// addConfigItem keeps one row per item.
		return queryString("SELECT value FROM vnews_sysconfig WHERE item = ? ORDER BY id DESC LIMIT 1", key);
	}

	public void addConfigItem(String key, String value) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// Delete and insert share one transaction, so a failed insert rolls the delete back and
		// the old value stays.
		try {
			db.execSQL("DELETE FROM vnews_sysconfig WHERE item = ?", new Object[]{key});
			db.execSQL("INSERT INTO vnews_sysconfig (item, value) VALUES (?, ?)", new Object[]{key, value});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void modifyConfigItem(String key, String value) {
		// Same as addConfigItem: the old row is replaced, and a missing key is simply added.
		addConfigItem(key, value);
	}

	public void removeConfigItem(String key) {
		exec("DELETE FROM vnews_sysconfig WHERE item = ?", key);
	}

	/** Keeps the user's record (JSON) as the "userinfo" setting. */
	public void addUserInfo(String userInfoJson) {
		addConfigItem("userinfo", userInfoJson);
	}

	// ---- likes, reads, favourites

	public void addIsLuntan_zan(String zanid) {
		// INSERT OR REPLACE on the primary key means repeated likes store one row.
		exec("INSERT OR REPLACE INTO isluntanzan_table (zanid) VALUES (?)", zanid);
	}

	public void deleteIsLuntan_zan(String zanid) {
		exec("DELETE FROM isluntanzan_table WHERE zanid = ?", zanid);
	}

	/** The id when the post is liked here, else null. */
	public String selectIsLuntan_zan(String zanid) {
		return queryString("SELECT zanid FROM isluntanzan_table WHERE zanid = ?", zanid);
	}

	/** "1" when the post is liked here, else "0" (for the web pages). */
	public String selectIsLuntanzan_web(String zanid) {
		// Example: a liked id gives "1"; an unknown id, or a failed read, gives "0".
		return selectIsLuntan_zan(zanid) != null ? "1" : "0";
	}

	/** Likes in the forum lists: the key is uid_pid_tid or pid_tid. */
	public boolean selectIszan_Liebiao(String zanid) {
		// Checks isluntanzan_table first and iszanliebiao_table only on a miss; a hit in either
		// counts as liked.
		return exists("SELECT zanid FROM isluntanzan_table WHERE zanid = ?", zanid)
				|| exists("SELECT zanid FROM iszanliebiao_table WHERE zanid = ?", zanid);
	}

	public void addIsZixunComment_zan(String zanid) {
		exec("INSERT OR REPLACE INTO iszxzan_table (zanid) VALUES (?)", zanid);
	}

	public String selectIsZX_zan(String zanid) {
		return queryString("SELECT zanid FROM iszxzan_table WHERE zanid = ?", zanid);
	}

	public void deleteIsZixunComment_zan(String zanid) {
		exec("DELETE FROM iszxzan_table WHERE zanid = ?", zanid);
	}

	public void addIsread_zixun(String articleid) {
		// Repeated reads of an article keep one row because of the primary key.
		exec("INSERT OR REPLACE INTO isreadzx_table (articleid) VALUES (?)", articleid);
	}

	public boolean selectIsread_zixun(String articleid) {
		return exists("SELECT articleid FROM isreadzx_table WHERE articleid = ?", articleid);
	}

	public void delIsread_zixun() {
		exec("DELETE FROM isreadzx_table");
	}

	public void addIsSavefavorite(String key, String favid) {
		// Rows are keyed by favkey, so saving the same key again replaces its favid.
		exec("INSERT OR REPLACE INTO issavefavorite_table (favkey, favid) VALUES (?, ?)", key, favid);
	}

	/** The favourite id when the thread is kept as favourite, else null. */
	public String selectIsSaveFavorite(String key) {
		return queryString("SELECT favid FROM issavefavorite_table WHERE favkey = ?", key);
	}

	public void deleteIsSaveFavorite(String key, String favid) {
		// Removes every row whose key matches or whose favid matches, so one call can drop more
		// than one entry.
		exec("DELETE FROM issavefavorite_table WHERE favkey = ? OR favid = ?", key, favid);
	}

	/** A thread's content kept for reading offline. */
	public void addLuntanContent(String tid, String content) {
		// Replaces any earlier copy of the same thread.
		exec("INSERT OR REPLACE INTO luntan_content (tid, content) VALUES (?, ?)", tid, content);
	}

	/** The kept content of a thread, or null. */
	public String getLuntanContent(String tid) {
		return queryString("SELECT content FROM luntan_content WHERE tid = ?", tid);
	}

	// ---- follows and tags

	/** Remembers that myuid follows touid (only followed users may send chat messages). */
	public void addChatLimit(String myuid, String touid) {
		exec("INSERT OR REPLACE INTO chat_limit (myuid, touid) VALUES (?, ?)", myuid, touid);
	}

	/** Forgets that myuid follows touid (note the order: the followed user first). */
	public void deleteChatLimit(String touid, String myuid) {
		exec("DELETE FROM chat_limit WHERE myuid = ? AND touid = ?", myuid, touid);
	}

	public boolean selectIsChatLimit(String myuid, String touid) {
		// The lookup takes myuid then touid, in the same order addChatLimit stores them.
		return exists("SELECT touid FROM chat_limit WHERE myuid = ? AND touid = ?", myuid, touid);
	}

	public void saveTag(String uid, String tagid) {
		// The (uid, tagid) pair is the key, so saving a tag twice keeps one row.
		exec("INSERT OR REPLACE INTO user_tags (uid, tagid) VALUES (?, ?)", uid, tagid);
	}

	public void removeTag(String uid, String tagid) {
		exec("DELETE FROM user_tags WHERE uid = ? AND tagid = ?", uid, tagid);
	}

	public boolean isTagSaved(String uid, String tagid) {
		return exists("SELECT tagid FROM user_tags WHERE uid = ? AND tagid = ?", uid, tagid);
	}

	public void insertHistorySearchKeyword(String keyword, String url) {
		// Searching the same keyword again replaces its row, so its url and time are renewed and
		// it moves to the top of the history.
		exec("INSERT OR REPLACE INTO search_history (keyword, url, time) VALUES (?, ?, ?)",
				keyword, url, System.currentTimeMillis());
	}

	/** The last ten search keywords, newest first (empty when there are none). */
	public List<HotSearchDto.SearchHotKeyWords> selectLast10lines() {
		List<HotSearchDto.SearchHotKeyWords> list = new ArrayList<>();
		Cursor c = null;
		try {
			// LIMIT 10 over time DESC: with 15 keywords stored, the 5 oldest are left out.
			c = getReadableDatabase().rawQuery("SELECT url, keyword FROM search_history ORDER BY time DESC LIMIT 10", null);
			while (c.moveToNext()) list.add(new HotSearchDto.SearchHotKeyWords(c.getString(0), c.getString(1)));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		// If the query fails, the rows read so far, possibly none, are returned.
		return list;
	}

	// ---- channels and subscriptions

	/** The channels listed under one channel type of the "more channels" screen. */
	public List<ChannelDataDto> getChannelListItemList(String typeid) {
		List<ChannelDataDto> list = new ArrayList<>();
		Cursor c = null;
		try {
			// Ordered by id, so rows keep the order in which they were inserted.
			c = getReadableDatabase().rawQuery(
					"SELECT sectionid, title, pic, type, url, sectiontype FROM vnews_channellistitem WHERE sectiontype = ? ORDER BY id",
					new String[]{typeid});
			while (c.moveToNext()) {
				ChannelDataDto dto = new ChannelDataDto();
				dto.setSectionId(c.getString(0));
				dto.setName(c.getString(1));
				dto.setImgPic(c.getString(2));
				dto.setType(c.getString(3));
				dto.setUrl(c.getString(4));
				dto.setSectionType(c.getString(5));
				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	/**
	 * Returns null when no channel has that id or when the read fails.
	 */
	public ChannelDataDto getChannelItem(String sectionid) {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(
					"SELECT channel_id, channel_name, channel_type FROM vnews_channel WHERE channel_id = ?",
					new String[]{sectionid});
			if (!c.moveToFirst()) {
				return null;
			}
			ChannelDataDto dto = new ChannelDataDto();
			dto.setSectionId(c.getString(0));
			dto.setName(c.getString(1));
			dto.setType(c.getString(2));
			// channel_type fills both the type and the section type, since vnews_channel keeps a
			// single type column.
			dto.setSectionType(c.getString(2));
			return dto;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) c.close();
		}
	}

	public int getChannelTypeBySectionid(String sectionid) {
		// Looks in the subscriptions first, then the channel table, then the directory; the first
		// table that has the section wins.
		String t = queryString("SELECT type FROM vnews_map WHERE sectionid = ?", sectionid);
		if (t == null) {
			t = queryString("SELECT channel_type FROM vnews_channel WHERE channel_id = ?", sectionid);
		}
		if (t == null) { // a channel of the "more channels" directory
			t = queryString("SELECT type FROM vnews_channellistitem WHERE sectionid = ?", sectionid);
		}
		try {
			// A missing or non-numeric type comes back as 0; for example "abc" gives 0 and "3"
			// gives 3.
			return t == null ? 0 : Integer.parseInt(t);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public List<ChannelTypeDto> getChannelTypeIdList() {
		List<ChannelTypeDto> list = new ArrayList<>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(
					"SELECT DISTINCT typeid, type FROM vnews_channeltype ORDER BY id", null);
			while (c.moveToNext()) {
				ChannelTypeDto dto = new ChannelTypeDto();
				dto.setTypeId(c.getString(0));
				dto.setTypeName(c.getString(1));
				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	public void insertMapItem(String sectionid, String type, String pic, String name, String url, int sort) {
		// sort fills both id and followno, and isOffdownload starts at 0. vnews_map has no key on
		// sectionid, so inserting the same section twice stores two rows.
		exec("INSERT INTO vnews_map (id, sectionid, type, pic, name, followno, isOffdownload, url)"
				+ " VALUES (?, ?, ?, ?, ?, ?, 0, ?)", sort, sectionid, type, pic, name, sort, url);
	}

	public void updateMapItem(String sectionid, String sort) {
		// Changes only followno, the column selectMapItem sorts by; id keeps its first value.
		exec("UPDATE vnews_map SET followno = ? WHERE sectionid = ?", sort, sectionid);
	}

	public void removeMapItem(String sectionid) {
		exec("DELETE FROM vnews_map WHERE sectionid = ?", sectionid);
	}

	public boolean hasMapItem(String sectionid) {
		return exists("SELECT sectionid FROM vnews_map WHERE sectionid = ?", sectionid);
	}

	/** The highest subscription order number (0 when there is none). */
	public int selectMapItemNumber() {
		// MAX on an empty table yields one row with NULL, which queryString returns as null and
		// this method maps to 0.
		String n = queryString("SELECT MAX(followno) FROM vnews_map");
		try {
			return n == null ? 0 : Integer.parseInt(n);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public List<DataTypeDto> selectMapItem() {
		List<DataTypeDto> list = new ArrayList<>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(
					"SELECT sectionid, type, pic, name, url FROM vnews_map ORDER BY followno", null);
			while (c.moveToNext()) {
				DataTypeDto dto = new DataTypeDto();
				dto.setSectionid(c.getString(0));
				dto.setType(c.getString(1));
				dto.setPic(c.getString(2));
				dto.setName(c.getString(3));
				dto.setUrl(c.getString(4));
				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	// ---- titles and contents

	public void insertTitleItem(List list) {
		// A null list writes nothing, and elements that are not TitleListDto are skipped.
		if (list == null) {
			return;
		}
		// All rows go into one transaction. If any statement throws, endTransaction rolls every
		// row back and the exception reaches the caller.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object o : list) {
				if (!(o instanceof TitleListDto)) continue;
				TitleListDto t = (TitleListDto) o;
				// Deleting the same (itemid, typeid) first makes a re-downloaded title replace its
				// old row instead of adding a second one.
				db.execSQL("DELETE FROM vnews_title WHERE itemid = ? AND typeid = ?",
						new Object[]{t.getId(), t.getTypeid()});
				ContentValues v = new ContentValues();
				v.put("itemid", t.getId());
				v.put("typeid", t.getTypeid());
				v.put("title", t.getTitle());
				v.put("pic", t.getPic());
				v.put("context", t.getDescription());
				v.put("dateTime", t.getDateTimeString());
				// localdatetime is the time of saving in milliseconds, not the article's own time.
				v.put("localdatetime", String.valueOf(System.currentTimeMillis()));
				// Only the string "1" marks a title read; anything else, including null, stores 0.
				v.put("isread", "1".equals(t.getIsread()) ? 1 : 0);
				v.put("adtype", t.getAdtype());
				v.put("adchannelid", t.getAdchannelid());
				v.put("adcontentid", t.getAdcontentid());
				v.put("assignShare", t.getAssignShare());
				v.put("shareSinaWeibo", t.getShareSinaWeibo());
				v.put("shareWeiXinFriends", t.getShareWeiXinFriends());
				v.put("shareWeiXinFriendCircle", t.getShareWeiXinFriendCircle());
				db.insert("vnews_title", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Reads one row of vnews_title back into a TitleListDto. itemid and assignShare are read with
	 * getInt directly, and the other fields go through s, which tolerates a missing column.
	 */
	private TitleListDto title(Cursor c) {
		TitleListDto t = new TitleListDto();
		t.setId(c.getInt(c.getColumnIndex("itemid")));
		t.setTypeid(s(c, "typeid"));
		t.setTitle(s(c, "title"));
		t.setPic(s(c, "pic"));
		t.setDescription(s(c, "context"));
		t.setDateTime(s(c, "dateTime"));
		t.setLocalDateTime(s(c, "localdatetime"));
		t.setIsread(s(c, "isread"));
		t.setAdtype(s(c, "adtype"));
		t.setAdchannelid(s(c, "adchannelid"));
		t.setAdcontentid(s(c, "adcontentid"));
		t.setAssignShare(c.getInt(c.getColumnIndex("assignShare")));
		t.setShareSinaWeibo(s(c, "shareSinaWeibo"));
		t.setShareWeiXinFriends(s(c, "shareWeiXinFriends"));
		t.setShareWeiXinFriendCircle(s(c, "shareWeiXinFriendCircle"));
		return t;
	}

	/** The newest titles of a channel. */
	public List<TitleListDto> selectTitleItem(String sectionid, int count) {
		List<TitleListDto> list = new ArrayList<>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(
					"SELECT * FROM vnews_title WHERE typeid = ? ORDER BY itemid DESC LIMIT ?",
					new String[]{sectionid, String.valueOf(count)});
			while (c.moveToNext()) {
				list.add(title(c));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	public TitleListDto selectOneTitleById(String id) {
		Cursor c = null;
		try {
			// Matches on itemid alone; if two channels hold the same item id, whichever row SQLite
			// returns first is used.
			c = getReadableDatabase().rawQuery("SELECT * FROM vnews_title WHERE itemid = ? LIMIT 1", new String[]{id});
			return c.moveToFirst() ? title(c) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) c.close();
		}
	}

	public void removeTitleList(String sectionid) {
		exec("DELETE FROM vnews_title WHERE typeid = ?", sectionid);
	}

	public void insertContent(ContentDto content) {
		if (content == null) {
			return;
		}
		// Removes any earlier copy with the same id first, so the insert below does not clash with
		// an old row on the primary key.
		exec("DELETE FROM vnews_content WHERE id = ?", content.getId());
		ContentValues v = new ContentValues();
		// The row id is the content's own id, not an AUTOINCREMENT value.
		v.put("id", content.getId());
		v.put("channeltype", content.getChanneltype());
		v.put("typeid", content.getTypeid());
		v.put("preid", content.getPreId());
		v.put("nextid", content.getNextId());
		v.put("title", content.getTitle());
		v.put("context", content.getContent());
		v.put("time", content.getTime());
		v.put("source", content.getSource());
		v.put("linkcontent", content.getLinkcontent());
		v.put("oldtypeid", content.getOldTypeid());
		v.put("fromoffdownload", content.getFromOffdownload());
		v.put("shareImageUrl", content.getShareImageUrl());
		v.put("assignShare", content.getAssignShare());
		v.put("shareSinaWeibo", content.getShareSinaWeibo());
		v.put("shareWeiXinFriends", content.getShareWeiXinFriends());
		v.put("shareWeiXinFriendCircle", content.getShareWeiXinFriendCircle());
		// SQLiteDatabase.insert returns -1 on a constraint error rather than throwing, so the
		// catch covers only other failures.
		try {
			getWritableDatabase().insert("vnews_content", null, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The stored content of an article of a channel, or null. */
	public ContentDto selectContext(String sectionid, String id) {
		Cursor c = null;
		try {
			// Both the channel and the article id must match; the same id under another channel is
			// not found.
			c = getReadableDatabase().rawQuery("SELECT * FROM vnews_content WHERE typeid = ? AND id = ?",
					new String[]{sectionid, id});
			if (!c.moveToFirst()) {
				return null;
			}
			ContentDto d = new ContentDto();
			d.setId(s(c, "id"));
			d.setChanneltype(s(c, "channeltype"));
			d.setTypeid(s(c, "typeid"));
			d.setPreId(s(c, "preid"));
			d.setNextId(s(c, "nextid"));
			d.setTitle(s(c, "title"));
			d.setContent(s(c, "context"));
			d.setTime(s(c, "time"));
			d.setSource(s(c, "source"));
			d.setLinkcontent(s(c, "linkcontent"));
			d.setOldTypeid(s(c, "oldtypeid"));
			d.setFromOffdownload(c.getInt(c.getColumnIndex("fromoffdownload")));
			d.setShareImageUrl(s(c, "shareImageUrl"));
			d.setAssignShare(c.getInt(c.getColumnIndex("assignShare")));
			d.setShareSinaWeibo(s(c, "shareSinaWeibo"));
			d.setShareWeiXinFriends(s(c, "shareWeiXinFriends"));
			d.setShareWeiXinFriendCircle(s(c, "shareWeiXinFriendCircle"));
			return d;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) c.close();
		}
	}

	public void removeContentList(String sectionid) {
		exec("DELETE FROM vnews_content WHERE typeid = ?", sectionid);
	}

	public void setDbWebContentCache(String channelid, String articleid, String content) {
		// The UNIQUE (channelid, articleid) constraint compares without case, so a second save
		// replaces the first. For example, "A1" and "a1" count as the same article.
		exec("INSERT OR REPLACE INTO vnews_webcontent_cache (channelid, articleid, content) VALUES (?, ?, ?)",
				channelid, articleid, content);
	}

	/** The kept page of an article, or null. */
	public String getDbWebContentCache(String channelid, String articleid) {
		return queryString("SELECT content FROM vnews_webcontent_cache WHERE channelid = ? AND articleid = ?",
				channelid, articleid);
	}

	// ---- collections

	public void insertCollection(Collection col) {
		ContentValues v = new ContentValues();
		// nn turns null into "" for the NOT NULL columns; img, oldsectionid and linkcontent may
		// stay null.
		v.put("title", nn(col.getTitle()));
		v.put("content", nn(col.getContent()));
		v.put("date", nn(col.getDate()));
		v.put("type", nn(col.getType()));
		v.put("img", col.getImg());
		// The collection's id is stored in typeid and its typeid in oldsectionid. collection()
		// maps them back the same way, and the lookups below search typeid.
		v.put("typeid", nn(col.getId()));
		v.put("channeltype", nn(col.getChanneltype()));
		v.put("intenttype", nn(col.getIntenttype()));
		v.put("oldsectionid", col.getTypeid());
		v.put("contents", nn(col.getContents()));
		v.put("linkcontent", col.getLinkcontent());
		try {
			getWritableDatabase().insert("vnews_collection", null, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Reads one row of vnews_collection back into a Collection, reversing the column mapping of
	 * insertCollection.
	 */
	private Collection collection(Cursor c) {
		Collection col = new Collection();
		col.setId(s(c, "typeid"));
		col.setTypeid(s(c, "oldsectionid"));
		col.setTitle(s(c, "title"));
		col.setContent(s(c, "content"));
		col.setDate(s(c, "date"));
		col.setType(s(c, "type"));
		col.setImg(s(c, "img"));
		col.setChanneltype(s(c, "channeltype"));
		col.setIntenttype(s(c, "intenttype"));
		col.setContents(s(c, "contents"));
		col.setLinkcontent(s(c, "linkcontent"));
		return col;
	}

	public List<Collection> selectCollection() {
		List<Collection> list = new ArrayList<>();
		Cursor c = null;
		try {
			// Newest first by the table's own row id.
			c = getReadableDatabase().rawQuery("SELECT * FROM vnews_collection ORDER BY id DESC", null);
			while (c.moveToNext()) {
				list.add(collection(c));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	public Collection selectOneCollection(String id) {
		Cursor c = null;
		try {
			// LIMIT 1 because nothing stops the same id from being collected twice; the first
			// matching row is returned.
			c = getReadableDatabase().rawQuery("SELECT * FROM vnews_collection WHERE typeid = ? LIMIT 1", new String[]{id});
			return c.moveToFirst() ? collection(c) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) c.close();
		}
	}

	public boolean hasSelectCollection(String id) {
		return exists("SELECT id FROM vnews_collection WHERE typeid = ?", id);
	}

	public boolean isCollected(String id) {
		return hasSelectCollection(id);
	}

	public void removeCollection(String id) {
		// Deletes every row with that id, duplicates included.
		exec("DELETE FROM vnews_collection WHERE typeid = ?", id);
	}

	/** Empties the cached lists and contents (the settings and marks stay). */
	public void clearAllTB() {
		// Three separate deletes rather than one transaction: if one fails, the others still run
		// and the failure is only logged.
		exec("DELETE FROM vnews_title");
		exec("DELETE FROM vnews_content");
		exec("DELETE FROM vnews_webcontent_cache");
	}
}
