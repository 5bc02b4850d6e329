/*
 * Reports exceptions to Firebase Crashlytics and gives each secondary process its own WebView data
 * directory. Both helpers swallow their own failures so that a caller never sees an exception from
 * them.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class CrashReporter {

    public static void recordError(Throwable error) {
        try {
            // Any failure while reporting is caught and only printed.
            FirebaseCrashlytics.getInstance().recordException(error);
            error.getMessage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 28 and above, a process whose name differs from the package name gets its name as the
     * WebView directory suffix. Android requires this call before the first WebView is created in
     * that process.
     */
    public static void setWebViewDataSuffix(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = CrashReporter.getProcessName(context);
                String packageName = context.getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            recordError(e);
        }
    }

    /**
     * Finds the running process whose pid matches this one. It returns null for a null context or
     * when no entry matches.
     */
    public static String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

}
