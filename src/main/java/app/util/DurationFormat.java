/*
 * Turns a millisecond duration, given as a long or a numeric string, into a clock-style string. It
 * chooses between minutes-and-seconds and hours-minutes-seconds layouts by the size of the value.
 */
package app.util;

import android.text.TextUtils;

import java.util.Locale;

public class DurationFormat {

    public static String formatDurationString(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }

        try {
            // A non-numeric string is caught here and gives an empty result.
            long video_time = Long.parseLong(millis);

            return formatDuration(video_time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String formatDuration(long millis) {
        // Truncates to whole seconds. For example, 3,725,000 ms gives 3725 s, which is 1 hour, 2
        // minutes and 5 seconds.
        int secondTotal = (int) (millis / 1000);
        int hourCount = secondTotal / 60 / 60;
        int minuteCount = (secondTotal / 60) % 60;
        int secondCount = secondTotal % 60;

        // A duration shorter than one second is shown as one second, so 400 ms becomes "0:01".
        if (hourCount == 0 && minuteCount == 0 && secondCount == 0) {
            secondCount = 1;
        }

        // Examples: 45,000 gives "0:45", 754,000 gives "12:34", 3,725,000 gives "1:02:05", and
        // 36,000,000 or more gives a two-digit hour such as "10:00:00".
        if (millis < 60 * 1000) {
            return String.format(Locale.ENGLISH, "0:%02d", secondCount);
        } else if (millis >= 60 * 1000 && millis < 10 * 60 * 1000) {
            return String.format(Locale.ENGLISH, "%02d:%02d", minuteCount, secondCount);
        } else if (millis >= 10 * 60 * 1000 && millis < 60 * 60 * 1000) {
            return String.format(Locale.ENGLISH, "%02d:%02d", minuteCount, secondCount);
        } else if (millis >= 60 * 60 * 1000 && millis < 10 * 60 * 60 * 1000) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hourCount, minuteCount, secondCount);
        } else if (millis >= 10 * 60 * 60 * 1000) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hourCount, minuteCount, secondCount);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hourCount, minuteCount, secondCount);
        }
    }

}
