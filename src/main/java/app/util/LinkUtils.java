package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds links in shared or pasted text and tells whether they belong to the video platform.
 */
public class LinkUtils {
    public static final Pattern LINK = Pattern.compile("https?://[^\\s]+", Pattern.CASE_INSENSITIVE);

    public static boolean isLink(String text) {
        return !TextUtils.isEmpty(text) && LINK.matcher(text).find();
    }

    /**
     * The first link in the text, or the text itself when it holds none.
     */
    public static String extractLink(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }

    public static boolean isSupportedLink(String link) {
        if (TextUtils.isEmpty(link) || !LINK.matcher(link).matches()) {
            return false;
        }
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ENGLISH);
        return host.equals("tiktok.com") || host.endsWith(".tiktok.com");
    }

    public static boolean isValidLink(String link) {
        return isSupportedLink(link);
    }
}
