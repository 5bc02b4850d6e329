package com.android.ttdown.util;

import android.app.Activity;

public class SplashUtils {
    /**
     * The splash is skipped when the app is already running below it.
     */
    public static boolean shouldSkipSplash(Activity activity) {
        return !activity.isTaskRoot();
    }
}
