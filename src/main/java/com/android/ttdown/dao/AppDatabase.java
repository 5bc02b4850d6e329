package com.android.ttdown.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.data.dao.ResultDao;
import app.model.DownloadItem;

/**
 * The downloads database. Room finds its implementation, AppDatabase_Impl, by name; it is kept
 * by hand like ResultDaoImpl.
 */
@Database(entities = {DownloadItem.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ResultDao getTtResultDao();
}
