/*
 * Compares the running SDK_INT with fixed API levels (17, 24, 26, 29 and 30). isScopedStorage
 * treats API 29 and later as scoped storage.
 */
package app.util;

import android.os.Build;

public class BuildUtils {
    public static boolean isAtLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * From Q on, apps write shared media through the media store.
     */
    public static boolean isScopedStorage() {
        // Delegates to isAtLeastQ, so both answers always change together.
        return isAtLeastQ();
    }
}
