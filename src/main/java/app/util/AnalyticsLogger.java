/*
 * Sends a select_content event to Firebase Analytics, attaching the item ID and a string, long or
 * int name when they are present.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public static void logSelectContent(@NonNull Context context, String id, String name) {
        logSelectContentValue(context, id, name);
    }

    public static void logSelectContentValue(@NonNull Context context, String id, Object value) {
        Bundle bundle = new Bundle();
        // item_id is set only when both id and value are non-null; otherwise the event is still
        // logged with an empty bundle.
        if (id != null && value != null) {
            bundle.putString("item_id", id);
            if (!TextUtils.isEmpty(id)) {
                // The name is added only for a non-empty id and a String, Long or Integer value;
                // any other type, such as Double, leaves item_name out.
                if (value instanceof String) {
                    bundle.putString("item_name", (String) value);
                } else if (value instanceof Long) {
                    bundle.putLong("item_name", (Long) value);
                } else if (value instanceof Integer) {
                    bundle.putInt("item_name", (Integer) value);
                }
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }
}
