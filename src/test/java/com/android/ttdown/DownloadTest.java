/*
 * Follows a whole download from the home page. After opening home and granting storage, it submits
 * LINK and picks row 0. waitFor then polls, recording the highest progress-bar value seen until
 * the download_complete toast shows. The saved DownloadItem is checked against the server's /media
 * URL, the bytes on disk, and the database id found by link and create time. The test also checks
 * the card, the recent-visit view and the downloads list, then runs the main looper one more
 * second so the follow-up prompt appears, whose positive button opens the market page for the
 * app's package.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.Downloader;
import app.model.DownloadItem;

/**
 * Job 3: picking a media asks for storage, downloads it from the stand-in and saves the row.
 */
public class DownloadTest extends HomeTestBase {
    @Test
    public void pickedMediaIsDownloadedSavedAndListed() throws Exception {
        openHome();
        // HomeActivity asks for storage when it starts; the user allows it.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        submit(LINK);
        pick(0);
        assertTrue(page.isDownloading);
        // A one-element array lets the polling lambda keep the maximum across calls.
        int[] highest = {0};
        waitFor(() -> {
            highest[0] = Math.max(highest[0], page.progressBar.getProgress());
            return app.getString(R.string.download_complete).equals(toast());
        });
        // A value above 0 proves progress was reported before completion, not only a jump to done.
        assertTrue(highest[0] > 0);
        DownloadItem saved = Downloader.getInstance().getAllTasks().get(0);
        assertEquals(server.baseUrl() + "/media/" + POST_ID + "/video.mp4", saved.getDownloadUrl());
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(saved.getFilePath()).toPath()));
        // The lookup runs on the Downloader's executor and get() blocks until it returns; the id
        // must equal the one held by the saved item.
        assertEquals(saved.getId(), (long) Downloader.getInstance().executor.submit(
                () -> Downloader.getInstance().database.getTtResultDao().getIdByUrlAndTimestamp(LINK, saved.getCreateTime())).get());
        assertEquals(View.VISIBLE, page.clDownloading.getVisibility());
        assertEquals("Dance on the beach", page.tvPostTitle.getText().toString());
        assertEquals(View.VISIBLE, page.llRecentVisit.getVisibility());
        // Idling runs the posted update that fills the downloads list.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, home.getDownloadFragment().adapter.getItemCount());
        // The prompt appears only after this extra second of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=" + app.getPackageName(), nextStartedActivity().getDataString());
    }
}
