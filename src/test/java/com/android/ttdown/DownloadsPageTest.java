/*
 * Tests the downloads page against rows written straight into the database. saved() inserts a
 * DownloadItem with a small file, and restart() reloads Downloader's task map from the database as
 * at app start. openDownloads() opens the page and lays out its RecyclerView so row holders can be
 * read. menu() opens a row's popup menu through reflection on the window roots and clicks one
 * entry. The tests cover the empty view, order and formatting, the tap that plays an item, each
 * menu action including delete, and how saveTask keys a new item by its database row id.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttdown.adapter.DownloadAdapter;
import com.android.ttdown.ui.DownloadFragment;
import com.android.ttdown.ui.TTPlayActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.Downloader;
import app.model.DownloadItem;
import app.util.IntentUtils;

/**
 * Job 5: the downloads page lists what the database holds and acts on each item.
 */
public class DownloadsPageTest extends HomeTestBase {
    /** A download a previous run saved: its row and its file. */
    DownloadItem saved(String title, String user, long time, String type) throws Exception {
        // Every field is derived from user and time, so each call yields a distinct post URL, file
        // and media URLs.
        DownloadItem item = new DownloadItem();
        item.setPostUrl("https://www.tiktok.com/@" + user + "/video/" + time);
        item.setTitle(title);
        item.setUserName(user);
        item.setUserId(user);
        item.setCreateTime(time);
        // Durations are in milliseconds: 62000 is shown as 01:02 and 15000 as 0:15 in the
        // assertions below.
        item.setVideoDuration("15000");
        item.setMusicDuration("62000");
        item.setNoWMVideoUrl("http://127.0.0.1/v/" + time + ".mp4");
        item.setMusicUrl("http://127.0.0.1/m/" + time + ".mp3");
        // An mp3 item downloads from the music URL, any other type from the video URL.
        item.setDownloadUrl(type.equals("mp3") ? item.getMusicUrl() : item.getNoWMVideoUrl());
        File file = new File(app.getExternalCacheDir(), time + "." + type);
        // 1536 zero bytes, shown as 1.50K since 1536 / 1024 = 1.5.
        Files.write(file.toPath(), new byte[1536]);
        item.setFilePath(file.getPath());
        // get() blocks until the background insert is done, so a later reload sees the row.
        Downloader.getInstance().executor.submit(() -> Downloader.getInstance().database.getTtResultDao().insert(item)).get();
        return item;
    }

    /** What BaseApplication.onCreate does at a start: read the saved downloads. */
    static void restart() {
        // The in-memory map and the loaded flag are cleared first, so loadTasks reads only what
        // the database holds.
        Downloader.getInstance().tasks.clear();
        Downloader.getInstance().loaded = false;
        Downloader.getInstance().loadTasks();
        // Loading is asynchronous; waiting on the flag keeps the tests from reading a half-filled
        // map.
        waitFor(() -> Downloader.getInstance().loaded);
    }

    DownloadFragment openDownloads() {
        openHome();
        tap(home.ivDownload);
        DownloadFragment list = home.getDownloadFragment();
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // row() would return null.
        list.rvDownload.measure(0, 0);
        list.rvDownload.layout(0, 0, 1000, 3000);
        return list;
    }

    DownloadAdapter.DownloadViewHolder row(DownloadFragment list, int position) {
        // Returns null for a position that has no bound holder.
        return (DownloadAdapter.DownloadViewHolder) list.rvDownload.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void emptyPageShowsTheEmptyView() {
        DownloadFragment list = openDownloads();
        assertEquals(View.VISIBLE, list.tvEmpty.getVisibility());
        assertEquals(View.GONE, list.rvDownload.getVisibility());
    }

    @Test
    public void savedDownloadsAreListedNewestFirstAndATapPlays() throws Exception {
        saved("Old clip", "alice", 1000, "mp4");
        saved("New song", "bob", 2000, "mp3");
        // Both rows were inserted after start, so the reload is needed before the page can list
        // them.
        restart();
        DownloadFragment list = openDownloads();
        assertEquals(View.GONE, list.tvEmpty.getVisibility());
        assertEquals(2, list.adapter.getItemCount());
        // Time 2000 is newer than 1000, so bob's song comes first.
        DownloadAdapter.DownloadViewHolder first = row(list, 0);
        assertEquals("New song", first.title.getText().toString());
        assertEquals("bob", first.userName.getText().toString());
        assertEquals("01:02", first.duration.getText().toString());
        assertEquals(String.format("%.2fK", 1.5), first.sizeText.getText().toString());
        assertEquals("Old clip", row(list, 1).title.getText().toString());
        assertEquals("0:15", row(list, 1).duration.getText().toString());

        // After display mode 3 and a reload, the order flips and the older clip comes first.
        IntentUtils.setDisplayMode(3);
        list.reloadItems();
        shadowOf(getMainLooper()).idle();
        // The list is laid out again so the holders rebind to the reloaded order.
        list.rvDownload.layout(0, 0, 1000, 3000);
        assertEquals("Old clip", row(list, 0).title.getText().toString());

        tap(row(list, 0).itemView);
        Intent play = nextStartedActivity();
        assertEquals(TTPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    /** Taps the entry of the row's more-button menu. */
    void menu(DownloadFragment list, int position, int entry) {
        tap(row(list, position).moreButton);
        // The popup lives in its own window; the last entry of WindowManagerGlobal's mRoots is the
        // newest, and its mView is the popup's root view.
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mRoots");
        View popup = ReflectionHelpers.getField(roots.get(roots.size() - 1), "mView");
        ListView items = find(popup);
        // Position and id are both passed as the entry index.
        items.performItemClick(items.getChildAt(entry), entry, entry);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if the tree holds none.
     */
    static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMoreMenuCopiesOpensSharesAndDeletes() throws Exception {
        DownloadItem item = saved("Old clip", "alice", 1000, "mp4");
        restart();
        DownloadFragment list = openDownloads();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        menu(list, 0, 0);
        // Entry 0 copies title, a line that is null here, and the post URL; saved() leaves that
        // middle field unset, so it prints as null.
        assertEquals("Old clip\nnull\n" + item.getPostUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(list, 0, 1);
        assertEquals(item.getPostUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(list, 0, 2);
        // The started activity is a chooser; the inner view intent is carried in EXTRA_INTENT.
        Intent view = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(item.getPostUrl(), view.getDataString());
        menu(list, 0, 3);
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());

        // Entry 4 deletes, but only after the sure_to_delete confirmation.
        menu(list, 0, 4);
        ShadowAlertDialog confirm = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.sure_to_delete), confirm.getMessage().toString());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.tvEmpty.getVisibility());
        // Waiting for an empty task lets the executor finish earlier work before restart reloads
        // from the database.
        Downloader.getInstance().executor.submit(() -> { }).get();
        restart();
        assertTrue(Downloader.getInstance().getAllTasks().isEmpty());
    }

    @Test
    public void aSavedDownloadIsListedOnceUnderItsRowIdAndCanBeDeleted() throws Exception {
        Downloader downloader = Downloader.getInstance();
        Thread caller = Thread.currentThread();
        // Idle when every task the executor has taken is complete.
        BooleanSupplier idle = () -> downloader.executor.getCompletedTaskCount() == downloader.executor.getTaskCount();
        DownloadItem item = new DownloadItem() {
            @Override
            public void setId(long id) {
                // On the caller's thread, the background insert finishes before the id is set.
                if (Thread.currentThread() == caller) {
                    waitFor(idle);
                }
                super.setId(id);
            }
        };
        item.setPostUrl(LINK);
        item.setCreateTime(3000);
        downloader.saveTask(item);
        waitFor(idle);
        long rowId = downloader.executor.submit(() -> downloader.database.getTtResultDao().getAll().get(0).getId()).get();
        assertEquals(1, downloader.tasks.size());
        // The item must be stored once, under the row id the database assigned, and as the same
        // object that was passed in.
        assertSame(item, downloader.tasks.get(rowId));

        downloader.removeTask(item);
        waitFor(idle);
        // The removal is checked in the database itself, not only in the map.
        assertTrue(downloader.executor.submit(() -> downloader.database.getTtResultDao().getAll().isEmpty()).get());
    }
}
