/*
 * Reads and writes blacklist rows through Room. The constructor builds an insert adapter, delete
 * and update adapters keyed on id, and a shared delete statement. Each write wraps its adapter or
 * statement call in one transaction on the database passed in. findBy binds a pooled query, turns
 * each cursor row into a BlacklistBean, and releases both cursor and query in finally.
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

import com.almefen.jax.base.room.bean.BlacklistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the blacklist table, written by hand in the shape of ChatDao_Impl (no annotation
 * processor runs). A null userId or targetId binds NULL, which matches no row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlacklistDao_Impl implements BlacklistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlacklistBean> __insertionAdapterOfBlacklistBean;

  private final EntityDeletionOrUpdateAdapter<BlacklistBean> __deletionAdapterOfBlacklistBean;

  private final EntityDeletionOrUpdateAdapter<BlacklistBean> __updateAdapterOfBlacklistBean;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BlacklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlacklistBean = new EntityInsertionAdapter<BlacklistBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id;
        // any other id is kept. OR REPLACE deletes a row that clashes on id or on the unique
        // targetId. Example: inserting targetId 7 when row 3 already holds 7 removes row 3 and
        // adds a new row.
        return "INSERT OR REPLACE INTO `blacklist` (`id`,`userId`,`targetId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlacklistBean value) {
        // Argument indices follow the column order in the INSERT above. A null Integer becomes a
        // NULL column rather than 0.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTargetId());
        }
      }
    };
    this.__deletionAdapterOfBlacklistBean = new EntityDeletionOrUpdateAdapter<BlacklistBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blacklist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlacklistBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBlacklistBean = new EntityDeletionOrUpdateAdapter<BlacklistBean>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice: as the new value (1) and in WHERE (4), so the row is found by its
        // current id. OR REPLACE lets a new targetId displace another row that already holds it.
        return "UPDATE OR REPLACE `blacklist` SET `id` = ?,`userId` = ?,`targetId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlacklistBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTargetId());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from blacklist where userId=? and targetId=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final BlacklistBean item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, which is the id column because id is an INTEGER
      // PRIMARY KEY.
      long _result = __insertionAdapterOfBlacklistBean.insertAndReturnId(item);
      // Marking success before endTransaction commits the insert. If the insert throws,
      // endTransaction in finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends BlacklistBean> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure part way rolls back the items already
      // inserted.
      __insertionAdapterOfBlacklistBean.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final BlacklistBean item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 1 if a row with that id existed, 0 otherwise.
      _total +=__deletionAdapterOfBlacklistBean.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<? extends BlacklistBean> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows deleted across the list.
      _total +=__deletionAdapterOfBlacklistBean.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BlacklistBean item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 0 when no row has the bean's id; nothing is inserted in that case.
      _total +=__updateAdapterOfBlacklistBean.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlacklistBean> findBy(final Integer userId, final Integer targetId) {
    final String _sql = "select* from blacklist where userId=? and targetId=?";
    // Takes a pooled query sized for two arguments; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      // Sizing from getCount avoids growing the list while rows are read.
      final List<BlacklistBean> _result = new ArrayList<BlacklistBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlacklistBean _item;
        _item = new BlacklistBean();
        final long _tmpId;
        // id is read directly. userId and targetId are checked for NULL first, so a NULL column
        // becomes a null Integer instead of 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        }
        _item.setTargetId(_tmpTargetId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(final Integer userId, final Integer targetId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls; releasing it in finally lets the next call take
    // it, even after an exception.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, userId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when none match.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

}
