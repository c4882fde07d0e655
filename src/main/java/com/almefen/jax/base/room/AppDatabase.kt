/*
 * Defines the app's Room database at version 1, with four entity tables and JSON conversion of
 * attachment lists, and keeps one shared instance. The companion's DAO fields call init() when the
 * companion is first initialized, so touching any of them builds the database, and later calls to
 * init() return that same instance. Queries are allowed on the main thread, and the journal uses
 * truncate mode.
 */
package com.almefen.jax.base.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.HistoryBean
import com.almefen.jax.base.bean.MessageBean
import com.almefen.jax.base.room.bean.BlacklistBean
import com.almefen.jax.base.room.dao.BlacklistDao
import com.almefen.jax.base.room.dao.ChatDao
import com.almefen.jax.base.room.dao.HistoryDao
import com.almefen.jax.base.room.dao.MessageDao
import com.almefen.jax.base.utils.log.ZLog

@Database(
    entities = arrayOf(
        MessageBean::class,
        ChatBean::class,
        HistoryBean::class,
        BlacklistBean::class
    ), exportSchema = false, version = 1
)

/**
 * Lets the entities store PostBean attachment lists through AttachmentConverters.
 */
@TypeConverters(AttachmentConverters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao
    abstract fun chatDao(): ChatDao
    abstract fun historyDao(): HistoryDao
    abstract fun blacklistDao(): BlacklistDao

    companion object {
        private const val DEFAULT_DB_NAME = "hyhy_zaitianjin.db"
        /**
         * Set once by init() and never cleared, and read only through init().
         */
        private var instance: AppDatabase? = null

        // 各Dao通过init()得到的数据库实例获取
        var messageDao = init().messageDao()
        var chatDao = init().chatDao()
        var historyDao = init().historyDao()
        var blacklistDao = init().blacklistDao()

        private fun createDB(): AppDatabase {
            return Room.databaseBuilder(
                BaseApp.instance.applicationContext,
                AppDatabase::class.java, DEFAULT_DB_NAME
            )
                .addCallback(object : Callback() {
                    // Runs only when the database file is first created, while onOpen below logs
                    // every time the database is opened.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        ZLog.d("onCreate::")
                    }

                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                        ZLog.d("onOpen::")
                    }

                    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                        super.onDestructiveMigration(db)
                    }
                })
                .allowMainThreadQueries()
                .setJournalMode(JournalMode.TRUNCATE)
                .build()
        }

        @Synchronized
        fun init(): AppDatabase {
            // Both the method lock and the inner class lock are held during the check and the
            // creation, so concurrent first calls build only one database.
            if (instance == null) {
                synchronized(AppDatabase::class.java) {
                    if (instance == null) {
                        instance = createDB()
                    }
                }
            }
            return instance!!
        }
    }

    class MyMigration(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

}
