/*
 * Builds the SQLite open helper and change tracker for the `Message` table. createOpenHelper wraps
 * a RoomOpenHelper delegate that creates, drops and checks the table, and passes create and open
 * events on to any registered callbacks. The helper itself comes from the factory in the
 * configuration. On open, the connection is stored and change tracking starts before the callbacks
 * run, so callbacks see a ready database. The version 1 and the identity hashes passed with the
 * delegate let the helper decide whether the stored schema matches this one.
 */
package com.dalmevik.fast.im.support.room;

import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Only the `Message` table is tracked, so observers are notified only when a write touches
    // that table.
    return new android.arch.persistence.room.InvalidationTracker(this, "Message");
  }

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; the two hash strings after the delegate
    // are compared with the identity hash stored in the database when it opens.
    final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` INTEGER, `updateDate` INTEGER, `type` INTEGER NOT NULL, `content` TEXT, `status` INTEGER NOT NULL, `receive` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity hash; INSERT OR REPLACE keeps a single row even if
        // table creation runs again on an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3d4f32947d90fcce1c16aa6aa54ba00a\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; the size is read once and the list
        // is walked by index.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The connection must be stored before the invalidation tracker is set up, so the tracker
        // and later callbacks both use this open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // This is the expected schema. Column arguments are name, type affinity, not-null and
        // primary-key position, where 0 means the column is not in the key; only `id` has position
        // 1.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(7);
        _columnsMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessage.put("createDate", new android.arch.persistence.room.util.TableInfo.Column("createDate", "INTEGER", false, 0));
        _columnsMessage.put("updateDate", new android.arch.persistence.room.util.TableInfo.Column("updateDate", "INTEGER", false, 0));
        _columnsMessage.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMessage.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", false, 0));
        _columnsMessage.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMessage.put("receive", new android.arch.persistence.room.util.TableInfo.Column("receive", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoMessage = new android.arch.persistence.room.util.TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final android.arch.persistence.room.util.TableInfo _existingMessage = android.arch.persistence.room.util.TableInfo.read(_db, "Message");
        // Example: if a migration leaves `status` nullable, the schema read from the database has
        // notNull false for it, equals fails, and the exception prints the expected and found
        // descriptions.
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.dalmevik.fast.im.support.room.entity.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "3d4f32947d90fcce1c16aa6aa54ba00a", "eeb3fe9f9427701e9ddbf1e72991ed06");
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(openCallback);
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory from the caller's configuration builds the real helper, so the storage backend
    // is chosen there and not in this class.
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
