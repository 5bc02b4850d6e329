/*
 * Looks up the system NotificationManager and deletes a notification channel by id. Deletion only
 * happens on API 26 and above, where channels exist.
 */
package app.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

public class NotificationUtils {

    public static void deleteNotificationChannel(String channelId, Context context) {
        NotificationManager mNotificationManager = getNotificationManager(context);
        if (mNotificationManager == null) {
            return;
        }

        // Below API 26 there are no channels, so the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(channelId);
        }
    }

    @Nullable
    public static NotificationManager getNotificationManager(Context context) {
        // context must be non-null. The result may still be null, which callers have to check.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotificationManager;
    }

}
