/*
 * Covers the error and cancel rules of a download started from the home page's media sheet.
 * parseAndPick grants storage, opens home, submits LINK and waits for the sheet. It can delete the
 * server's video file before the pick, so parsing succeeds but the download fails. The tests then
 * check the storage request when permission is missing, the error dialog's retry and cancel
 * buttons, the close prompt during a running download, and that music is saved as .mp3 and is
 * played on a second pick instead of being downloaded again.
 */
package com.android.ttdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.ttdown.ui.TTPlayActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.ads.Downloader;

/**
 * The error paths and rules of a download (job 3).
 */
public class DownloadRulesTest extends HomeTestBase {
    /**
     * The file the server serves for POST_ID; deleting it makes the download fail, and writing it
     * back lets a retry succeed.
     */
    File video() {
        return new File(server.postsDir, POST_ID + "/video.mp4");
    }

    void parseAndPick(int row, boolean mediaGone) {
        grantStorage();
        openHome();
        submit(LINK);
        mediaSheet();
        // The file is deleted only after mediaSheet() returns, so the parse has already read the
        // post and only the download is affected.
        if (mediaGone) {
            video().delete();
        }
        pick(row);
    }

    @Test
    public void withoutStoragePickingAsksForIt() {
        openHome();
        // HomeActivity already asked for permissions while starting, so the request code at start
        // is the baseline for detecting a new request after the pick.
        int atStart = shadowOf(home).getLastRequestedPermission().requestCode;
        submit(LINK);
        pick(0);
        assertNotEquals(atStart, shadowOf(home).getLastRequestedPermission().requestCode);
        // The assertion expects write storage as the second requested permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
        // Without storage the pick must not start a download.
        assertFalse(page.isDownloading);
    }

    @Test
    public void failedDownloadShowsTheErrorDialogWhoseRetryStartsAgain() throws Exception {
        parseAndPick(0, true);
        waitFor(() -> page.errorDialog != null);
        assertFalse(page.isDownloading);
        // The VIDEO bytes are restored before tapping retry, so the second attempt can complete
        // and show download_complete.
        Files.write(video().toPath(), VIDEO);
        tap(page.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> app.getString(R.string.download_complete).equals(toast()));
        assertFalse(Downloader.getInstance().getAllTasks().isEmpty());
    }

    @Test
    public void cancellingTheErrorDialogClearsTheCard() {
        parseAndPick(0, true);
        waitFor(() -> page.errorDialog != null);
        tap(page.errorDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling hides the downloading card and drops the last parse result.
        assertEquals(View.GONE, page.clDownloading.getVisibility());
        assertEquals(null, page.lastResult);
    }

    @Test
    public void closingDuringADownloadAsksAndCancels() {
        // With the file left in place, the download is still running when the close button is
        // tapped.
        parseAndPick(0, false);
        assertTrue(page.isDownloading);
        assertEquals(View.VISIBLE, page.clDownloading.getVisibility());
        tap(page.ivClose);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Confirming the prompt cancels the download and hides the card.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(page.isDownloading);
        assertEquals(View.GONE, page.clDownloading.getVisibility());
    }

    @Test
    public void musicIsSavedAsMp3AndPlaysWhenPickedAgain() {
        parseAndPick(2, false);
        waitFor(() -> app.getString(R.string.download_complete).equals(toast()));
        String path = Downloader.getInstance().getAllTasks().get(0).getFilePath();
        assertTrue(path, path.endsWith(".mp3"));
        // Drains the started-activity queue so the next intent read comes from the second pick
        // only.
        while (nextStartedActivity() != null) { }
        submit(LINK);
        // The same music row is picked again; it now opens TTPlayActivity with a result that names
        // music.mp3 instead of downloading.
        pick(2);
        Intent play = nextStartedActivity();
        assertEquals(TTPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("KEY_POST_REQUEST_RESULT").contains("music.mp3"));
    }
}
