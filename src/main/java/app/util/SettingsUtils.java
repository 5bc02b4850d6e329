/*
 * Wraps the private "settings" SharedPreferences file. It holds integer settings for the language
 * and the save count, plus the first and backup server URLs with built-in defaults. It also offers
 * change-listener registration and the storage folder paths. Each accessor reopens the file by
 * name, and the platform returns one cached instance per name. A write made through one call is
 * therefore seen by the others and by registered listeners.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SettingsUtils {
    public static final String PREFS_NAME = "settings";
    public static final String KEY_LANGUAGE_INDEX = "KEY_LANGUAGE_INDEX";
    public static final String KEY_SAVE_COUNT = "KEY_SAVE_COUNT";
    /** Base URL of the first parse service. */
    public static final String KEY_PARSE_SERVER = "KEY_PARSE_SERVER";
    /** Base URL of the backup parse server. */
    public static final String KEY_BACKUP_SERVER = "KEY_BACKUP_SERVER";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * -1 when unset.
     */
    public static int getInt(Context context, String key) {
        // A key that was never written returns -1, so callers cannot tell an unset key from a
        // stored -1.
        return getPreferences(context).getInt(key, -1);
    }

    /**
     * -1 (unset) means the system language.
     */
    public static int getLanguageIndex(Context context) {
        return getInt(context, KEY_LANGUAGE_INDEX);
    }

    public static void setLanguageIndex(Context context, int index) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getPreferences(context).edit().putInt(KEY_LANGUAGE_INDEX, index).apply();
    }

    public static void register(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners through weak references, so the caller must hold a
        // strong reference for the listener to keep firing.
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregister(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static int getSaveCount(Context context) {
        // Unlike getInt, an unset count reads as 0 here.
        return getPreferences(context).getInt(KEY_SAVE_COUNT, 0);
    }

    public static void setSaveCount(Context context, int count) {
        getPreferences(context).edit().putInt(KEY_SAVE_COUNT, count).apply();
    }

    /**
     * The download folder before scoped storage.
     */
    public static String getDownloadDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * Under scoped storage downloads are copied into the media store under DCIM.
     */
    public static String getSavePath(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    }

    public static String getCacheFolderPath(Context context) {
        return context.getExternalCacheDir().getPath();
    }

    public static String getParseServer(Context context) {
        // A stored value overrides this default; AppTestBase writes its local server's URL under
        // this key.
        return getPreferences(context).getString(KEY_PARSE_SERVER, "https://tiktok-video-no-watermark2.p.rapidapi.com");
    }

    public static String getBackupServer(Context context) {
        // The default is used only until a value is stored under KEY_BACKUP_SERVER, as AppTestBase
        // does.
        return getPreferences(context).getString(KEY_BACKUP_SERVER, "http://203.0.113.10");
    }
}
