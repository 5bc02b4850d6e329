/*
 * Tests the ways a link reaches the home page without being typed. Text on the clipboard before
 * start, an ACTION_SEND share to the running activity, and a share that launches the activity must
 * each put LINK into etLink and open the media sheet for the parsed post. A launch share wins over
 * a different link on the clipboard. Shared text with no link is refused with the not_website
 * toast.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.android.ttdown.ui.HomeActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 4: links that arrive on the clipboard or shared from another app.
 */
public class LinksTest extends HomeTestBase {
    @Test
    public void linkOnTheClipboardIsPastedAndParsedWhenHomeStarts() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "see " + LINK));
        openHome();
        // Only the link is pasted, without the surrounding word.
        assertEquals(LINK, page.etLink.getText().toString());
        assertEquals("Dancer", mediaSheet().tvUserName.getText().toString());
    }

    @Test
    public void linkSharedIntoTheRunningAppIsQueuedAndParsed() {
        openHome();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Watch this " + LINK);
        // Pausing, delivering the share and resuming follows what the system does when a share
        // reaches a running activity.
        controller.pause().newIntent(share).resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(LINK, page.etLink.getText().toString());
        assertEquals("Dancer", mediaSheet().tvUserName.getText().toString());
    }

    @Test
    public void linkSharedWhileTheAppIsNotRunningIsParsedBeforeTheClipboard() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "https://www.tiktok.com/@other/video/1"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Watch this " + LINK);
        controller = Robolectric.buildActivity(HomeActivity.class, share).setup();
        home = controller.get();
        shadowOf(getMainLooper()).idle();
        page = home.getHomeFragment();
        assertEquals(LINK, page.etLink.getText().toString());
        assertEquals("Dancer", mediaSheet().tvUserName.getText().toString());
        // Checked again after the sheet has opened, so the clipboard link did not replace the
        // shared one later.
        assertEquals(LINK, page.etLink.getText().toString());
    }

    @Test
    public void sharedTextThatIsNoLinkIsRefused() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello there");
        home = Robolectric.buildActivity(HomeActivity.class, share).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.not_website), toast());
        // The refused text is not put into the link field.
        assertEquals("", home.getHomeFragment().etLink.getText().toString());
    }
}
