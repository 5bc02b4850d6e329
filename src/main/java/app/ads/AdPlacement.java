/*
 * Base for ad placements: holds the ad unit ids, per-unit failure counts, a bounded thread pool, a
 * main-thread handler and the application context, and passes load results to registered Refresher
 * listeners. loadNativeAds runs onPrepare, then calls loadNativeAd for each unit id in order
 * within one executor task; preloadInterstitial defers loadInterstitial until the main looper is
 * idle. Subclasses supply both loaders, and both entry points return at once while canLoadAds is
 * false.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.ttdown.BaseApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AdPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AdPlacement implements TaskView {
    public static int DEFAULT_LAYOUT = 1;
    public static int FULL_LAYOUT = 0;
    public final List<String> adUnitIds = new ArrayList<>();
    public final Map<String, Integer> failureCounts = new HashMap<>();
    public ThreadPoolExecutor executor;
    public final List<Refresher> listeners;
    public final Handler mainHandler;
    public final Context appContext;

    public AdPlacement() {
        // Three core and five maximum threads over a 50-slot queue: tasks beyond the three running
        // ones wait in the queue, threads four and five start only once it is full, and after that
        // the oldest waiting task is dropped instead of the new one being rejected.
        executor = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(50), new ThreadPoolExecutor.DiscardOldestPolicy());
        listeners = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = BaseApplication.getAppContext();
    }

    @Override
    public void register(Refresher refresher) {
        // Null and already-registered refreshers are ignored, so each one is refreshed once per
        // notification.
        if (refresher != null && !listeners.contains(refresher)) {
            listeners.add(refresher);
        }
    }

    @Override
    public void unregister(Refresher refresher) {
        if (refresher != null) {
            listeners.remove(refresher);
        }
    }

    public void initFailureCounts() {
        for (String unitId : adUnitIds) {
            failureCounts.put(unitId, 0);
        }
    }

    public void notifyListeners() {
        synchronized (listeners) {
            for (Refresher listener : listeners) {
                listener.refresh();
            }
        }
    }

    // Ads are only loaded and shown while the user is not ad-free.
    public boolean canLoadAds() {
        return !AdPreferences.isAdFree();
    }

    public void loadNativeAd(String adUnit) {
        throw null;
    }

    public void onPrepare() {
    }

    @Override
    public void preloadInterstitial() {
        if (!canLoadAds()) {
            return;
        }
        // Posting first means Looper.myQueue runs on the main thread and so returns its queue; the
        // idle handler returns false, which removes it after one run, so each call starts one
        // load.
        mainHandler.post(() -> Looper.myQueue().addIdleHandler(() -> {
            this.loadInterstitial();
            return false;
        }));
    }

    @Override
    public void loadNativeAds() {
        if (!canLoadAds()) {
            return;
        }
        onPrepare();
        try {
            executor.execute(() -> {
                for (int i = 0; i < adUnitIds.size(); i++) {
                    String adUnit = adUnitIds.get(i);
                    loadNativeAd(adUnit);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void loadInterstitial() {
        throw null;
    }
}
