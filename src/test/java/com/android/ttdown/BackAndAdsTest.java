/*
 * Checks two things on the home screen that HomeTestBase builds: the two-step back-press exit, and
 * the ads held by the AdMobPlacement singleton. ads(int) seeds that singleton's per-unit failure
 * counters before openHome, so the loading code starts from those counts. The exit test swaps in a
 * SecurityManager only around the second back press and restores the previous one in finally. The
 * ads tests then wait on the retries and check the counters, the empty ad holders, a logged
 * Crashlytics throwable, or the hidden placeholder when AdPreferences.adFree is set.
 */
package com.android.ttdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;

import app.ads.AdManager;
import app.ads.AdMobPlacement;
import app.util.AdPreferences;

/**
 * Job 13, back on the home screen, and job 14, the ads (stand-in: none ever loads).
 */
public class BackAndAdsTest extends HomeTestBase {
    @Test
    public void firstBackAfterTheSheetClosedShowsTheTipAndASecondOneExits() {
        openHome();
        // A picked row closes the media sheet: nothing is shown over the content any more.
        submit(LINK);
        pick(2);
        // sheet() returns null once no SelectFragment is attached, so this waits until the pick
        // has really closed the sheet before back is pressed.
        waitFor(() -> sheet() == null);
        home.onBackPressed();
        // Idling the main looper lets the posted toast appear before its text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.exit_tip), toast());
        // The status starts at -1, so reading 0 later proves that exit(0) was actually requested.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission lets every other permission check pass, including the next
        // setSecurityManager call that restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing here stops System.exit from ending the JVM that runs the tests, after
                // the status has been recorded.
                throw new SecurityException("the test keeps its JVM");
            }
        });
        try {
            home.onBackPressed();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(home.isFinishing());
    }

    /**
     * Sets every unit's counter to the same value and returns the singleton. For example, ads(12)
     * leaves three more failed loads before a counter reaches 15.
     */
    AdMobPlacement ads(int failures) {
        AdMobPlacement ads = (AdMobPlacement) AdManager.getInstance();
        for (String unit : ads.adUnitIds) {
            ads.failureCounts.put(unit, failures);
        }
        return ads;
    }

    @Test
    public void adsAreRequestedAndFailedLoadsRetriedUpToFifteenTimes() {
        AdMobPlacement ads = ads(12);
        openHome();
        String home = app.getString(R.string.home_page_native_ad_id);
        String downloads = app.getString(R.string.download_page_native_ad_id);
        // Both native units must reach 15 from their seeded 12.
        waitFor(() -> ads.failureCounts.get(home) == 15 && ads.failureCounts.get(downloads) == 15);
        // Five more seconds of main-looper time would run any further retry, so a count that stays
        // 15 shows the retries stop there.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(15, (int) ads.failureCounts.get(home));
        assertTrue(ads.nativeAds.isEmpty());
        assertNull(ads.interstitialAd);
        // A failed interstitial load is reported under the Crashlytics log tag, with a throwable
        // whose text names loadAdMobInterstitialAd.
        waitFor(() -> ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> String.valueOf(log.throwable).contains("loadAdMobInterstitialAd")));
    }

    @Test
    public void adFreeRequestsNoAds() {
        // The flag is set before the home screen opens, so the ad code sees it from the first
        // request.
        AdPreferences.adFree = true;
        AdMobPlacement ads = ads(0);
        openHome();
        long before = System.currentTimeMillis();
        // At least a second of wall-clock time passes, giving any request the chance to raise a
        // counter above its seeded 0.
        waitFor(() -> System.currentTimeMillis() - before > 1000);
        for (String unit : ads.adUnitIds) {
            assertEquals(0, (int) ads.failureCounts.get(unit));
        }
        assertTrue(home.getHomeFragment().getView().findViewById(R.id.fl_adplaceholder).getVisibility() != android.view.View.VISIBLE);
    }
}
