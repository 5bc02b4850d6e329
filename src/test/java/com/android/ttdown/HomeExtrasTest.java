/*
 * Covers three extras on the home page. Recent users are seeded straight into Downloader's task
 * map before the page opens, and the list is checked for its cap and for the profile link of its
 * first row. The video-app icon is tapped before and after a package with a launcher activity is
 * registered with the package manager shadow. The guide fragment is opened into flContent2 and
 * removed by its own back button and by the device back press.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.content.IntentFilter;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttdown.ui.GuideFragment;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.Test;

import app.ads.Downloader;
import app.model.DownloadItem;

/**
 * Jobs 7, 8 and 9 on the home page: recent users, opening the video app, and the guide.
 */
public class HomeExtrasTest extends HomeTestBase {
    @Test
    public void recentUsersShowUpToEightAuthorsAndATapOpensTheProfile() {
        // Nine items from nine authors with create times 1 to 9, one more than the list shows.
        for (int i = 1; i <= 9; i++) {
            DownloadItem item = new DownloadItem();
            item.setUserId("user" + i);
            item.setUserName("User " + i);
            item.setCreateTime(i);
            item.setDownloadUrl("http://127.0.0.1/v/" + i + ".mp4");
            // Only a path is set; no file is written for these items.
            item.setFilePath(app.getExternalCacheDir() + "/" + i + ".mp4");
            Downloader.getInstance().tasks.put((long) i, item);
        }
        openHome();
        RecyclerView users = page.rvRecent;
        // Nine authors are seeded but only eight are shown.
        assertEquals(8, users.getAdapter().getItemCount());
        users.measure(0, 0);
        users.layout(0, 0, 1000, 1000);
        tap(users.findViewHolderForAdapterPosition(0).itemView);
        Intent profile = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The first row is user9, the author with the highest create time.
        assertEquals("https://www.tiktok.com/@user9", profile.getDataString());
    }

    @Test
    public void theVideoAppOpensWhenInstalledElseTheToast() {
        openHome();
        tap(page.getView().findViewById(R.id.ivTiktok));
        // Nothing is installed yet, so the tap only shows the toast.
        assertEquals("TikTok not install", toast());

        String pkg = app.getString(R.string.download_source_app_package_name2);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on a registered activity lets the package manager resolve a
        // launch intent for the package.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        tap(page.getView().findViewById(R.id.ivTiktok));
        // The same tap now starts an activity in that package.
        assertEquals(pkg, nextStartedActivity().getPackage());
    }

    @Test
    public void theGuideShowsOverTheContentAndItsBackOrTheDeviceBackRemovesIt() {
        openHome();
        tap(home.ivHowUse);
        GuideFragment guide = (GuideFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent2);
        // The guide's open button shows the same toast while the app is missing.
        tap(guide.ll_open_tiktok);
        assertEquals("TikTok not install", toast());
        tap(guide.iv_back);
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.flContent2));

        tap(home.ivHowUse);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContent2) instanceof GuideFragment);
        // The device back press must also remove the guide; the looper is idled so the fragment
        // transaction runs.
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.flContent2));
    }
}
