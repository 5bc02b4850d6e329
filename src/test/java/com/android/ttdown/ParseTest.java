/*
 * Follows one link from typed text to a picked download. The link is submitted inside other words,
 * the loading fragment appears, and the media sheet fills with the post's user, text, duration and
 * three media. Picking the third row then sets the result's download URL.
 */
package com.android.ttdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ttdown.tiktok.nowatermark.video.R;

import com.android.ttdown.ui.LoadingFragment;
import com.android.ttdown.ui.SelectFragment;

import org.junit.Test;

/**
 * Job 2: a link is parsed through the stand-in services and the media sheet lists its media.
 */
public class ParseTest extends HomeTestBase {
    @Test
    public void typedLinkIsParsedIntoTheMediaSheet() {
        openHome();
        // The link sits between other words, so the submit path has to pull it out of the text.
        submit("Look at this " + LINK + " !");
        // Straight after submit, the LoadingFragment occupies flContent2, before the sheet shows.
        assertEquals(LoadingFragment.class.getName(), home.getSupportFragmentManager().findFragmentById(R.id.flContent2).getTag());
        SelectFragment sheet = mediaSheet();
        assertEquals("Dancer", sheet.tvUserName.getText().toString());
        assertEquals("Dance on the beach", sheet.tvPostContent.getText().toString());
        assertEquals("0:15", sheet.tvDuration.getText().toString());
        assertEquals(3, sheet.rvMedia.getAdapter().getItemCount());
        // pick(2) is zero-based, so it takes the third row. The expected URL, server.baseUrl() +
        // "/media/" + POST_ID + "/music.mp3", shows that this row is the music.
        pick(2);
        waitFor(() -> sheet() == null);
        assertEquals(server.baseUrl() + "/media/" + POST_ID + "/music.mp3", page.lastResult.getDownloadUrl());
        // Once the pick is made, the loading fragment is gone as well.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(LoadingFragment.class.getName()));
    }
}
