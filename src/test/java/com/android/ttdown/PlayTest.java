/*
 * Checks TTPlayActivity by starting it with an Intent whose KEY_POST_REQUEST_RESULT extra is a
 * DownloadItem turned into JSON by Gson, then idling the main looper so the player gets set up.
 * One test writes the VIDEO bytes to a file and checks the player's media URI, auto-play, a title
 * bar that follows the controller, the share chooser and back. The other passes a path with no
 * file behind it and expects the deleted-file toast and no media item.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.ttdown.ui.TTPlayActivity;
import com.google.gson.Gson;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.model.DownloadItem;

/**
 * Job 6: TTPlayActivity plays the item it is handed as JSON.
 */
public class PlayTest extends AppTestBase {
    /**
     * The item carries only a title and a file path. Idling before the return lets the activity's
     * posted startup work run.
     */
    TTPlayActivity play(File file) {
        DownloadItem item = new DownloadItem();
        item.setTitle("Old clip");
        item.setFilePath(file.getPath());
        Intent intent = new Intent(app, TTPlayActivity.class).putExtra("KEY_POST_REQUEST_RESULT", new Gson().toJson(item));
        TTPlayActivity activity = Robolectric.buildActivity(TTPlayActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTheFileWithItsTitleBarFollowingTheControls() throws Exception {
        File file = new File(app.getExternalCacheDir(), "clip.mp4");
        Files.write(file.toPath(), VIDEO);
        TTPlayActivity activity = play(file);
        assertNotNull(activity.player);
        assertSame(activity.player, activity.playerView.getPlayer());
        // The media item's URI is Uri.fromFile of the path passed in, so the player reads the
        // local file directly.
        assertEquals(Uri.fromFile(file), activity.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(activity.player.getPlayWhenReady());

        // VIDEO is not a real video: let the player report its error first, or the late error shows the controls again.
        waitFor(() -> activity.player.getPlayerError() != null);
        activity.playerView.showController();
        assertEquals(View.VISIBLE, activity.llTitle.getVisibility());
        activity.playerView.hideController();
        // Advancing two seconds of main-looper time lets delayed work from hideController run
        // before the title bar is checked for GONE.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.llTitle.getVisibility());

        // Share starts a chooser rather than a direct target.
        activity.findViewById(R.id.ivShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().getAction());
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeletedFileIsReported() {
        // gone.mp4 is never written, so the path in the JSON points at no file.
        TTPlayActivity activity = play(new File(app.getExternalCacheDir(), "gone.mp4"));
        assertEquals(app.getString(R.string.this_file_has_deleted), HomeTestBase.toast());
        assertNull(activity.player.getCurrentMediaItem());
    }
}
