/*
 * Keeps the app's download list in memory, backed by a Room table, and runs file downloads through
 * the FileDownloader library, with this class as the callback listener. Saved items load into the
 * tasks map on the executor. saveTask, removeTask and updateItem write back on the same executor,
 * each under a lock on the downloader. enqueueTasks creates one library task per item, records it
 * by URL and starts the batch as a queue set. Callbacks for tasks whose listener is this
 * downloader find the item by URL, store it and notify every TaskListener; on Android Q and later,
 * a finished file is first copied into the media store on its own thread.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.android.ttdown.BaseApplication;
import com.android.ttdown.dao.AppDatabase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ttdown.tiktok.nowatermark.video.R;

import app.model.DownloadItem;
import app.util.AnalyticsLogger;
import app.util.BuildUtils;
import app.util.FileUtils;
import app.util.MediaScanner;
import app.util.NotificationUtils;
import app.util.SettingsUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Downloader extends FileDownloadListener {
    /**
     * Items keyed by database id, or by a temporary clock-based id until saveTask's insert
     * finishes. The map is synchronized, but iterating it still needs its lock, as findByUrl
     * takes.
     */
    public final Map<Long, DownloadItem> tasks = Collections.synchronizedMap(new HashMap<>());
    /**
     * updateTask calls onItemUpdated on each entry, and notifyItemChanged calls onItemChanged on
     * each.
     */
    public final List<TaskListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Run by notifyLoaded when the background load in loadTasks finishes.
     */
    public final List<LoadCallback> loadCallbacks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Library tasks keyed by download URL, so deleteTaskFiles can pause a task and find its files.
     * Enqueuing the same URL again replaces the earlier entry.
     */
    public final Map<String, BaseDownloadTask> tasksByUrl = Collections.synchronizedMap(new HashMap<>());
    /**
     * Volatile because it is written on an executor thread and read by whichever thread calls
     * loadTasks.
     */
    public volatile boolean loaded = false;

    public final ThreadPoolExecutor executor;
    public final AppDatabase database;

    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * Holder class, so the singleton and its database are built on the first getInstance call,
     * with class initialization guarding against two instances.
     */
    public static final class InstanceHolder {
        public static final Downloader INSTANCE = new Downloader();
    }

    public static Downloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Downloader() {
        // Three core threads, at most five. Because the LinkedBlockingQueue is unbounded, jobs
        // beyond the three running ones wait in the queue rather than starting extra threads.
        executor = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Room database stored under the name "download". All its queries in this class are sent
        // to the executor rather than run on the caller's thread.
        database = (AppDatabase) Room
                .databaseBuilder(BaseApplication.getContext(),
                        AppDatabase.class,
                        "download")
                .build();
    }

    /**
     * Called from the load job on the executor. The list lock is held while the callbacks run, so
     * other threads that register or remove a callback wait until every callback has returned.
     */
    public final void notifyLoaded() {
        synchronized (loadCallbacks) {
            for (LoadCallback l : loadCallbacks) {
                l.onLoaded();
            }
        }
    }

    // Loads all saved downloads from the database once
    public void loadTasks() {
        if (loaded) {
            return;
        }

        // notifyLoaded runs even if the query throws, so waiters are told with an empty or partly
        // filled map.
        executor.execute(() -> {
            try {
                List<DownloadItem> items = database.getTtResultDao().getAll();

                for (DownloadItem item : items) {
                    // An item whose id is already in the map replaces the earlier entry.
                    tasks.put(item.getId(), item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            notifyLoaded();

            loaded = true;
        });
    }

    public interface TaskListener {
        void onItemUpdated(DownloadItem item);

        void onItemChanged(DownloadItem item);
    }

    /**
     * With removeTargetFile false, a queued task for the URL is only paused and no file is
     * touched. Deletion covers the finished file and the library's temp file next to it.
     */
    public void deleteTaskFiles(DownloadItem item, boolean removeTargetFile) {
        if (item == null || TextUtils.isEmpty(item.getDownloadUrl())) {
            return;
        }
        // A queued task for this URL is paused before its files are deleted. The item's own path is
        // deleted as well, in case it differs from the task path.
        BaseDownloadTask task = tasksByUrl.get(item.getDownloadUrl());
        if (task != null) {
            task.pause();
            if (removeTargetFile) {
                FileUtils.deleteFile(task.getTargetFilePath());
                FileUtils.deleteFile(FileDownloadUtils.getTempPath(task.getTargetFilePath()));
            }
        }
        if (removeTargetFile) {
            FileUtils.deleteFile(item.getFilePath());
            FileUtils.deleteFile(FileDownloadUtils.getTempPath(item.getFilePath()));
        }
    }

    /**
     * Returns how many tasks were created. For example, three items where one has an empty URL
     * give 2, and a null list gives 0. An item without a file path gets one from buildFilePath,
     * which is written back into the item.
     */
    public int enqueueTasks(String dirName, List<DownloadItem> items, FileDownloadListener listener) {
        if (items == null) {
            return 0;
        }

        // The queue set reports to the caller's listener. The callbacks below act only when that
        // listener is this downloader.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        List<BaseDownloadTask> taskList = new ArrayList<>();
        int count = 0;

        for (final DownloadItem item : items) {
            if (item == null || TextUtils.isEmpty(item.getDownloadUrl())) {
                continue;
            }

            String filePath = item.getFilePath();

            if (TextUtils.isEmpty(item.getFilePath())) {
                filePath = buildFilePath(dirName, item);
            }

            BaseDownloadTask task = FileDownloader
                    .getImpl().create(item.getDownloadUrl())
                    .setPath(filePath);

            item.setFilePath(filePath);
            task.setAutoRetryTimes(5);
            taskList.add(task);
            // A later enqueue for the same URL overwrites this entry.
            tasksByUrl.put(item.getDownloadUrl(), task);
            notifyItemChanged(item);
            count++;
        }

        // Limits progress callbacks to 500 per task, and to at least 500 ms apart.
        queueSet.setCallbackProgressTimes(500);
        queueSet.setCallbackProgressMinInterval(500);
        queueSet.setAutoRetryTimes(5);
        // downloadTogether runs the tasks in parallel rather than one after another.
        queueSet.downloadTogether(taskList);
        queueSet.start();
        return count;
    }

    /**
     * Pauses every running download.
     */
    public void stopAll() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * True only when a listed item matches the URL, ignoring case, and a file exists at its stored
     * path. An empty URL gives false without a lookup.
     */
    public boolean isDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        DownloadItem item = findByUrl(url);

        if (item != null) {
            File file = new File(item.getFilePath());
            return file.exists();
        }

        return false;
    }

    /**
     * Returns an empty string rather than null when nothing matches or the file is gone.
     */
    public String getCompletedPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        DownloadItem item = findByUrl(url);

        if (item != null) {
            File file = new File(item.getFilePath());

            if (file.exists()) {
                return item.getFilePath();
            }
        }

        return "";
    }

    /**
     * Linear scan under the map lock, comparing URLs without regard to case. If two items share a
     * URL, the first in HashMap order wins, so the choice is not predictable.
     */
    public DownloadItem findByUrl(String url) {
        synchronized (tasks) {
            for (Map.Entry<Long, DownloadItem> entry : tasks.entrySet()) {
                if (entry.getValue().getDownloadUrl().equalsIgnoreCase(url)) {
                    return entry.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Returns a copy sorted newest first by create time, with nulls first. For example, items
     * created at 100 and 200 come out as 200, 100.
     */
    public List<DownloadItem> getAllTasks() {
        List<DownloadItem> data = new ArrayList<>(tasks.values());
        Collections.sort(data, (o1, o2) -> {
            if (o1 == null && o2 == null) {
                return 0;
            }

            if (o1 == null) {
                return -1;
            }

            if (o2 == null) {
                return 1;
            }

            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        });
        return data;
    }

    /**
     * The item leaves the map at once, so lookups stop finding it before the database delete has
     * run.
     */
    public void removeTask(DownloadItem item) {
        if (item == null) {
            return;
        }

        tasks.remove(item.getId());
        executor.execute(() -> {
            synchronized (Downloader.this) {
                try {
                    database.getTtResultDao().delete(item);
                } catch (Throwable e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    public void saveTask(DownloadItem item) {
        if (item == null) {
            return;
        }

        // The item is listed at once under a clock-based id. The background insert then reads back
        // the real id by post URL and create time and moves the map entry to that id.
        long temporaryId = System.currentTimeMillis();
        item.setId(temporaryId);
        tasks.put(temporaryId, item);
        executor.execute(() -> {
            synchronized (Downloader.this) {
                try {
                    // The clock id is cleared before the insert, and the stored id is then read
                    // back by post URL and create time.
                    item.setId(0);
                    database.getTtResultDao().insert(item);

                    long realId = database.getTtResultDao().getIdByUrlAndTimestamp(item.getPostUrl(), item.getCreateTime());
                    item.setId(realId);

                    if (temporaryId != realId) {
                        tasks.remove(temporaryId);
                        tasks.put(realId, item);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Runs the listeners synchronously on the caller's thread.
     */
    public void notifyItemChanged(DownloadItem info) {
        for (TaskListener listener : listeners) {
            listener.onItemChanged(info);
        }
    }

    // Task started
    @Override
    public void started(BaseDownloadTask task) {
        // Events for tasks whose listener is not this downloader are ignored. The same check guards
        // every callback below.
        if (task.getListener() != this) {
            return;
        }

        onTaskReset(task);
        // The library's status code is passed through. Only the completed status gets extra
        // handling in updateTask.
        updateTask(task, task.getStatus(), null);

    }

    // Task connected
    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue,
                  int soFarBytes, int totalBytes) {
        if (task.getListener() != this) {
            return;
        }

        updateTask(task, task.getStatus(), null);
    }

    // Task pending
    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        StringBuilder info = new StringBuilder();
        info.append("pending soFarBytes = ").append(soFarBytes).append(", totalBytes = ").append(totalBytes);
        if (task.getListener() != this) {
            return;
        }
        // A size of zero or less falls back to getRemoteSize.
        int totalBytesFinal = resolveTotalBytes(task, totalBytes);

        updateTask(task, task.getStatus(), null);
        // Writes the item's current state to the database on the executor.
        persistProgress(task, soFarBytes, totalBytesFinal);
    }

    // Task progress
    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        StringBuilder info = new StringBuilder();
        info.append("progress soFarBytes = ").append(soFarBytes).append(", totalBytes = ").append(totalBytes);
        if (task.getListener() != this) {
            return;
        }

        onTaskReset(task);
        updateTask(task, task.getStatus(), null);
        persistProgress(task, soFarBytes, resolveTotalBytes(task, totalBytes));
    }

    // Task block complete
    @Override
    public void blockComplete(BaseDownloadTask task) throws Throwable {
        if (task.getListener() != this) {
            return;
        }

        updateTask(task, task.getStatus(), null);
    }

    // Task completed
    @Override
    public void completed(BaseDownloadTask task) {
        if (task.getListener() != this) {
            return;
        }

        // The copy runs on a new thread so the file work does not block the library's callback
        // thread.
        if (BuildUtils.isAtLeastQ()) {
            // Copy the finished file into the media store, then remove the original
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Context context = BaseApplication.getContext();
                    String path = task.getPath();
                    // The cache-path form of the file is what the media store entry is created
                    // from.
                    String cachePath = FileUtils.getCacheFilePath(context, path);
                    Uri uri = FileUtils.insertFileToMediaStore(context, cachePath);
                    if (uri != null) {
                        try {
                            File file = new File(path);
                            int result = FileUtils.copyStream(new FileInputStream(file),
                                    context.getContentResolver().openOutputStream(uri));

                            // The original is deleted only when the copy reports more than zero
                            // bytes. Otherwise both copies remain.
                            if (result > 0) {
                                FileUtils.deleteFile(path);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // If no item matches the URL, the thread returns here and handleCompleted
                        // is skipped. If the insert gave no URI, handleCompleted still runs with
                        // the original path.
                        DownloadItem info = findByUrl(task.getUrl());
                        if (info == null) {
                            return;
                        }

                        // The item now points at the media store file and its content URI, so
                        // later lookups use the copied file.
                        info.setFilePath(FileUtils.getFilePath(context, uri));
                        info.setContentUri(uri.toString());
                    }

                    handleCompleted(task);
                }
            }).start();
        } else {
            handleCompleted(task);
        }
    }

    // Task paused
    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        StringBuilder info = new StringBuilder();
        info.append("paused soFarBytes = ").append(soFarBytes).append(", totalBytes = ").append(totalBytes);
        if (task.getListener() != this) {
            return;
        }

        onTaskReset(task);
        int totalBytesFinal = resolveTotalBytes(task, totalBytes);

        updateTask(task, task.getStatus(), null);
        persistProgress(task, soFarBytes, totalBytesFinal);
    }

    // Task error
    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        String info = "error " + e.getMessage();
        if (task.getListener() != this) {
            return;
        }

        onTaskReset(task);
        // Each outcome logs its own analytics event under "download": error, warn, retry or
        // success.
        AnalyticsLogger.logSelectContent(BaseApplication.getContext(), "download", "tik_abc_error");

        FirebaseCrashlytics.getInstance().recordException(e);

        updateTask(task, task.getStatus(), e);
    }

    // Task warning
    @Override
    public void warn(BaseDownloadTask task) {
        if (task.getListener() != this) {
            return;
        }

        AnalyticsLogger.logSelectContent(BaseApplication.getContext(), "download", "tik_abc_warn");

        if (task.getErrorCause() != null) {
            FirebaseCrashlytics.getInstance().recordException(task.getErrorCause());
        }

        updateTask(task, task.getStatus(), null);
    }

    public final void onTaskReset(@NonNull BaseDownloadTask task) {
    }

    /**
     * Returns 0 for any URL, so resolveTotalBytes yields 0 whenever the library reports no size.
     */
    public final long getRemoteSize(String href) {
        return 0;
    }

    // Task retry
    @Override
    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        // The superclass is called before the listener check, so this runs for every task.
        super.retry(task, ex, retryingTimes, soFarBytes);
        if (task.getListener() != this) {
            return;
        }

        onTaskReset(task);

        AnalyticsLogger.logSelectContent(BaseApplication.getContext(), "download", "tik_abc_retry");

        FirebaseCrashlytics.getInstance().recordException(ex);

        updateTask(task, task.getStatus(), ex);
    }

    /**
     * For example, a reported size of -1 gives 0, and 2048 gives 2048.
     */
    public final int resolveTotalBytes(@NonNull BaseDownloadTask task, int totalBytes) {
        if (totalBytes <= 0) {
            return (int) getRemoteSize(task.getUrl());
        }
        return totalBytes;
    }


    /**
     * Shared completion step for both Android version branches. On Q and later it runs on the copy
     * thread, not the library's callback thread.
     */
    public final void handleCompleted(BaseDownloadTask task) {
        onTaskReset(task);
        AnalyticsLogger.logSelectContent(BaseApplication.getContext(), "download", "tik_abc_success");

        updateTask(task, task.getStatus(), null);
    }

    /**
     * URLs with no listed item are ignored. The item is stored on the executor, and the listeners
     * are then called on the calling thread.
     */
    public final void updateTask(BaseDownloadTask task, int status, Throwable e) {
        DownloadItem item = findByUrl(task.getUrl());

        if (item == null) {
            return;
        }

        String error = "";
        // An HTTP error code is mapped to a string resource first. If that gives nothing, the exception
        // message is used.
        if (e instanceof FileDownloadHttpException) {
            // A FileDownloadHttpException carries the HTTP status returned by the server.
            error = getErrorDescription(((FileDownloadHttpException) e).getCode());
        }

        if (TextUtils.isEmpty(error) && e != null) {
            error = e.getMessage();
        }

        // -3 is the completed status
        if (status == -3) {
            MediaScanner.scanMediaFile(BaseApplication.getContext(), item.getFilePath());
        }

        updateItem(item);
        for (TaskListener listener : listeners) {
            listener.onItemUpdated(item);
        }
    }

    /**
     * Only 410 has a text. Any other code, such as 404, gives an empty string, so updateTask falls
     * back to the exception message.
     */
    public final String getErrorDescription(int code) {
        int id = 0;
        switch (code) {
            case 410:
                id = R.string.http_410_desc;
                break;
        }

        return id != 0 ? BaseApplication.getContext().getString(id) : "";
    }

    /**
     * Byte counts are taken in but not used here. The item is stored as it currently stands.
     */
    public final void persistProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        DownloadItem item = findByUrl(task.getUrl());
        if (item == null) {
            return;
        }
        updateItem(item);
    }

    public final void updateItem(DownloadItem item) {
        // Every database write here goes through this executor, and the lock on the downloader
        // makes writes from saveTask, removeTask and updateItem run one at a time.
        executor.execute(() -> {
            synchronized (Downloader.this) {
                try {
                    database.getTtResultDao().update(item);
                } catch (Throwable e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Deletes the notification channel registered as "downloader_channel".
     */
    public void createNotificationChannel() {
        NotificationUtils.deleteNotificationChannel("downloader_channel", BaseApplication.getContext());
    }

    /**
     * The directory comes from settings, or from the app's external cache directory on scoped
     * storage, and is passed to resetDir before the name is built. For example, type 2 with an
     * empty dirName gives "<dir>/audio_<timestamp>.mp3". A non-empty dirName replaces the prefix,
     * but the extension still follows the type.
     */
    public final String buildFilePath(String dirName, DownloadItem item) {
        String dir = SettingsUtils.getDownloadDir(BaseApplication.getContext());

        if (BuildUtils.isScopedStorage()) {
            dir = BaseApplication.getContext().getExternalCacheDir().getPath();
        }

        FileUtils.resetDir(dir);

        String ext = "mp4";
        String name = "";

        // Type 2 gets "mp3" with the prefix "audio", and types 0 and 1 get "mp4" with "video". Any
        // other type keeps "mp4" with an empty prefix.
        if (item.getType() == 2) {
            ext = "mp3";
            name = "audio";
        } else if (item.getType() == 0 || item.getType() == 1) {
            ext = "mp4";
            name = "video";
        }

        if (TextUtils.isEmpty(dirName)) {
            return String.format("%s%s%s_%s.%s", dir, File.separator, name, createTimestampName(), ext);
        }

        return String.format("%s%s%s_%s.%s", dir, File.separator, dirName, createTimestampName(), ext);
    }

    /**
     * Millisecond precision in the default time zone, so two calls in the same millisecond give
     * the same name. A new formatter is made on each call because SimpleDateFormat cannot be
     * shared safely between threads.
     */
    public final String createTimestampName() {
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        Date date = new Date(timestamp);

        return dateFormat.format(date);
    }
}
