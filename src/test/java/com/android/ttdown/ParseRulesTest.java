/*
 * Drives the home page through HomeTestBase's helpers to check how a submitted link is rejected,
 * cut off or answered. The cases are: text with no link, a link to another site, no network, a
 * post the servers don't know, a parse interrupted when the activity is destroyed, a failing first
 * service, and a repeated link. Each test calls openHome first, because the assertions read fields
 * of page and home such as etLink, isParsing and parser. Answers come from the fixture's server,
 * whose failFirstService flag and stop method decide what arrives.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.ttdown.ui.HomeActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.parser.AbstractParser;

/**
 * The checks and error paths of parsing a link (job 2).
 */
public class ParseRulesTest extends HomeTestBase {
    @Test
    public void nonLinksAndOtherSitesAreRejectedInRed() {
        openHome();
        submit("just some words");
        // Plain words with no link give the check-link toast. The field turns red, which is
        // checked by comparing its current text colour with R.color.red resolved through
        // ContextCompat.
        assertEquals(app.getString(R.string.check_link_message), toast());
        assertEquals(ContextCompat.getColor(app, R.color.red), page.etLink.getCurrentTextColor());
        // A well-formed link to another host gets the same message, so the check looks at the
        // site, not only at the URL shape.
        submit("https://example.com/video/" + POST_ID);
        assertEquals(app.getString(R.string.check_link_message), toast());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "not a link"));
        // Pasting copies the clipboard text into the field unchanged. The red colour shows that
        // pasted text goes through the same check as submitted text.
        tap(page.ivPaste);
        assertEquals("not a link", page.etLink.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.red), page.etLink.getCurrentTextColor());

        // Clearing empties the field, and the clear icon goes along with the text.
        tap(page.ivClear);
        assertEquals("", page.etLink.getText().toString());
        assertEquals(View.GONE, page.ivClear.getVisibility());
    }

    @Test
    public void withoutNetworkNothingIsParsed() {
        openHome();
        // With the network off, the submit stops at the network toast and isParsing stays false,
        // so no parse is started.
        setNetwork(false);
        submit(LINK);
        assertEquals(app.getString(R.string.please_check_your_network), toast());
        assertEquals(false, page.isParsing);
    }

    @Test
    public void linkNeitherServerKnowsGivesTheBrokenLinkToast() {
        openHome();
        // A video id the servers have no answer for. waitFor polls because the broken-link toast
        // only comes after the servers have replied.
        submit("https://www.tiktok.com/@nobody/video/1111");
        waitFor(() -> app.getString(R.string.check_a_broken_link).equals(toast()));
        // No sheet opens and isParsing is back to false, so a new link can be submitted.
        assertNull(sheet());
        assertEquals(false, page.isParsing);
    }

    @Test
    public void aParseCutOffByTheSystemDoesNotBlockTheNextOneAfterTheRestore() {
        openHome();
        String unknown = "https://www.tiktok.com/@nobody/video/2222";
        // The parser is kept before teardown because page is replaced after the rebuild, and the
        // wait below has to read the old parser.
        AbstractParser parser = page.parser;
        submit(unknown);
        // The system stops and destroys the app during the parse; the parse ends unseen.
        Bundle saved = new Bundle();
        // Follows the system's own teardown order: pause, stop, save state into a Bundle, destroy.
        controller.pause().stop().saveInstanceState(saved).destroy();
        // Waits until the dropped parse has recorded its error and left pendingRequests, so the
        // restored page starts with no request still counted as running.
        waitFor(() -> parser.getError(unknown) != null && !AbstractParser.pendingRequests.containsKey(unknown));
        // The new activity is set up from the saved Bundle, as after a restore. Idling the main
        // looper lets its fragments attach before getHomeFragment is read.
        controller = Robolectric.buildActivity(HomeActivity.class).setup(saved);
        home = controller.get();
        shadowOf(getMainLooper()).idle();
        page = home.getHomeFragment();
        // isParsing is false on the restored page and a known link still reaches the sheet, which
        // shows the unseen failure left nothing blocked.
        assertEquals(false, page.isParsing);
        submit(LINK);
        assertEquals("Dancer", mediaSheet().tvUserName.getText().toString());
    }

    @Test
    public void whenTheFirstServiceFailsTheBackupServerAnswers() {
        // Set before openHome so the first service fails from the first request on. The user name
        // and the three media rows must then come from the backup server.
        server.failFirstService = true;
        openHome();
        submit(LINK);
        assertEquals("Dancer", mediaSheet().tvUserName.getText().toString());
        assertEquals(3, sheet().rvMedia.getAdapter().getItemCount());
    }

    @Test
    public void aCachedLinkSkipsTheServers() {
        openHome();
        submit(LINK);
        // Tapping the sheet's root view dismisses it. waitFor lets the dismissal finish before the
        // next submit.
        tap(mediaSheet().getView().findViewById(R.id.llRoot));
        waitFor(() -> sheet() == null);
        // With the server stopped, any network call fails, so a sheet that still shows the post
        // text after the second submit must come from the cache.
        server.stop();
        submit(LINK);
        // A cached link adds no LoadingFragment at all.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(com.android.ttdown.ui.LoadingFragment.class.getName()));
        assertEquals("Dance on the beach", mediaSheet().tvPostContent.getText().toString());
    }
}
