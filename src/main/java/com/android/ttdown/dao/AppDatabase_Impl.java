/*
 * Builds Room's open helper for the downloads database. On first creation it creates
 * tt_result_info. On each open it records the connection and starts the invalidation tracker,
 * which watches only that table. clearAllTables empties the table in a transaction and must run
 * off the main thread. getTtResultDao lazily creates one shared ResultDaoImpl.
 */
package com.android.ttdown.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.ResultDao;
import app.data.dao.ResultDaoImpl;

/**
 * Room implementation of AppDatabase: creates table tt_result_info with the 29 columns that
 * ResultDaoImpl binds and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the unlocked first check in getTtResultDao sees a fully built DAO that another
  // thread published.
  public volatile ResultDao _resultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. Room stores the identity string passed
    // after the delegate and compares it on later opens, so a schema change needs a new version
    // and a new identity.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `desc` is an SQL keyword and works as a column name only because of the backquotes.
        // requestTimeStamp is NOT NULL, matching the primitive long field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tt_result_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postUrl` TEXT, `cover` TEXT, `title` TEXT, `desc` TEXT, `postId` TEXT, `userUrl` TEXT, `userName` TEXT, `userId` TEXT, `requestTimeStamp` INTEGER NOT NULL, `responseStr` TEXT, `downloadUrl` TEXT, `videoDuration` TEXT, `wmVideoUrl` TEXT, `noWMVideoUrl` TEXT, `musicDuration` TEXT, `musicUrl` TEXT, `musicTitle` TEXT, `musicCover` TEXT, `savePath` TEXT, `reserve1` TEXT, `reserve2` TEXT, `reserve3` TEXT, `reserve4` TEXT, `reserve5` TEXT, `reserve6` TEXT, `reserve7` TEXT, `reserve8` TEXT, `reserve9` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it discards the schema, as in a destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `tt_result_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Both steps tie Room to this open connection; queries and table-change notifications
        // depend on them.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "tt_result_info_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tt_result_info is observed, so a new table must also be listed here before its changes
    // are reported.
    return new InvalidationTracker(this, "tt_result_info");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, which is why AppTestBase runs this call on Downloader's executor.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE either fully applies or rolls back. endTransaction in the finally block closes
      // the transaction even when the statement throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tt_result_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ResultDao getTtResultDao() {
    if (_resultDao != null) {
      return _resultDao;
    } else {
      // Double-checked locking: the second null check under the lock stops two threads from each
      // building a ResultDaoImpl.
      synchronized (this) {
        if (_resultDao == null) {
          _resultDao = new ResultDaoImpl(this);
        }
        return _resultDao;
      }
    }
  }
}
