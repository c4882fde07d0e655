/*
 * Stores and reads chat records in the SQLite table `chat` through Room, turning each row into a
 * ChatBean and back. The constructor prepares four reusable statements on the shared RoomDatabase:
 * an insert that skips conflicting rows, a delete and an update keyed on `id`, and an update that
 * marks messages read. Each write method runs one of these inside its own transaction, which
 * commits only if the statement finishes without throwing. Each read method acquires a
 * RoomSQLiteQuery, binds its arguments, maps every cursor row by column name into a new ChatBean,
 * and closes the cursor and releases the query in a finally block.
 */
package com.almefen.jax.base.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almefen.jax.base.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method blocks on the calling thread until the database work is done. No read is
 * wrapped in a transaction, so two separate reads can see different table states if a write lands
 * between them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
  // The database shared by every adapter and query below. All transactions begin and end on it,
  // and its assertNotSuspendingTransaction check guards each entry point.
  private final RoomDatabase __db;

  // Reusable insert holder. Its SQL names all seventeen columns, so the positions used in its bind
  // method must match that column list one for one.
  private final EntityInsertionAdapter<ChatBean> __insertionAdapterOfChatBean;

  // Delete holder keyed only on `id`. No other field of the bean passed in affects which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter<ChatBean> __deletionAdapterOfChatBean;

  // Update holder that rewrites every column of the row whose `id` equals the bean's current `id`.
  private final EntityDeletionOrUpdateAdapter<ChatBean> __updateAdapterOfChatBean;

  // Shared statement for readMsg. Each acquire must be paired with a release so the compiled
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfReadMsg;

  // Builds each statement holder once per instance. None of them runs SQL here; each only supplies
  // its query text and bind logic when a method uses it.
  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert holder used by both insert overloads. One compiled statement is bound and executed
    // per bean.
    this.__insertionAdapterOfChatBean = new EntityInsertionAdapter<ChatBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a primary-key or uniqueness
        // constraint instead of raising an error. A duplicate therefore leaves the stored row
        // unchanged, and the call reports that no row was inserted.
        return "INSERT OR IGNORE INTO `chat` (`id`,`remoteId`,`authenticateImg`,`code`,`dateline`,`fromAvatar`,`fromUid`,`fromUsername`,`fromNameColor`,`comment`,`filePath`,`speechTime`,`toUid`,`type`,`state`,`clazz`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 and follow the column order listed in createQuery.
      // Swapping two bind calls would silently store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatBean value) {
        // A null id binds SQL NULL rather than 0, so the stored key is left to the table's own
        // rules. A non-null id forces that exact key, and OR IGNORE turns the insert into a no-op
        // if the key already exists.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // remoteId follows the same null rule as id: an absent remote key is stored as NULL, not
        // as 0.
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getAuthenticateImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthenticateImg());
        }
        // Primitive fields bind directly with no null branch. code, dateline, fromUid, toUid,
        // type, state and clazz are always stored as numbers, and an unset field is stored as
        // Java's default 0.
        stmt.bindLong(4, value.getCode());
        stmt.bindLong(5, value.getDateline());
        if (value.getFromAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromAvatar());
        }
        stmt.bindLong(7, value.getFromUid());
        if (value.getFromUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromUsername());
        }
        if (value.getFromNameColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFromNameColor());
        }
        if (value.getComment() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComment());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFilePath());
        }
        // speechTime is held and bound as a String, so SQL compares and sorts it as text rather
        // than as a number.
        if (value.getSpeechTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSpeechTime());
        }
        stmt.bindLong(13, value.getToUid());
        stmt.bindLong(14, value.getType());
        stmt.bindLong(15, value.getState());
        stmt.bindLong(16, value.getClazz());
        // The boolean is stored as 1 or 0. Every reader maps any non-zero value back to true, so
        // this encoding and that test must change together.
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(17, _tmp);
      }
    };
    // Delete holder. handle returns the number of rows removed, which is 0 when no row carries
    // that id.
    this.__deletionAdapterOfChatBean = new EntityDeletionOrUpdateAdapter<ChatBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat` WHERE `id` = ?";
      }

      // Only the key is bound, so one placeholder is enough.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatBean value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL. Deleting a bean that has no
        // id therefore removes nothing and returns 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Update holder that writes the full bean back over the row with the same id.
    this.__updateAdapterOfChatBean = new EntityDeletionOrUpdateAdapter<ChatBean>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values clash with a unique constraint held by another
        // row, SQLite deletes that other row so this update can go ahead. The id is both set and
        // matched, so the key written equals the key searched.
        return "UPDATE OR REPLACE `chat` SET `id` = ?,`remoteId` = ?,`authenticateImg` = ?,`code` = ?,`dateline` = ?,`fromAvatar` = ?,`fromUid` = ?,`fromUsername` = ?,`fromNameColor` = ?,`comment` = ?,`filePath` = ?,`speechTime` = ?,`toUid` = ?,`type` = ?,`state` = ?,`clazz` = ?,`isRead` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatBean value) {
        // Placeholders 1 to 17 carry the SET values, in the same order and with the same null
        // rules as the insert binder.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getAuthenticateImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthenticateImg());
        }
        stmt.bindLong(4, value.getCode());
        stmt.bindLong(5, value.getDateline());
        if (value.getFromAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromAvatar());
        }
        stmt.bindLong(7, value.getFromUid());
        if (value.getFromUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromUsername());
        }
        if (value.getFromNameColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFromNameColor());
        }
        if (value.getComment() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComment());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFilePath());
        }
        if (value.getSpeechTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSpeechTime());
        }
        stmt.bindLong(13, value.getToUid());
        stmt.bindLong(14, value.getType());
        stmt.bindLong(15, value.getState());
        stmt.bindLong(16, value.getClazz());
        // isRead gets the same 1 or 0 encoding here as in the insert, keeping the two write paths
        // in step.
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        // Placeholder 18 is the WHERE key and repeats the bean's id. A bean with a null id matches
        // no row, so the update changes nothing and returns 0.
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getId());
        }
      }
    };
    // Marks every message from one sender to one receiver as read in a single statement.
    this.__preparedStmtOfReadMsg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no isRead=0 filter, so rows already read are rewritten as well and included in
        // the count that readMsg returns.
        final String _query = "update chat set isRead=1 where toUid=? and fromUid=?";
        return _query;
      }
    };
  }

  // Inserts one bean in its own transaction and returns the row id from insertAndReturnId. When OR
  // IGNORE skips a conflicting row, Android reports -1 instead of a row id.
  @Override
  public long insert(final ChatBean bean) {
    // Throws if called from inside a suspending Room transaction, where this blocking call is not
    // allowed. The same check opens every method here.
    __db.assertNotSuspendingTransaction();
    // Order matters: setTransactionSuccessful must run before endTransaction, or the work is
    // rolled back. An exception from the adapter skips that call, so the finally block ends the
    // transaction as a rollback.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction. If any statement throws, none of the rows are kept.
  // Conflicting rows are skipped by OR IGNORE without any signal, and no ids are returned. An
  // empty list writes nothing and commits.
  @Override
  public void insert(final List<ChatBean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the shared insert statement once per element. Doing this inside one
      // transaction avoids a separate commit per row.
      __insertionAdapterOfChatBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the id-keyed delete removed. _total starts at 0 and receives the single
  // handle result.
  @Override
  public int delete(final ChatBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the bean's id and returns the changed-row count. A bean with a null id
      // contributes 0.
      _total +=__deletionAdapterOfChatBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row whose id equals the bean's id and returns the number of rows changed. The
  // result is 0 when no row matched, and in that case nothing is inserted either.
  @Override
  public int update(final ChatBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // If the bean is unknown to the table, the result stays 0. Callers that need an upsert must
      // follow up with insert.
      _total +=__updateAdapterOfChatBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Marks every chat row for this receiver and sender pair as read and returns how many rows the
  // update touched. A null for either id matches nothing, because `= NULL` is never true, so the
  // result is then 0.
  @Override
  public int readMsg(final Integer toUid, final Integer fromUid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The finally block releases it after the
    // transaction ends so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReadMsg.acquire();
    int _argIndex = 1;
    if (toUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, toUid);
    }
    // Arguments are bound by position: slot 1 is toUid and slot 2 is fromUid, matching the
    // placeholder order in the UPDATE.
    _argIndex = 2;
    if (fromUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, fromUid);
    }
    // The transaction opens only after binding, so only the execution itself is committed or
    // rolled back.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the WHERE clause matched. Example: three
      // messages from sender 5 to receiver 9, one of them already read, give a result of 3.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes last so the statement is not handed to another caller while this call still
      // holds it.
      __preparedStmtOfReadMsg.release(_stmt);
    }
  }

  // Reads every row of the table with no ORDER BY, so list order is whatever SQLite returns. An
  // empty table gives an empty list, never null.
  @Override
  public List<ChatBean> findAll() {
    final String _sql = "select * from chat";
    // 0 is the argument count, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, outside any transaction. The cursor it returns must be closed in
    // the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks an expected column, so a renamed column fails here instead of reading
      // the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list is sized to the cursor's row count up front, so adding rows does not grow it.
      final List<ChatBean> _result = new ArrayList<ChatBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatBean _item;
        _item = new ChatBean();
        final Long _tmpId;
        // id and remoteId go through an isNull check into a Long because getLong cannot return
        // null. The check keeps a NULL key as null in the bean instead of turning it into a
        // number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        // Text columns skip the isNull step that the Long columns use and pass getString's result
        // straight to the setter.
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        // Primitive int and long columns are read straight from the cursor, so a NULL stored in
        // one of them cannot be told apart from a number once it reaches the bean.
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _item.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _item.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _item.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _item.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        // isRead is read as an int, and any non-zero value counts as read. This matches the 1 that
        // the insert, the update and readMsg write.
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping throws. Releasing lets
      // Room reuse the RoomSQLiteQuery object for a later query.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks a row up by the remoteId column, not by id. Returns the first matching row, or null when
  // there is none. With no ORDER BY, if several rows share the value, which one comes first is not
  // fixed.
  @Override
  public ChatBean findById(final Integer remoteId) {
    final String _sql = "select * from chat where remoteId=?";
    // 1 reserves one argument slot, for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null remoteId binds NULL, and `remoteId = NULL` is never true. The method then returns
    // null even if rows with a NULL remoteId exist.
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, remoteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookup matches findAll's, so a schema change must be mirrored in every read
      // method of this class.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final ChatBean _result;
      // moveToFirst returns false on an empty result, which is the only path that leads to null.
      // Any rows after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _result.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _result.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _result.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _result.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _result.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _result.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _result.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _result.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the messages from fromUid to toUid, newest dateline first.
  @Override
  public List<ChatBean> findByPage(final Integer toUid, final Integer fromUid, final int pageNo,
      final int pageSize) {
    // The offset is pageSize times pageNo, so pageNo counts from 0. Example: pageNo 2 with
    // pageSize 20 gives limit 20 offset 40, which is the 41st to 60th newest rows. Rows that share
    // a dateline have no tie-break, so their placement across page boundaries is not fixed.
    final String _sql = "select * from chat where toUid=? and fromUid=? order by dateline desc limit ? offset ?*?";
    // Five argument slots: toUid, fromUid, the limit, and the two factors of the offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (fromUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, fromUid);
    }
    // Slots 3 and 5 both take pageSize and slot 4 takes pageNo, matching `limit ? offset ?*?` from
    // left to right. Changing the SQL order means changing these indexes.
    _argIndex = 3;
    // pageSize 0 yields an empty list. Both factors are bound as 64-bit integers and multiplied by
    // SQLite, so a large pageNo does not overflow Java int arithmetic.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 5;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // A page past the last row, such as pageNo 5 when only 60 rows exist at pageSize 20, gives
      // an empty list rather than null.
      final List<ChatBean> _result = new ArrayList<ChatBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatBean _item;
        _item = new ChatBean();
        final Long _tmpId;
        // The null-safe key mapping is the same as in every other read, so ids in paged results
        // stay null where the table holds NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _item.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _item.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _item.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _item.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one entry per sender for the given receiver and orders the entries newest dateline
  // first. The row kept for each sender is the one with that sender's highest id.
  @Override
  public List<ChatBean> findGroup(final Integer toUid) {
    // The subquery takes max(b.id) over all rows from that sender regardless of toUid, so a sender
    // appears only if that sender's highest-id row is addressed to this receiver. Example: sender
    // 7 has row id 10 to receiver 1 and row id 12 to receiver 2. findGroup(1) returns nothing for
    // sender 7, and findGroup(2) returns row 12. The highest id, not the latest dateline, decides
    // which row stands for a sender.
    final String _sql = "select * from  chat a where toUid=? and a.id=(select max(b.id) from chat b where b.fromUid=a.fromUid) order by dateline desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (toUid == null) {
      // A null toUid matches no row, so the list is then empty.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the selection differs from findAll; each returned row is mapped into a ChatBean the
      // same way.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Rows arrive already sorted by dateline descending, and the list keeps that order.
      final List<ChatBean> _result = new ArrayList<ChatBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatBean _item;
        _item = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _item.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _item.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _item.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _item.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Despite the name, this returns the unread rows themselves, not a number. It selects the
  // messages from fromUid to toUid with isRead 0, oldest dateline first, and the unread count is
  // the list's size.
  @Override
  public List<ChatBean> findUnreadCount(final Integer toUid, final Integer fromUid) {
    // isRead=0 selects only rows stored as 0. After readMsg is called for the same pair, this
    // returns an empty list.
    final String _sql = "select * from chat where toUid=? and fromUid=? and isRead=0 order by dateline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (fromUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, fromUid);
    }
    // The check sits after binding but before the query runs, so a rejected call only leaves the
    // acquired statement unused.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Because the full rows are loaded, counting many unread messages builds a ChatBean for each
      // one.
      final List<ChatBean> _result = new ArrayList<ChatBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatBean _item;
        _item = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _item.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _item.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _item.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _item.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        // Every row in this result should map to false here, since the query keeps only isRead 0.
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like findUnreadCount but across every sender: returns all unread rows addressed to toUid,
  // oldest first.
  @Override
  public List<ChatBean> findAllUnreadCount(final Integer toUid) {
    // There is no fromUid condition, so rows from all senders are interleaved and ordered only by
    // dateline.
    final String _sql = "select * from chat where toUid=? and isRead=0 order by dateline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The result spans every sender, so grouping by sender is left to the caller, using each
      // bean's fromUid.
      final List<ChatBean> _result = new ArrayList<ChatBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatBean _item;
        _item = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _item.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _item.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _item.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _item.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest unread message from fromUid to toUid, or null when that pair has no unread
  // message.
  @Override
  public ChatBean findLatestUnread(final Integer toUid, final Integer fromUid) {
    // `limit 0,1` is SQLite's offset-then-count form: skip 0 rows and take 1. After the descending
    // sort, that row has the highest dateline among the unread ones.
    final String _sql = "select *from chat where toUid=? and fromUid=? and isRead=0 order by dateline desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (fromUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, fromUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final ChatBean _result;
      // Only the first cursor row is mapped, and the limit guarantees there is at most one.
      if(_cursor.moveToFirst()) {
        _result = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _result.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _result.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _result.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _result.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _result.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _result.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _result.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _result.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
      } else {
        // null here means no unread row, not a missing conversation. findLast can still find read
        // rows for the same pair.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest message from fromUid to toUid, read or not, or null when the pair has no
  // rows. It differs from findLatestUnread only by dropping the isRead filter.
  @Override
  public ChatBean findLast(final Integer toUid, final Integer fromUid) {
    // Ties on dateline are not broken, so when two rows share the highest dateline, either one may
    // be returned.
    final String _sql = "select *from chat where toUid=? and fromUid=? order by dateline desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (fromUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, fromUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final ChatBean _result;
      // An empty cursor, for example because either id is null and matches nothing, leads to the
      // null branch below.
      if(_cursor.moveToFirst()) {
        _result = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _result.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _result.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _result.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _result.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _result.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _result.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _result.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _result.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every message from fromUid to toUid, oldest dateline first, with no paging. findByPage
  // reads the same rows newest first, in slices.
  @Override
  public List<ChatBean> findTargetList(final Integer toUid, final Integer fromUid) {
    // Only one direction is selected. Messages sent the other way need a second call with toUid
    // and fromUid swapped.
    final String _sql = "select * from chat where toUid=? and fromUid=? order by dateline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (fromUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, fromUid);
    }
    __db.assertNotSuspendingTransaction();
    // The whole result is walked in one pass, and nothing is cached between calls, so each call
    // reads the table afresh.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
      final int _cursorIndexOfFromUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUsername");
      final int _cursorIndexOfFromNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfSpeechTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speechTime");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list holds the full conversation in memory, so a long history is loaded all at once.
      final List<ChatBean> _result = new ArrayList<ChatBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatBean _item;
        _item = new ChatBean();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final int _tmpFromUid;
        _tmpFromUid = _cursor.getInt(_cursorIndexOfFromUid);
        _item.setFromUid(_tmpFromUid);
        final String _tmpFromUsername;
        _tmpFromUsername = _cursor.getString(_cursorIndexOfFromUsername);
        _item.setFromUsername(_tmpFromUsername);
        final String _tmpFromNameColor;
        _tmpFromNameColor = _cursor.getString(_cursorIndexOfFromNameColor);
        _item.setFromNameColor(_tmpFromNameColor);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpSpeechTime;
        _tmpSpeechTime = _cursor.getString(_cursorIndexOfSpeechTime);
        _item.setSpeechTime(_tmpSpeechTime);
        final int _tmpToUid;
        _tmpToUid = _cursor.getInt(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are freed in finally, as in every read here, so an exception
      // while mapping still releases both.
      _cursor.close();
      _statement.release();
    }
  }
}
