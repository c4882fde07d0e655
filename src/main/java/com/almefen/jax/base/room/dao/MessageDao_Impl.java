/*
 * Stores MessageBean objects in the SQLite table message and reads them back through Room. The
 * constructor prepares an insert adapter, a delete-by-id adapter, an update adapter and two
 * reusable statements keyed by a sender/recipient pair. Each query method binds its arguments by
 * position, runs the SQL and copies all 32 columns of each cursor row into a new MessageBean.
 * Booleans are stored as 1/0, the nullable page column stays null, and one shared
 * AttachmentConverters instance turns the two attachment lists into text on write and back into
 * lists on read. Every write runs inside a transaction on the shared RoomDatabase, so a throw
 * rolls the whole call back, and every method first checks that no suspending transaction is
 * active.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almefen.jax.base.bean.MessageBean;
import com.almefen.jax.base.bean.PostBean;
import com.almefen.jax.base.room.AttachmentConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageDao against a single RoomDatabase. The instance keeps no row data of its own,
 * only the adapters, statements and converter built in the constructor, so everything a call needs
 * is either in these final fields or local to that call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Database that every adapter, statement and query here runs against. Transactions begun and
  // ended on it bracket each write, and assertNotSuspendingTransaction is checked on it before
  // each blocking call, read or write.
  private final RoomDatabase __db;

  // One converter shared by the insert and update binders and by every read mapping. converter
  // turns a List<PostBean.AttachmentsBean> into the String stored in eventAttachments or
  // eventBeAttachments, and revert turns that String back into a list. The two directions must
  // stay inverse of each other, or a bean written and then read back would come back with
  // different attachments.
  private final AttachmentConverters __attachmentConverters = new AttachmentConverters();

  // Writes a whole MessageBean as one new row with INSERT OR IGNORE. Both insert overloads go
  // through it, the single-bean one to get the new row id and the list one for a batch.
  private final EntityInsertionAdapter<MessageBean> __insertionAdapterOfMessageBean;

  // Deletes by the id column only and reports how many rows were removed. Both the single-bean
  // delete and the list delete go through it.
  private final EntityDeletionOrUpdateAdapter<MessageBean> __deletionAdapterOfMessageBean;

  // Rewrites every column of the row whose id equals the bean's id. update(MessageBean) is its
  // only caller here.
  private final EntityDeletionOrUpdateAdapter<MessageBean> __updateAdapterOfMessageBean;

  // Reusable statement that sets isRead to 1 for one sender/recipient pair. readMsg acquires it,
  // binds the two ids and releases it once the transaction has ended.
  private final SharedSQLiteStatement __preparedStmtOfReadMsg;

  // Reusable statement that removes every row for one sender/recipient pair, read or unread. It is
  // used only by delete(Integer, Integer).
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds all three adapters and both shared statements up front against the given database. Each
  // one supplies its SQL text through createQuery, and the binders below map bean fields to
  // placeholder positions.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would conflict with an existing one under a
        // uniqueness constraint, with no error, so the row already stored stays untouched. The 32
        // column names and the 32 placeholders must stay in the same order as the bind calls
        // below.
        return "INSERT OR IGNORE INTO `message` (`id`,`action`,`appUrl`,`authenticateImg`,`dateline`,`eventAttachments`,`eventBeAttachments`,`eventBeMessage`,`eventMessage`,`recommends`,`replies`,`subject`,`content`,`title`,`userId`,`username`,`views`,`fid`,`intent`,`isVideo`,`page`,`pid`,`userAvatar`,`senderUid`,`isFirst`,`threadInfo`,`tid`,`toUid`,`type`,`video`,`clazz`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // Placeholder indexes start at 1 and follow the column list exactly: 1 is id, 5 dateline,
        // 6 and 7 the two attachment lists, 20 isVideo, 21 page, 24 senderUid and 32 isRead.
        // Adding a column means inserting it into the SQL and shifting every later index here and
        // in the update binder.
        stmt.bindLong(1, value.getId());
        // Each nullable String field gets bindNull when it is absent, because the framework's
        // bindString rejects a null value. A null action is therefore stored as SQL NULL, not as
        // an empty string.
        if (value.getAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAction());
        }
        if (value.getAppUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppUrl());
        }
        if (value.getAuthenticateImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthenticateImg());
        }
        // dateline is a primitive long and is bound directly, with no null branch. The paged and
        // list queries sort by this value, newest first, so it decides the order callers see.
        stmt.bindLong(5, value.getDateline());
        final String _tmp;
        // The first attachment list is turned into text before binding. Whatever String the
        // converter returns is stored as is, and a null result is stored as SQL NULL.
        _tmp = __attachmentConverters.converter(value.getEventAttachments());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        // The second attachment list is converted the same way and kept in column 7. Because both
        // lists use the one shared converter, they are stored in the same text form and read back
        // through the same revert.
        _tmp_1 = __attachmentConverters.converter(value.getEventBeAttachments());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getEventBeMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventBeMessage());
        }
        if (value.getEventMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventMessage());
        }
        // recommends and replies are primitive ints bound with bindLong. Widening an int to a long
        // never changes its value, so no range check is needed.
        stmt.bindLong(10, value.getRecommends());
        stmt.bindLong(11, value.getReplies());
        if (value.getSubject() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubject());
        }
        if (value.getContent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContent());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUsername());
        }
        stmt.bindLong(17, value.getViews());
        if (value.getFid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFid());
        }
        if (value.getIntent() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIntent());
        }
        final int _tmp_2;
        // SQLite has no boolean type, so isVideo is stored as 1 for true and 0 for false. The read
        // mappings turn any non-zero value back into true.
        _tmp_2 = value.isVideo() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        // page is a nullable Integer, so unlike the other numbers it can be stored as NULL. The
        // read mappings check isNull on this column so that NULL comes back as null and not as 0.
        if (value.getPage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getPage());
        }
        if (value.getPid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPid());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUserAvatar());
        }
        // senderUid is a primitive and is always bound as a number. readMsg, delete(Integer,
        // Integer) and every query that filters on senderUid compare against the value written
        // here.
        stmt.bindLong(24, value.getSenderUid());
        final int _tmp_3;
        _tmp_3 = value.isFirst() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        if (value.getThreadInfo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getThreadInfo());
        }
        if (value.getTid() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTid());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getToUid());
        }
        // type here and clazz at index 31 are primitive ints, stored as plain numbers with no
        // conversion.
        stmt.bindLong(29, value.getType());
        if (value.getVideo() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVideo());
        }
        stmt.bindLong(31, value.getClazz());
        final int _tmp_4;
        // isRead is stored as 1 or 0. readMsg and readSystemMsg later set it to 1 in SQL, and the
        // unread queries select rows where it is still 0.
        _tmp_4 = value.isRead() ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
      }
    };
    // Deletion and update share the EntityDeletionOrUpdateAdapter type. Only the SQL from
    // createQuery and the binder decide which of the two an instance performs.
    this.__deletionAdapterOfMessageBean = new EntityDeletionOrUpdateAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id column identifies the row, so every other field of the bean passed to delete
        // is ignored.
        return "DELETE FROM `message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // There is a single placeholder, the bean's id. A bean whose id matches no row deletes
        // nothing and adds zero to the count.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter binds all 32 columns plus the id again for the WHERE clause, so its
    // binder has 33 positions where the insert binder has 32.
    this.__updateAdapterOfMessageBean = new EntityDeletionOrUpdateAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // SET lists all 32 columns, id included, and the WHERE clause matches on the same id, so
        // the row keeps its id and every other column takes the bean's value. OR REPLACE means
        // that if the new values break a uniqueness constraint, SQLite removes the conflicting row
        // instead of failing the update.
        return "UPDATE OR REPLACE `message` SET `id` = ?,`action` = ?,`appUrl` = ?,`authenticateImg` = ?,`dateline` = ?,`eventAttachments` = ?,`eventBeAttachments` = ?,`eventBeMessage` = ?,`eventMessage` = ?,`recommends` = ?,`replies` = ?,`subject` = ?,`content` = ?,`title` = ?,`userId` = ?,`username` = ?,`views` = ?,`fid` = ?,`intent` = ?,`isVideo` = ?,`page` = ?,`pid` = ?,`userAvatar` = ?,`senderUid` = ?,`isFirst` = ?,`threadInfo` = ?,`tid` = ?,`toUid` = ?,`type` = ?,`video` = ?,`clazz` = ?,`isRead` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // Indexes 1 to 32 are bound exactly as in the insert binder, in the order of the SET list.
        // A change to one binder must be made to the other as well, or the same field would land
        // in a different column.
        stmt.bindLong(1, value.getId());
        if (value.getAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAction());
        }
        if (value.getAppUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppUrl());
        }
        if (value.getAuthenticateImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthenticateImg());
        }
        stmt.bindLong(5, value.getDateline());
        final String _tmp;
        _tmp = __attachmentConverters.converter(value.getEventAttachments());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __attachmentConverters.converter(value.getEventBeAttachments());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getEventBeMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventBeMessage());
        }
        if (value.getEventMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventMessage());
        }
        stmt.bindLong(10, value.getRecommends());
        stmt.bindLong(11, value.getReplies());
        if (value.getSubject() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubject());
        }
        if (value.getContent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContent());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUsername());
        }
        stmt.bindLong(17, value.getViews());
        if (value.getFid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFid());
        }
        if (value.getIntent() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIntent());
        }
        final int _tmp_2;
        _tmp_2 = value.isVideo() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        if (value.getPage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getPage());
        }
        if (value.getPid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPid());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUserAvatar());
        }
        stmt.bindLong(24, value.getSenderUid());
        final int _tmp_3;
        _tmp_3 = value.isFirst() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        if (value.getThreadInfo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getThreadInfo());
        }
        if (value.getTid() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTid());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getToUid());
        }
        stmt.bindLong(29, value.getType());
        if (value.getVideo() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVideo());
        }
        stmt.bindLong(31, value.getClazz());
        final int _tmp_4;
        _tmp_4 = value.isRead() ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
        // Index 33 fills the WHERE id = ? placeholder with the same id as index 1. For a bean
        // whose id matches no row, the update changes nothing and handle reports 0.
        stmt.bindLong(33, value.getId());
      }
    };
    // The read-mark statement is shared, so one compiled form of this SQL serves every readMsg
    // call instead of being built per call.
    this.__preparedStmtOfReadMsg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is senderUid and parameter 2 is toUid, and readMsg binds its arguments in
        // that order. Rows that are already read match as well and are simply set to 1 again,
        // which still counts them in the result.
        final String _query = "update message set isRead=1 where senderUid=? and toUid=?";
        return _query;
      }
    };
    // Like the read-mark statement, the pair delete is shared and takes the same two parameters in
    // the same order.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row from senderUid to toUid is removed, whatever its isRead value, so there is no
        // way to keep unread rows of the pair with this statement.
        final String _query = "delete from message where senderUid=? and toUid=?";
        return _query;
      }
    };
  }

  // Returns one page of the rows from senderUid to toUid, newest dateline first. page counts from
  // 0: with page 2 and limit 20 the SQL skips 2*20 = 40 rows and returns rows 41 to 60, or fewer
  // at the end. An empty list means the page lies past the last row.
  @Override
  public List<MessageBean> find(Integer toUid, Integer senderUid, int page, int limit) {
    // The offset is written as ?*?, the product of two bound values, so SQLite computes page*limit
    // itself. That is why the query takes five arguments while the method has four parameters:
    // limit is bound twice.
    final String _sql = "select * from message where toUid=? and senderUid=?  order by dateline desc limit ? offset ?*?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null toUid is bound as NULL, and toUid=NULL is never true in SQL, so a null argument gives
    // an empty list rather than every recipient. The same holds for a null senderUid.
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (senderUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, senderUid);
    }
    // Index 3 fills the LIMIT. Indexes 4 and 5 are the two factors of the OFFSET, page first and
    // then limit, matching the ?*? order in the text.
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    // Room's check that this blocking query is not issued from inside a suspending transaction. It
    // runs before the cursor is opened, so a misplaced call fails without touching the database.
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, and null means no cancellation
    // signal. The cursor is read row by row below and closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop, and reused for every
      // row. A missing column throws IllegalArgumentException here, so a table lacking one of
      // these 32 names fails at once instead of yielding half-filled beans.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list is sized to the cursor's row count, so adding beans never makes it grow. A query
      // with no matches returns an empty list, never null.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits each row exactly once and
      // simply ends on an empty result.
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        // Each row gets a fresh bean that is filled only through setters. All 32 columns are set
        // below, so no field keeps a value from an earlier row.
        _item = new MessageBean();
        final long _tmpId;
        // id is read as a long, matching the long bound at index 1 by the insert and update
        // binders.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAction;
        // getString returns the stored text, or null for SQL NULL, so the nullable String fields
        // need no explicit null check. page is the only column that gets one.
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmp;
        // The stored attachment text goes back through revert, the inverse of the converter used
        // when binding, so the bean again holds a list rather than text.
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        // The stored 1/0 becomes a boolean by comparing it with zero: 1 gives true, 0 gives false,
        // and any other non-zero number also gives true.
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        // isNull is checked first because getInt on a NULL column yields 0, which could not be
        // told apart from a stored page 0. The nullable Integer keeps that difference.
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _item.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpToUid;
        // toUid is read with getString, matching the String the binders write at index 28 from
        // getToUid.
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        // The String video column goes to a different setVideo overload from the boolean isVideo
        // column read above. The argument type alone selects which overload runs.
        _item.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run in finally, so a throw from any
      // getter above still hands the query back to Room's pool. Each acquire must be matched by
      // exactly one release.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row in the table, with no filter and no ORDER BY, so the order is whatever
  // SQLite produces and callers must not rely on it. An empty table gives an empty list.
  @Override
  public List<MessageBean> findAll() {
    final String _sql = "select * from message";
    // The 0 passed to acquire is the number of bind arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Unlike the paged find, nothing bounds the row count here, so the whole table is built into
      // beans in one list at once.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmp;
        // getString returns null for a NULL column, so revert receives null for a row that was
        // stored without attachments.
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _item.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        // isFirst uses the same non-zero test as isVideo. A bean written with isFirst true reads
        // back true, because the binder stored 1.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row addressed to uid whose senderUid is not in sids, newest dateline first. The
  // SQL is assembled on each call because the NOT IN list needs one placeholder per element of
  // sids.
  @Override
  public List<MessageBean> findAllSystem(List<String> sids, Integer uid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from message where toUid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and senderUid not in (");
    // sids must not be null, because size() is called on it directly.
    final int _inputSize = sids.size();
    // Appends one ? per element, separated by commas. For three ids the text ends in not in
    // (?,?,?) order by dateline desc. With an empty list nothing is appended and the text reads
    // not in (), which SQLite treats as true for every row, so all of uid's rows come back.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by dateline desc");
    final String _sql = _stringBuilder.toString();
    // There is one argument for uid plus one per id: three ids give 4 arguments, bound at indexes
    // 1 to 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, uid);
    }
    // The ids start at index 2 because uid's placeholder comes first in the SQL text. Each id is
    // bound as text.
    _argIndex = 2;
    for (String _item : sids) {
      // A null element is bound as NULL. Under SQL rules a NULL inside a NOT IN list makes the
      // test unknown for every row that matches no other element, so a single null in sids empties
      // the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // From here on the mapping matches the other list queries column for column. Only the WHERE
      // clause and the bound arguments differ.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item_1;
        _item_1 = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item_1.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item_1.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item_1.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        // dateline is copied exactly as read. The ORDER BY has already sorted the rows by it, so
        // the list keeps that newest-first order as it is built.
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item_1.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item_1.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item_1.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item_1.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item_1.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item_1.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item_1.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item_1.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item_1.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item_1.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item_1.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item_1.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item_1.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item_1.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item_1.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item_1.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _item_1.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item_1.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item_1.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item_1.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item_1.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item_1.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item_1.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item_1.setRead(_tmpIsRead);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Mirrors findAllSystem with the sender filter inverted: it returns rows to uid whose senderUid
  // is in sids and that are still unread (isRead=0), newest dateline first.
  @Override
  public List<MessageBean> findAllSystemUnread(List<String> sids, Integer uid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from message where toUid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and senderUid in (");
    // With an empty sids the list becomes in (), which matches no row, so the result is an empty
    // list without any error.
    final int _inputSize = sids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // isRead=0 is matched literally, so only rows stored with isRead false, written as 0, qualify.
    // After readSystemMsg with the same ids and uid, this query returns nothing for those senders.
    _stringBuilder.append(") and isRead=0 order by dateline desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Binding order is uid at 1 and then each id from 2 upward. For example, two entries in sids
    // give an argument count of 3.
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, uid);
    }
    _argIndex = 2;
    // A null id is bound as NULL, which IN never matches, so null entries just add no rows.
    for (String _item : sids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item_1;
        _item_1 = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item_1.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item_1.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item_1.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item_1.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item_1.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item_1.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item_1.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item_1.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item_1.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item_1.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item_1.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item_1.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item_1.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item_1.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item_1.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item_1.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item_1.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item_1.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item_1.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _item_1.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item_1.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item_1.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item_1.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item_1.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item_1.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item_1.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        // isRead is still copied even though the WHERE clause guarantees 0 here, so every bean in
        // this list reads back false.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item_1.setRead(_tmpIsRead);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row addressed to uid with the highest id, or null when uid has no rows. It orders
  // by id, not dateline, so the row chosen is the one with the largest id even if another row
  // carries a later dateline.
  @Override
  public MessageBean findLast(Integer uid) {
    // limit 0,1 is SQLite's offset-then-count form: skip 0 rows and take 1. select *from without a
    // space is still valid SQL.
    final String _sql = "select *from message where toUid=? order by id desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // _result is assigned in exactly one branch of the if, so it can be final and still be null
      // when no row exists.
      final MessageBean _result;
      // moveToFirst returns false on an empty cursor, and that is the only path to a null result.
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _result.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _result.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _result.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _result.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _result.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _result.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _result.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _result.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _result.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _result.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _result.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _result.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _result.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _result.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _result.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _result.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _result.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _result.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _result.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _result.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _result.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _result.setRead(_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the unread row from senderUid to uid with the highest id, or null when every message
  // of that pair is read or none exists.
  @Override
  public MessageBean findLatestUnread(Integer uid, Integer senderUid) {
    final String _sql = "select *from message where toUid=? and senderUid=? and isRead=0 order by id desc limit 0,1";
    // There are two arguments: uid at 1 for toUid and senderUid at 2. The method's parameter order
    // matches the order of the columns in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, uid);
    }
    _argIndex = 2;
    if (senderUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, senderUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final MessageBean _result;
      // Only the first cursor row is mapped. The LIMIT already caps the cursor at one row.
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _result.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _result.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _result.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _result.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _result.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _result.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _result.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _result.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _result.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _result.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _result.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _result.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _result.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _result.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _result.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _result.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _result.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _result.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _result.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _result.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _result.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        // Because the WHERE clause requires isRead=0, a non-null result from this method always
        // has isRead false.
        _result.setRead(_tmpIsRead);
      } else {
        // null tells the caller that the pair has no unread message, so callers must handle it
        // before reading any field.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // For uid and each sender in ids, returns at most one row: that sender's row with the highest id
  // across the whole table, kept only if that row is addressed to uid. The results come newest
  // dateline first.
  @Override
  public List<MessageBean> findMallAndMiss(List<String> ids, Integer uid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    // The alias a names the outer row, so the subquery appended below can refer to its senderUid.
    _stringBuilder.append(" from message a where a.toUid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and a.senderUid in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The correlated subquery takes max(b.id) over every row that shares a.senderUid, with no
    // toUid filter, and keeps a only if it is that row. Example: sender 7 has rows id 10 and id
    // 12, both to uid, so only id 12 passes. If id 12 were addressed to another user, id 10 would
    // fail the a.id = max test and sender 7 would not appear at all.
    _stringBuilder.append(") and a.id=(select max(b.id) from message b where b.senderUid=a.senderUid) order by dateline desc");
    final String _sql = _stringBuilder.toString();
    // The argument count is uid plus one per id. For example, ids of size 4 give 5 arguments, with
    // uid at 1 and the ids at 2 to 5.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, uid);
    }
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Only one id can equal a sender's maximum, so each distinct sender adds at most one row and
      // the list is no longer than the number of distinct ids.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item_1;
        _item_1 = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item_1.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item_1.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item_1.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item_1.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item_1.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item_1.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item_1.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item_1.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item_1.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item_1.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item_1.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item_1.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item_1.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item_1.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item_1.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item_1.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item_1.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item_1.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item_1.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        // senderUid is the grouping key of this query, so no two beans in this list carry the same
        // value here.
        _item_1.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item_1.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item_1.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item_1.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item_1.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item_1.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item_1.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item_1.setRead(_tmpIsRead);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the unread rows from senderUid to toUid themselves, oldest id first, not a number. Any
  // count has to be taken from the size of the list.
  @Override
  public List<MessageBean> findUnreadCount(Integer toUid, Integer senderUid) {
    // The rows are ordered by id ascending, the reverse of findLatestUnread's descending order.
    // With the same arguments, that method's result is the last element of this list.
    final String _sql = "select * from message where toUid=? and senderUid=? and isRead=0 order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (toUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, toUid);
    }
    _argIndex = 2;
    if (senderUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, senderUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // An empty list means nothing from this sender to toUid is unread. The method never returns
      // null.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _item.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like findMallAndMiss with the sender filter inverted. For each sender not in ids, it
  // returns the row with that sender's highest id if that row is addressed to uid, newest dateline
  // first, so there is one row per sender, the latest by id.
  @Override
  public List<MessageBean> groupBy(List<String> ids, Integer uid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    // toUid and senderUid appear here without a qualifier while the subquery uses b. They resolve
    // to the outer table a, because b is visible only inside the subquery.
    _stringBuilder.append(" from message a where toUid=");
    _stringBuilder.append("?");
    // not in( with no space is still valid SQL. An empty ids gives not in(), which is true for
    // every row, so every sender to uid is considered.
    _stringBuilder.append(" and senderUid not in(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and a.id=(select max(b.id) from message b where b.senderUid=a.senderUid) order by dateline desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, uid);
    }
    _argIndex = 2;
    // The same null rule applies as in findAllSystem: one null element in ids stops NOT IN from
    // being true for any row, so nothing is returned.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item_1;
        _item_1 = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item_1.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item_1.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item_1.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item_1.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item_1.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item_1.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item_1.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item_1.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item_1.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item_1.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item_1.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item_1.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item_1.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item_1.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item_1.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item_1.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item_1.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item_1.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item_1.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        // The subquery keeps one row per sender, so each bean here has a different senderUid and
        // the list can be keyed by it.
        _item_1.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item_1.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item_1.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item_1.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item_1.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item_1.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item_1.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item_1.setRead(_tmpIsRead);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Marks every message from senderUid to toUid as read and returns how many rows the update
  // touched, including rows that were already read. A null in either argument binds NULL, matches
  // nothing and returns 0.
  @Override
  public int readMsg(Integer senderUid, Integer toUid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be paired with the release in the
    // finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReadMsg.acquire();
    int _argIndex = 1;
    if (senderUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, senderUid);
    }
    _argIndex = 2;
    if (toUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, toUid);
    }
    // The arguments are bound before the transaction begins, and the transaction wraps only the
    // execution. If executeUpdateDelete throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the update back.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it stays in use for the whole
      // transaction.
      __preparedStmtOfReadMsg.release(_stmt);
    }
  }

  // Marks as read every message to uid from any sender in ids and returns the number of rows
  // updated. The rows findAllSystemUnread returns for the same ids and uid are among those this
  // call changes.
  @Override
  public int readSystemMsg(List<String> ids, Integer uid) {
    // The suspending-transaction check runs before the SQL text is built, so a misplaced call
    // fails before any statement is compiled.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update message set isRead=1 where senderUid in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and toUid=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The SQL text changes with ids.size(), so a statement is compiled on every call instead of
    // being kept shared the way readMsg's is.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Here the id placeholders come first, because the IN list comes before toUid= in the text.
    // Each id is bound as text, or as NULL when it is null.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // uid takes the index right after the last id. With three ids, the ids fill 1 to 3 and uid
    // goes to 4. With an empty list uid goes to 1 and in () matches no row, so 0 is returned.
    _argIndex = 1 + _inputSize;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row or rows whose id equals bean.getId() inside a transaction and returns the
  // number removed, 0 when no row has that id.
  @Override
  public int delete(MessageBean bean) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and receives the adapter's count. If handle throws, the transaction is
    // never marked successful and nothing is deleted.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfMessageBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one bean and returns the id of the new row as reported by the insertion adapter.
  // Because of OR IGNORE, a conflicting bean is skipped, and the Android statement then reports -1
  // instead of a row id.
  @Override
  public long insert(MessageBean tr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the bean through the insertion adapter's binder and returns the
      // value the statement reports.
      final long _result = __insertionAdapterOfMessageBean.insertAndReturnId(tr);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the row carrying the bean's id with all of the bean's fields and returns how many
  // rows changed, which is 0 when no row has that id.
  @Override
  public int update(MessageBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the bean at all 33 positions, runs the UPDATE and yields the count of changed
      // rows, which is added to the starting zero.
      _total +=__updateAdapterOfMessageBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each bean's row by id in one transaction and returns the total. If two beans share an
  // id, together they count 1, because the second finds nothing left to delete.
  @Override
  public int delete(List<? extends MessageBean> bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The per-bean counts are added into _total. An empty list deletes nothing and returns 0.
      _total +=__deletionAdapterOfMessageBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every bean of the list in one transaction. Rows that conflict are skipped by OR IGNORE
  // without stopping the rest, any exception rolls back the whole batch, and no ids are returned.
  @Override
  public void insert(List<? extends MessageBean> tr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With an empty list the transaction commits without inserting anything.
      __insertionAdapterOfMessageBean.insert(tr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every message from senderUid to toUid and returns the count. The argument order is
  // sender first, the reverse of the recipient-first order of find and findUnreadCount.
  @Override
  public int delete(Integer senderUid, Integer toUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (senderUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, senderUid);
    }
    _argIndex = 2;
    if (toUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, toUid);
    }
    // The deletes run inside a transaction, so a failure partway removes none of the pair's rows.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The shared delete statement is released only after the transaction has ended, as in
      // readMsg.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Returns the unread rows to toUid from either of two sender ids written into the SQL text,
  // oldest id first. Unlike the two-argument overload, the caller cannot choose the senders.
  @Override
  public List<MessageBean> findUnreadCount(Integer toUid) {
    // The two sender ids are literals in the SQL text, not bound parameters, so toUid is the only
    // value bound. Changing which senders count means editing this string.
    final String _sql = "select * from message where toUid=? and isRead=0 and (senderUid=431730 or senderUid=288746) order by id";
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
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _item.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _item.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _item.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _item.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _item.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _item.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _item.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _item.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _item.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _item.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _item.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _item.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _item.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _item.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _item.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by id and returns it as a bean, or null when no row has that id or when id is
  // null.
  @Override
  public MessageBean find(Integer id) {
    final String _sql = "select * from message where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The Integer id is unboxed and bound as a long, matching the long id the binders store at
      // index 1.
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appUrl");
      final int _cursorIndexOfAuthenticateImg = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticateImg");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfEventAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAttachments");
      final int _cursorIndexOfEventBeAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeAttachments");
      final int _cursorIndexOfEventBeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBeMessage");
      final int _cursorIndexOfEventMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "eventMessage");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
      final int _cursorIndexOfThreadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "threadInfo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final MessageBean _result;
      // Only the first cursor row is mapped. If several rows shared the id, the others would be
      // left on the cursor and not returned.
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        _result.setAppUrl(_tmpAppUrl);
        final String _tmpAuthenticateImg;
        _tmpAuthenticateImg = _cursor.getString(_cursorIndexOfAuthenticateImg);
        _result.setAuthenticateImg(_tmpAuthenticateImg);
        final long _tmpDateline;
        _tmpDateline = _cursor.getLong(_cursorIndexOfDateline);
        _result.setDateline(_tmpDateline);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEventAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventAttachments;
        _tmpEventAttachments = __attachmentConverters.revert(_tmp);
        _result.setEventAttachments(_tmpEventAttachments);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEventBeAttachments);
        final List<PostBean.AttachmentsBean> _tmpEventBeAttachments;
        _tmpEventBeAttachments = __attachmentConverters.revert(_tmp_1);
        _result.setEventBeAttachments(_tmpEventBeAttachments);
        final String _tmpEventBeMessage;
        _tmpEventBeMessage = _cursor.getString(_cursorIndexOfEventBeMessage);
        _result.setEventBeMessage(_tmpEventBeMessage);
        final String _tmpEventMessage;
        _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
        _result.setEventMessage(_tmpEventMessage);
        final int _tmpRecommends;
        _tmpRecommends = _cursor.getInt(_cursorIndexOfRecommends);
        _result.setRecommends(_tmpRecommends);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _result.setReplies(_tmpReplies);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _result.setViews(_tmpViews);
        final String _tmpFid;
        _tmpFid = _cursor.getString(_cursorIndexOfFid);
        _result.setFid(_tmpFid);
        final String _tmpIntent;
        _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        _result.setIntent(_tmpIntent);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _result.setVideo(_tmpIsVideo);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _result.setPage(_tmpPage);
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final String _tmpUserAvatar;
        _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        _result.setUserAvatar(_tmpUserAvatar);
        final int _tmpSenderUid;
        _tmpSenderUid = _cursor.getInt(_cursorIndexOfSenderUid);
        _result.setSenderUid(_tmpSenderUid);
        final boolean _tmpIsFirst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirst);
        _tmpIsFirst = _tmp_3 != 0;
        _result.setFirst(_tmpIsFirst);
        final String _tmpThreadInfo;
        _tmpThreadInfo = _cursor.getString(_cursorIndexOfThreadInfo);
        _result.setThreadInfo(_tmpThreadInfo);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _result.setTid(_tmpTid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _result.setVideo(_tmpVideo);
        final int _tmpClazz;
        _tmpClazz = _cursor.getInt(_cursorIndexOfClazz);
        _result.setClazz(_tmpClazz);
        final boolean _tmpIsRead;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_4 != 0;
        _result.setRead(_tmpIsRead);
      } else {
        // null tells the caller that no row has this id, so callers must check for it before using
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
