/*
 * Tracks downloads of DownloadItem posts in one static map of DownloadTaskState records, keyed by
 * each item's post URL. startDownload creates or reuses a record. If the file is already
 * downloaded it completes at once; otherwise it hands the pending items to Downloader with a
 * FileDownloadListener. Each completed file goes through copyToMediaStoreAsync, which may copy it
 * into the media store on a background thread and then posts onFileCopied to the main looper.
 * onFileCopied moves the item from pending to finished and raises completedCount, and when that
 * reaches totalCount it saves the task and calls onComplete. Progress, errors and the listener all
 * live on the shared record, so later calls to setListener or startDownload for the same post URL
 * see the same state.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttdown.BaseApplication;

import app.ads.Downloader;
import app.model.DownloadItem;
import app.util.BuildUtils;
import app.util.FileTypeUtils;
import app.util.FileUtils;
import app.util.UriPathResolver;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * Static, so every DownloadManager instance shares it. Single get, put and remove calls are
     * synchronized by the wrapper map.
     */
    public static final Map<String, DownloadTaskState> taskCache = Collections.synchronizedMap(new HashMap<String, DownloadTaskState>());

    public Context context;

    /**
     * Bound to the main looper so that onFileCopied and the listener callbacks it makes run there,
     * even when the media store copy ran on another thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager() {
        context = BaseApplication.getAppContext();
    }

    /**
     * Replaces the listener only on a record that already exists. When no record is cached, or the
     * post URL is empty, nothing is kept, so a listener set before startDownload is dropped.
     */
    public void setListener(DownloadItem item, DownloadListener listener) {
        if (item == null) {
            return;
        }

        DownloadTaskState taskState = getTaskState(item);

        if (taskState != null) {
            taskState.listener = listener;
        }
    }

    public void startDownload(final DownloadItem item, DownloadListener listener) {
        if (item == null) {
            return;
        }

        List<DownloadItem> pendingItems = null;
        // Reads the cache directly by post URL, without the empty check that getTaskState does.
        DownloadTaskState taskState = taskCache.get(item.getPostUrl());
        if (taskState != null) {
            taskState.listener = listener;
            pendingItems = taskState.pendingTasks;
        }

        // The download URL is the key for the already-downloaded check below.
        final String fileName = item.getDownloadUrl();

        // Also taken when a cached record has had its pendingTasks set to null after its last file
        // was copied, so such a record is replaced by a fresh one.
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();

            taskState = new DownloadTaskState();
            taskState.task = item;
            // Each record built here tracks exactly one item.
            taskState.totalCount = 1;
            taskState.listener = listener;
            // An item that is already on disk counts as finished straight away, making
            // completedCount equal totalCount (1 == 1), so the check below completes without
            // enqueuing anything.
            if (Downloader.getInstance().isDownloaded(fileName)) {
                if (taskState.finishedTasks == null) {
                    taskState.finishedTasks = new ArrayList<>();
                }
                taskState.finishedTasks.add(item);
                taskState.completedCount++;
            } else {
                pendingItems.add(item);
            }
            taskState.pendingTasks = pendingItems;

            taskCache.put(item.getPostUrl(), taskState);
        }

        // For example, with a reused record that still has pending items, where completedCount 0
        // differs from totalCount 1, the pending items are enqueued again.
        if (taskState.completedCount == taskState.totalCount) {
            Downloader.getInstance().saveTask(item);
            if (taskState.listener != null) {
                taskState.listener.onComplete(item);
            }
            return;
        }

        // Every callback below writes to this one object, which is also the cached record, so
        // readers of taskCache see its progress and error.
        final DownloadTaskState state = taskState;
        Downloader.getInstance().enqueueTasks("", pendingItems, new FileDownloadListener() {
            @Override
            public void warn(BaseDownloadTask task) {
                if (task.getErrorCause() != null) {
                    final String msg = "warn task = " + task.getErrorCause().getMessage();
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Finished files plus the current file's fraction, each weighted by 1/totalCount.
                // With totalCount 1, completedCount 0 and 250 of 1000 bytes, this gives 0.25, so
                // progress is 25. With 2 files, 1 done and half of the second, it gives 0.5 + 0.25
                // = 0.75.
                float percent = state.completedCount * 1.0f / state.totalCount + soFarBytes * 1.0f / totalBytes / state.totalCount;
                float progress = percent * 100;

                final String msg = "mHaveDownloadFileCount = " + state.completedCount + ", mTotalFileCount = " + state.totalCount + ", soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", progress = " + progress ;

                // The listener gets the value truncated to an int, while state.progress keeps the
                // float.
                if (state.listener != null) {
                    state.listener.onProgress(item, (int) progress);
                }

                state.progress = progress;
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // The completion count is not raised here but in onFileCopied after the copy step,
                // so onComplete fires only once the media store copy has been attempted.
                copyToMediaStoreAsync(item, state, task);

                final String msg = "completed = " + state.completedCount + ", mTotalFileCount = " + state.totalCount;
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // The listener is told first, then the error is stored on the record. The counts
                // stay unchanged and the record stays cached.
                if (state.listener != null) {
                    state.listener.onError(item, e);
                }

                state.error = e;

                e.printStackTrace();

                // Only out-of-space failures are also shown to the user, as a toast with the
                // exception message.
                if (e instanceof FileDownloadOutOfSpaceException) {
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                final String msg = "pending soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes;
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                final String msg = "paused soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes;
            }
        });
    }

    /**
     * A null item or an empty post URL is ignored. After removal, the next startDownload for the
     * post builds a new record.
     */
    public void removeTaskState(DownloadItem item) {
        if (item == null || TextUtils.isEmpty(item.getPostUrl())) {
            return;
        }
        taskCache.remove(item.getPostUrl());
    }

    /**
     * Called once per copied file. The count increases even when no pending item matches task.getUrl(),
     * so completion is judged by the count, not by the lists.
     */
    public final void onFileCopied(DownloadItem item, DownloadTaskState taskState, BaseDownloadTask task) {
        // Does nothing unless all three arguments are non-null.
        if (taskState != null && task != null && item != null) {
            taskState.completedCount++;

            DownloadItem itemTmp = null;

            if (taskState.pendingTasks != null) {
                for (DownloadItem i : taskState.pendingTasks) {
                    // Items are matched by comparing the task URL with each item's download URL.
                    // The matched item takes the task's path, which after a successful media store
                    // copy is the copy's path.
                    if (task.getUrl().equals(i.getDownloadUrl())) {
                        itemTmp = i;
                        itemTmp.setFilePath(task.getPath());
                        break;
                    }
                }

                if (itemTmp != null) {
                    taskState.pendingTasks.remove(itemTmp);
                }

                // An empty list is replaced by null, and startDownload takes a null list as the
                // signal to build a new record.
                if (taskState.pendingTasks.isEmpty()) {
                    taskState.pendingTasks = null;
                }
            }

            if (taskState.finishedTasks == null) {
                taskState.finishedTasks = new ArrayList<>();
            }

            if (itemTmp != null) {
                taskState.finishedTasks.add(itemTmp);
            }

            // With totalCount 1, the first copied file raises completedCount to 1 and triggers
            // saveTask and onComplete for the item passed in.
            if (taskState.completedCount == taskState.totalCount) {
                Downloader.getInstance().saveTask(item);
                if (taskState.listener != null) {
                    taskState.listener.onComplete(item);
                }
            }
        }
    }

    /**
     * item must be non-null because it is dereferenced before any check. An empty post URL yields
     * null rather than a cache lookup.
     */
    public DownloadTaskState getTaskState(DownloadItem item) {
        if (TextUtils.isEmpty(item.getPostUrl())) {
            return null;
        }

        return taskCache.get(item.getPostUrl());
    }

    /**
     * Returns the media store path of the copy, or "" when there is no task or context, the insert
     * fails, or the copy fails or copies no bytes.
     */
    public final String copyToMediaStore(BaseDownloadTask task) {
        if (task == null || context == null) {
            return "";
        }

        String filePath = task.getPath();
        File sourceFile = new File(task.getPath());

        Uri uri = null;

        // The media store entry is chosen by file type.
        if (FileTypeUtils.isVideo(filePath)) {
            uri = FileUtils.insertVideo(context, filePath, "video/*");
        } else if (FileTypeUtils.isAudio(filePath)) {
            uri = FileUtils.insertAudio(context, filePath, "audio/*");
        }

        // Any other type, or an audio insert that returns null, falls back to a video entry.
        if (uri == null) {
            uri = FileUtils.insertVideo(context, filePath, "video/*");
        }

        if (uri != null) {
            try {
                OutputStream os = context.getContentResolver().openOutputStream(uri);
                if (FileUtils.copyStream(new FileInputStream(sourceFile), os) > 0) {
                    // The path returned is resolved from the new content URI, not the source
                    // file's path.
                    return UriPathResolver.getPath(context, uri);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A failed copy leaves no half-written entry in the media store.
            context.getContentResolver().delete(uri, null, null);
        }

        return "";
    }

    /**
     * When BuildUtils.isAtLeastQ() is false, onFileCopied runs directly on the calling thread and
     * the task keeps its original path.
     */
    public final void copyToMediaStoreAsync(final DownloadItem item, final DownloadTaskState taskState, final BaseDownloadTask task) {
        if (taskState == null || task == null) {
            return;
        }

        if (BuildUtils.isAtLeastQ()) {
            new Thread(() -> {
                String dst = copyToMediaStore(task);
                // Only a non-empty copy result is passed on to task.setPath.
                if (!TextUtils.isEmpty(dst)) {
                    task.setPath(dst);
                }

                // Runs whether or not the copy succeeded, so the completion count advances even
                // when the copy returned an empty result.
                mainHandler.post(() -> onFileCopied(item, taskState, task));
            }).start();
        } else {
            onFileCopied(item, taskState, task);
        }
    }

    /**
     * Deletes the files of both pending and finished items through deleteTaskFiles with true, but
     * leaves the record in taskCache. Call removeTaskState to drop it.
     */
    public void cancelTask(DownloadItem item) {
        if (item == null) {
            return;
        }

        DownloadTaskState taskState = getTaskState(item);

        if (taskState != null) {
            if (taskState.pendingTasks != null) {
                for (DownloadItem i : taskState.pendingTasks) {
                    Downloader.getInstance().deleteTaskFiles(i, true);
                }
            }

            if (taskState.finishedTasks != null) {
                for (DownloadItem i : taskState.finishedTasks) {
                    Downloader.getInstance().deleteTaskFiles(i, true);
                }
            }
        }
    }

    /**
     * A mutable per-post record, written by startDownload, the download callbacks and
     * onFileCopied.
     */
    public static class DownloadTaskState {
        public DownloadItem task;

        /**
         * Percent value from 0 to 100, as last computed in progress().
         */
        public float progress = 0;

        public int totalCount;

        /**
         * The download counts as complete when this equals totalCount.
         */
        public int completedCount;

        /**
         * Set to null once its last item has been moved to finishedTasks.
         */
        public List<DownloadItem> pendingTasks;
        public List<DownloadItem> finishedTasks;

        public DownloadListener listener;

        /**
         * The most recent download error. Nothing in this class clears it.
         */
        public Throwable error;
    }

    public interface DownloadListener {
        void onComplete(DownloadItem item);
        void onProgress(DownloadItem item, int progress);
        void onError(DownloadItem item, Throwable e);
    }

}
