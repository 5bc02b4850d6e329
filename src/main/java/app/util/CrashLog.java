/*
 * Forwards log lines to the Crashlytics log in the form "tag-->msg".
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLog {
    public static int logError(String tag, String msg) {
        return logWithLevel(3, tag, msg);
    }

    /**
     * Every call returns -1, whatever the level; any Throwable from Crashlytics is printed instead
     * of thrown.
     */
    public static int logWithLevel(int level, String tag, String msg) {
        try {
            FirebaseCrashlytics.getInstance().log(tag + "-->" + msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -1;
    }
}
