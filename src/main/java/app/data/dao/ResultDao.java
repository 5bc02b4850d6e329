/*
 * Declares the insert, update, delete and read calls on download rows. ResultDaoImpl, created
 * lazily by AppDatabase_Impl, implements them.
 */
package app.data.dao;

import app.model.DownloadItem;

import java.util.List;

/**
 * Reads and writes table tt_result_info.
 */
public interface ResultDao {
    void insert(DownloadItem item);

    void update(DownloadItem item);

    void delete(DownloadItem item);

    List<DownloadItem> getAll();

    long getIdByUrlAndTimestamp(String url, long timestamp);
}
