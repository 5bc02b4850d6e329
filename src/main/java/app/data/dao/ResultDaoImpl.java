/*
 * Stores and reads DownloadItem records in the SQLite table tt_result_info through Room. The
 * constructor builds three statement adapters (insert, delete, update) on the given RoomDatabase.
 * insert, update and delete each run one adapter inside its own transaction. getAll and
 * getIdByUrlAndTimestamp run read queries and map cursor columns back onto items. The column list
 * in each SQL string, the bind indexes and the cursor reads must stay in the same order and agree
 * on names, because three columns use different names from their properties: cover holds coverUrl,
 * requestTimeStamp holds createTime, and savePath holds filePath.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.DownloadItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultDaoImpl implements ResultDao {
  // Database handle shared by the three adapters and by every method below. Each method uses it
  // for its transaction or query, so all work goes through this one connection owner.
  public final RoomDatabase __db;

  // Writes one row per item with INSERT OR IGNORE, so a row that breaks a table constraint is
  // dropped without an exception.
  public final EntityInsertionAdapter<DownloadItem> __insertionAdapterOfDownloadItem;

  // Deletes by id only; every other field of the passed item is ignored.
  public final EntityDeletionOrUpdateAdapter<DownloadItem> __deletionAdapterOfDownloadItem;

  // Rewrites all 29 columns of the row whose id matches the item's id.
  public final EntityDeletionOrUpdateAdapter<DownloadItem> __updateAdapterOfDownloadItem;

  // Builds the adapters once per DAO instance. Each adapter holds its SQL and bind logic, and
  // insert, update and delete reuse them on every call.
  public ResultDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadItem = new EntityInsertionAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // The 29 column names match placeholders 1 to 29, in order. nullif(?, 0) turns an id of 0
        // into NULL before it is stored, so an item with id 0 is inserted with a NULL id, while id
        // 7 is stored as 7. If id is the table's integer primary key, SQLite then assigns a new
        // value in place of the NULL.
        return "INSERT OR IGNORE INTO `tt_result_info` (`id`,`postUrl`,`cover`,`title`,`desc`,`postId`,`userUrl`,`userName`,`userId`,`requestTimeStamp`,`responseStr`,`downloadUrl`,`videoDuration`,`wmVideoUrl`,`noWMVideoUrl`,`musicDuration`,`musicUrl`,`musicTitle`,`musicCover`,`savePath`,`reserve1`,`reserve2`,`reserve3`,`reserve4`,`reserve5`,`reserve6`,`reserve7`,`reserve8`,`reserve9`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // Index 1 is the id column and feeds the nullif above. Every later index must line up with
        // the column list, or values land in the wrong columns.
        stmt.bindLong(1, value.getId());
        // bindString does not take null, so each nullable String field is checked first and
        // written as SQL NULL when absent. The same pattern repeats for every String column below.
        if (value.getPostUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostUrl());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(3);
        } else {
          // The cover column is filled from the coverUrl property.
          stmt.bindString(3, value.getCoverUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDesc());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostId());
        }
        if (value.getUserUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        // createTime goes into the requestTimeStamp column and is bound with no null check, so
        // this column always gets a number.
        stmt.bindLong(10, value.getCreateTime());
        if (value.getResponseStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getResponseStr());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadUrl());
        }
        if (value.getVideoDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoDuration());
        }
        if (value.getWmVideoUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWmVideoUrl());
        }
        if (value.getNoWMVideoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNoWMVideoUrl());
        }
        if (value.getMusicDuration() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMusicDuration());
        }
        if (value.getMusicUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMusicUrl());
        }
        if (value.getMusicTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMusicTitle());
        }
        if (value.getMusicCover() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMusicCover());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(20);
        } else {
          // The savePath column is filled from the filePath property.
          stmt.bindString(20, value.getFilePath());
        }
        // Indexes 21 to 29 carry reserve1 to reserve9 in order, matching the last nine columns of
        // the INSERT list.
        if (value.getReserve1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReserve1());
        }
        if (value.getReserve2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getReserve2());
        }
        if (value.getReserve3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getReserve3());
        }
        if (value.getReserve4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getReserve4());
        }
        if (value.getReserve5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getReserve5());
        }
        if (value.getReserve6() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getReserve6());
        }
        if (value.getReserve7() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getReserve7());
        }
        if (value.getReserve8() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReserve8());
        }
        if (value.getReserve9() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReserve9());
        }
      }
    };
    this.__deletionAdapterOfDownloadItem = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the row id. When no row has that id, nothing is deleted and no
        // error is raised.
        return "DELETE FROM `tt_result_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // Only the id is bound, so an item with stale or empty other fields still deletes the
        // right row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDownloadItem = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 29 set the columns in the same order as the INSERT. Placeholder 30
        // selects the row. OR IGNORE makes a constraint conflict skip the change without an
        // exception.
        return "UPDATE OR IGNORE `tt_result_info` SET `id` = ?,`postUrl` = ?,`cover` = ?,`title` = ?,`desc` = ?,`postId` = ?,`userUrl` = ?,`userName` = ?,`userId` = ?,`requestTimeStamp` = ?,`responseStr` = ?,`downloadUrl` = ?,`videoDuration` = ?,`wmVideoUrl` = ?,`noWMVideoUrl` = ?,`musicDuration` = ?,`musicUrl` = ?,`musicTitle` = ?,`musicCover` = ?,`savePath` = ?,`reserve1` = ?,`reserve2` = ?,`reserve3` = ?,`reserve4` = ?,`reserve5` = ?,`reserve6` = ?,`reserve7` = ?,`reserve8` = ?,`reserve9` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // Indexes 1 to 29 repeat the insert adapter's binding exactly. Any column added or
        // reordered must be changed in both bind methods and both SQL strings.
        stmt.bindLong(1, value.getId());
        if (value.getPostUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostUrl());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoverUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDesc());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostId());
        }
        if (value.getUserUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        // As in the insert, createTime is written to requestTimeStamp with no null check.
        stmt.bindLong(10, value.getCreateTime());
        if (value.getResponseStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getResponseStr());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadUrl());
        }
        if (value.getVideoDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoDuration());
        }
        if (value.getWmVideoUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWmVideoUrl());
        }
        if (value.getNoWMVideoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNoWMVideoUrl());
        }
        if (value.getMusicDuration() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMusicDuration());
        }
        if (value.getMusicUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMusicUrl());
        }
        if (value.getMusicTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMusicTitle());
        }
        if (value.getMusicCover() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMusicCover());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFilePath());
        }
        if (value.getReserve1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReserve1());
        }
        if (value.getReserve2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getReserve2());
        }
        if (value.getReserve3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getReserve3());
        }
        if (value.getReserve4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getReserve4());
        }
        if (value.getReserve5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getReserve5());
        }
        if (value.getReserve6() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getReserve6());
        }
        if (value.getReserve7() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getReserve7());
        }
        if (value.getReserve8() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReserve8());
        }
        if (value.getReserve9() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReserve9());
        }
        // Index 30 feeds the WHERE clause. It uses the same id as index 1, so the row keeps its
        // key. For example, id 12 sets id = 12 where id = 12. An id that matches no row changes
        // nothing.
        stmt.bindLong(30, value.getId());
      }
    };
  }

  @Override
  public void insert(final DownloadItem item) {
    // Room's guard that refuses this blocking call when the thread is inside a suspending
    // transaction it cannot join.
    __db.assertNotSuspendingTransaction();
    // The begin, mark successful, end order makes the write all-or-nothing. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Runs the cached INSERT OR IGNORE with this item bound. The id it produces is discarded
      // here.
      __insertionAdapterOfDownloadItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is dropped. Updating an item
      // whose id is not in the table therefore passes silently.
      __updateAdapterOfDownloadItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, so the transaction is closed even on failure. It commits only if the line
      // above was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so deleting a missing id looks the same as a
      // successful delete.
      __deletionAdapterOfDownloadItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadItem> getAll() {
    // SQLite matches identifiers case-insensitively, so TT_RESULT_INFO names the same table as
    // tt_result_info in the adapters.
    final String _sql = "SELECT * FROM TT_RESULT_INFO";
    // Takes a pooled query object with zero arguments. It must be released in the finally block
    // below so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if a column is missing, so a renamed column fails here
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postUrl");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfUserUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userUrl");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRequestTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTimeStamp");
      final int _cursorIndexOfResponseStr = CursorUtil.getColumnIndexOrThrow(_cursor, "responseStr");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfWmVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wmVideoUrl");
      final int _cursorIndexOfNoWMVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "noWMVideoUrl");
      final int _cursorIndexOfMusicDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "musicDuration");
      final int _cursorIndexOfMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "musicUrl");
      final int _cursorIndexOfMusicTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "musicTitle");
      final int _cursorIndexOfMusicCover = CursorUtil.getColumnIndexOrThrow(_cursor, "musicCover");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve1");
      final int _cursorIndexOfReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve2");
      final int _cursorIndexOfReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve3");
      final int _cursorIndexOfReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve4");
      final int _cursorIndexOfReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve5");
      final int _cursorIndexOfReserve6 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve6");
      final int _cursorIndexOfReserve7 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve7");
      final int _cursorIndexOfReserve8 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve8");
      final int _cursorIndexOfReserve9 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve9");
      // Sized from the row count so the list does not grow while rows are added.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        final long _tmpId;
        // id and requestTimeStamp are read without a NULL check, matching how they are written:
        // always as numbers.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPostUrl;
        // Checking isNull first keeps a NULL column as a Java null on the item, mirroring the
        // bindNull branches used when writing. Every String column below follows this pattern.
        if (_cursor.isNull(_cursorIndexOfPostUrl)) {
          _tmpPostUrl = null;
        } else {
          _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
        }
        _item.setPostUrl(_tmpPostUrl);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          // The cover column goes back into coverUrl, the reverse of the insert mapping.
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCoverUrl(_tmpCover);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        _item.setDesc(_tmpDesc);
        final String _tmpPostId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _tmpPostId = null;
        } else {
          _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        }
        _item.setPostId(_tmpPostId);
        final String _tmpUserUrl;
        if (_cursor.isNull(_cursorIndexOfUserUrl)) {
          _tmpUserUrl = null;
        } else {
          _tmpUserUrl = _cursor.getString(_cursorIndexOfUserUrl);
        }
        _item.setUserUrl(_tmpUserUrl);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpRequestTimeStamp;
        _tmpRequestTimeStamp = _cursor.getLong(_cursorIndexOfRequestTimeStamp);
        // requestTimeStamp is read back into createTime, the reverse of the write side.
        _item.setCreateTime(_tmpRequestTimeStamp);
        final String _tmpResponseStr;
        if (_cursor.isNull(_cursorIndexOfResponseStr)) {
          _tmpResponseStr = null;
        } else {
          _tmpResponseStr = _cursor.getString(_cursorIndexOfResponseStr);
        }
        _item.setResponseStr(_tmpResponseStr);
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpVideoDuration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null;
        } else {
          _tmpVideoDuration = _cursor.getString(_cursorIndexOfVideoDuration);
        }
        _item.setVideoDuration(_tmpVideoDuration);
        final String _tmpWmVideoUrl;
        if (_cursor.isNull(_cursorIndexOfWmVideoUrl)) {
          _tmpWmVideoUrl = null;
        } else {
          _tmpWmVideoUrl = _cursor.getString(_cursorIndexOfWmVideoUrl);
        }
        _item.setWmVideoUrl(_tmpWmVideoUrl);
        final String _tmpNoWMVideoUrl;
        if (_cursor.isNull(_cursorIndexOfNoWMVideoUrl)) {
          _tmpNoWMVideoUrl = null;
        } else {
          _tmpNoWMVideoUrl = _cursor.getString(_cursorIndexOfNoWMVideoUrl);
        }
        _item.setNoWMVideoUrl(_tmpNoWMVideoUrl);
        final String _tmpMusicDuration;
        if (_cursor.isNull(_cursorIndexOfMusicDuration)) {
          _tmpMusicDuration = null;
        } else {
          _tmpMusicDuration = _cursor.getString(_cursorIndexOfMusicDuration);
        }
        _item.setMusicDuration(_tmpMusicDuration);
        final String _tmpMusicUrl;
        if (_cursor.isNull(_cursorIndexOfMusicUrl)) {
          _tmpMusicUrl = null;
        } else {
          _tmpMusicUrl = _cursor.getString(_cursorIndexOfMusicUrl);
        }
        _item.setMusicUrl(_tmpMusicUrl);
        final String _tmpMusicTitle;
        if (_cursor.isNull(_cursorIndexOfMusicTitle)) {
          _tmpMusicTitle = null;
        } else {
          _tmpMusicTitle = _cursor.getString(_cursorIndexOfMusicTitle);
        }
        _item.setMusicTitle(_tmpMusicTitle);
        final String _tmpMusicCover;
        if (_cursor.isNull(_cursorIndexOfMusicCover)) {
          _tmpMusicCover = null;
        } else {
          _tmpMusicCover = _cursor.getString(_cursorIndexOfMusicCover);
        }
        _item.setMusicCover(_tmpMusicCover);
        final String _tmpSavePath;
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _tmpSavePath = null;
        } else {
          _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        // savePath is read back into filePath.
        _item.setFilePath(_tmpSavePath);
        final String _tmpReserve1;
        if (_cursor.isNull(_cursorIndexOfReserve1)) {
          _tmpReserve1 = null;
        } else {
          _tmpReserve1 = _cursor.getString(_cursorIndexOfReserve1);
        }
        // reserve1 to reserve9 are read in order into the matching setters, closing the 29-column
        // round trip.
        _item.setReserve1(_tmpReserve1);
        final String _tmpReserve2;
        if (_cursor.isNull(_cursorIndexOfReserve2)) {
          _tmpReserve2 = null;
        } else {
          _tmpReserve2 = _cursor.getString(_cursorIndexOfReserve2);
        }
        _item.setReserve2(_tmpReserve2);
        final String _tmpReserve3;
        if (_cursor.isNull(_cursorIndexOfReserve3)) {
          _tmpReserve3 = null;
        } else {
          _tmpReserve3 = _cursor.getString(_cursorIndexOfReserve3);
        }
        _item.setReserve3(_tmpReserve3);
        final String _tmpReserve4;
        if (_cursor.isNull(_cursorIndexOfReserve4)) {
          _tmpReserve4 = null;
        } else {
          _tmpReserve4 = _cursor.getString(_cursorIndexOfReserve4);
        }
        _item.setReserve4(_tmpReserve4);
        final String _tmpReserve5;
        if (_cursor.isNull(_cursorIndexOfReserve5)) {
          _tmpReserve5 = null;
        } else {
          _tmpReserve5 = _cursor.getString(_cursorIndexOfReserve5);
        }
        _item.setReserve5(_tmpReserve5);
        final String _tmpReserve6;
        if (_cursor.isNull(_cursorIndexOfReserve6)) {
          _tmpReserve6 = null;
        } else {
          _tmpReserve6 = _cursor.getString(_cursorIndexOfReserve6);
        }
        _item.setReserve6(_tmpReserve6);
        final String _tmpReserve7;
        if (_cursor.isNull(_cursorIndexOfReserve7)) {
          _tmpReserve7 = null;
        } else {
          _tmpReserve7 = _cursor.getString(_cursorIndexOfReserve7);
        }
        _item.setReserve7(_tmpReserve7);
        final String _tmpReserve8;
        if (_cursor.isNull(_cursorIndexOfReserve8)) {
          _tmpReserve8 = null;
        } else {
          _tmpReserve8 = _cursor.getString(_cursorIndexOfReserve8);
        }
        _item.setReserve8(_tmpReserve8);
        final String _tmpReserve9;
        if (_cursor.isNull(_cursorIndexOfReserve9)) {
          _tmpReserve9 = null;
        } else {
          _tmpReserve9 = _cursor.getString(_cursorIndexOfReserve9);
        }
        _item.setReserve9(_tmpReserve9);
        _result.add(_item);
      }
      // The caller owns the returned list. Nothing in this DAO keeps a reference to it.
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both run on every
      // path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getIdByUrlAndTimestamp(final String url, final long timestamp) {
    // Because the match uses LIKE and not =, % and _ inside url act as wildcards. For example, url
    // "a%" with timestamp 5 matches any postUrl starting with a that was saved with
    // requestTimeStamp 5. SQLite's LIKE also ignores ASCII letter case by default.
    final String _sql = "SELECT id FROM TT_RESULT_INFO WHERE postUrl LIKE ? and requestTimeStamp == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null url binds SQL NULL, and postUrl LIKE NULL is never true. A null url therefore always
    // ends in the 0 result.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    // The timestamp compares against the column written from createTime, so a caller must pass the
    // same createTime that was stored.
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // moveToFirst is false when there is no matching row. In that case the method falls through
      // to the 0 result below.
      if(_cursor.moveToFirst()) {
        // Column 0 is id, the only column the SELECT returns.
        _result = _cursor.getLong(0);
      } else {
        // 0 is the not-found value. Callers must treat 0 as no match, not as a row id.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and query object are freed on every path, just as in getAll.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is read and written as a plain long or String, so
  // no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
