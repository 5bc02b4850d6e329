/*
 * Stand-in for the toast helper library the app calls (no registry serves it): shows a short
 * Android Toast on the main thread, whatever thread calls it.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void show(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showRes(int resId) {
        show(appContext().getString(resId));
    }

    static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
