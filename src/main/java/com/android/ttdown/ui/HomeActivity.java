/*
 * Hosts the two-page home screen: a ViewPager with home and download pages, tab buttons that
 * switch between them, and buttons for the guide, pro and settings screens. On creation it asks
 * for storage permissions, registers as a config listener, loads ads and starts the clipboard
 * service. A link shared as plain text is held in pendingSharedUrl until HomeFragment can take it,
 * either as the pager attaches that fragment or in onResume. Back presses leave selection mode,
 * are offered to BackHandler, or else need a second press within three seconds to kill the app.
 */
package com.android.ttdown.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.ttdown.adapter.HomePagerAdapter;
import com.android.ttdown.service.ClipBoardService;
import com.ttdown.tiktok.nowatermark.video.R;

import app.ads.AdManager;
import app.ads.Downloader;
import app.config.ConfigListener;
import app.config.SharedConfigManager;
import app.util.BackHandler;
import app.util.FragmentNav;
import app.util.LinkUtils;
import app.util.SettingsUtils;
import toast.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener, ConfigListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy while it is still this one, so it holds the most
     * recently created HomeActivity that is not destroyed.
     */
    public static HomeActivity instance;
    @BindView(R.id.ivHowUse)
    public AppCompatImageView ivHowUse;
    @BindView(R.id.ivPro)
    public AppCompatImageView ivPro;
    @BindView(R.id.ivProLogo)
    public AppCompatImageView ivProLogo;
    @BindView(R.id.ivHavePro)
    public AppCompatImageView ivHavePro;
    @BindView(R.id.ivSetting)
    public AppCompatImageView ivSetting;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.ivHome)
    public AppCompatTextView ivHome;
    @BindView(R.id.ivDownload)
    public AppCompatTextView ivDownload;
    @BindView(R.id.rlLinkCtrl)
    public ViewGroup rlLinkCtrl;
    /**
     * 0 means no earlier press, so the first press always shows the exit tip because the time gap
     * is huge.
     */
    public long lastBackPressTime = 0;
    /**
     * A shared link not yet given to HomeFragment; null or "" means there is none.
     */
    public String pendingSharedUrl;
    public HomePagerAdapter pagerAdapter;

    /**
     * EasyPermissions calls this again once request 100 is granted; it only asks when either
     * storage permission is missing.
     */
    @AfterPermissionGranted(100)
    private void methodRequiresTwoPermission() {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_never_ask_tip), 100, perms);
        }
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a "never ask again" denial opens the app settings dialog; an ordinary denial does
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    // A second back press within three seconds quits the app.
    public final void exitOnDoubleBack() {
        // Example: a press at 10000 ms stores the time and shows the tip; a press at 12500 ms
        // gives 2500 < 3000 and exits, while one at 13500 ms would show the tip again.
        if (System.currentTimeMillis() - lastBackPressTime < 3000) {
            // Downloads are stopped before any process is killed.
            Downloader.getInstance().stopAll();
            forceExit();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(getString(R.string.exit_tip));
        }
    }

    // Kills the app's other processes, then its own.
    public final void forceExit() {
        try {
            ActivityCompat.finishAffinity(this);
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(info.pid);
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until onCreate builds the adapter, or while page 0 is not cached as a
     * HomeFragment.
     */
    public final HomeFragment getHomeFragment() {
        if (pagerAdapter == null) return null;
        return pagerAdapter.getCachedFragment(0) instanceof HomeFragment
                ? (HomeFragment) pagerAdapter.getCachedFragment(0) : null;
    }

    /**
     * Same rule as getHomeFragment, for page 1 and DownloadFragment.
     */
    public final DownloadFragment getDownloadFragment() {
        if (pagerAdapter == null) return null;
        return pagerAdapter.getCachedFragment(1) instanceof DownloadFragment
                ? (DownloadFragment) pagerAdapter.getCachedFragment(1) : null;
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
    }

    public final int getPostShowMode() {
        int val = SettingsUtils.getInt(this, "KEY_POST_SHOW_MODE");
        // Any negative stored value maps to mode 1, and 0 or more passes through: -1 gives 1, 2
        // gives 2.
        if (val < 0) {
            return 1;
        }
        return val;
    }

    public final void initManagers() {
        AdManager.getInstance().loadNativeAds();
        AdManager.getInstance().preloadInterstitial();
    }

    public final void applyShowMode(int mode) {
    }

    @Override
    public void onConfigChanged() {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
    }

    public final void startClipBoardService() {
        // An empty Intent is passed; ClipBoardService.startClipService decides what to fill in.
        Intent service = new Intent();
        ClipBoardService.startClipService(this, service);
    }

    public final void updateTabSelection() {
        int current = viewPager.getCurrentItem();
        // Only pages 0 and 1 change the tab states, and the link bar shows only on page 0.
        if (current == 0) {
            ivHome.setSelected(true);
            ivDownload.setSelected(false);
        } else if (current == 1) {
            ivHome.setSelected(false);
            ivDownload.setSelected(true);
        }
        rlLinkCtrl.setVisibility(current == 0 ? View.VISIBLE : View.GONE);
    }

    public void refreshDownloads() {
        // Does nothing while the download page is not cached.
        if (getDownloadFragment() != null) {
            getDownloadFragment().reloadItems();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        DownloadFragment df = getDownloadFragment();
        // In selection mode, back is used up here by calling refreshFragments with false, the
        // negation of true; neither BackHandler nor the exit logic runs.
        if (df != null && df.isInSelectionMode()) {
            refreshFragments(!df.isInSelectionMode());
        } else if (!BackHandler.handle(this)) {
            exitOnDoubleBack();
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Most views are matched by instance, so the bound fields must already be set; ivHowUse is
        // matched by id.
        if (v == ivHome) {
            viewPager.setCurrentItem(0);
            updateTabSelection();
        } else if (v == ivDownload) {
            viewPager.setCurrentItem(1);
            updateTabSelection();
        } else if (v == ivPro || v == ivHavePro || v == ivProLogo) {
            FragmentNav.initFragment(this, null);
        } else if (v.getId() == R.id.ivHowUse) {
            // Adds the guide over flContent2 and puts it on the back stack under its class name,
            // so FragmentNav.popFragment or back can remove it; commitAllowingStateLoss commits
            // even after state is saved.
            GuideFragment fragment = new GuideFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContent2, fragment, GuideFragment.class.getName())
                    .addToBackStack(GuideFragment.class.getName())
                    .commitAllowingStateLoss();
        } else if (v == ivSetting) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so getInstance works during the rest of setup.
        instance = this;
        setContentView(R.layout.activity_home);
        SharedConfigManager.getInstance().addListener(this);
        methodRequiresTwoPermission();
        // Looked up directly, so viewPager is set here whether or not the binding has run yet.
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps neighbour pages alive while off screen, so the cached fragments stay
        // reachable through the getters.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // The link is only stored here. It is handed to HomeFragment in onResume when the pager
        // has created it; else it is queued on the home page as the pager attaches it, so that
        // the page's onStart parses it before the clipboard is checked.
        pendingSharedUrl = parseSharedText(getIntent());
        getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            if (fragment instanceof HomeFragment && !TextUtils.isEmpty(pendingSharedUrl)) {
                ((HomeFragment) fragment).pendingLink = ((HomeFragment) fragment).normalizeLink(pendingSharedUrl);
                pendingSharedUrl = "";
            }
        });
        // ViewPager does not report the first page to a listener added later, so tab state for
        // page 0 is set by hand.
        onPageSelected(0);
        initManagers();
        applyShowMode(getPostShowMode());
        startClipBoardService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingsUtils.unregister(this, this);
        SharedConfigManager.getInstance().removeListener(this);
        // Cleared only if it still points here, so a newer HomeActivity created earlier keeps its
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new share replaces any link not yet handed on, and a share that is not a link clears
        // it; onResume, which follows, delivers the new value.
        pendingSharedUrl = parseSharedText(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection();
        // Every page change also refreshes the fragments with comeback false.
        refreshFragments(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results on lets EasyPermissions call onPermissionsGranted or onPermissionsDenied
        // and rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onDestroy.
        SettingsUtils.register(this, this);
        // The link is cleared once handed on, so it is queued at most once. If HomeFragment doesn't
        // exist yet, it is kept for the home page as the pager attaches it (see onCreate).
        if (!TextUtils.isEmpty(pendingSharedUrl)) {
            if (getHomeFragment() != null) {
                getHomeFragment().queueLink(pendingSharedUrl);
                pendingSharedUrl = "";
            }
        }
    }

    // Returns the link shared as plain text, or "" when there is none.
    public final String parseSharedText(Intent data) {
        if (data == null) return "";
        String action = data.getAction();
        String type = data.getType();
        // Other actions, or a missing type, return "" with no toast.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            CharSequence sharedText = data.getCharSequenceExtra(Intent.EXTRA_TEXT);
            String url = sharedText != null ? sharedText.toString() : null;
            // Non-plain types return "" quietly; only plain text that is not a link shows the
            // not_website toast, so sharing "hello" as text/plain shows it and returns "".
            if ("text/plain".equals(type)) {
                if (!LinkUtils.isLink(url)) {
                    ToastUtils.show(getResources().getString(R.string.not_website));
                    return "";
                } else return url;
            }
        }
        return "";
    }

    public void onPageChanged(int position) {
    }

    public void refreshFragments(boolean comeback) {
        onPageChanged(0);
    }
}
