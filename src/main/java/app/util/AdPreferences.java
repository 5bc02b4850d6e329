package app.util;

/**
 * The purchase state. No purchase exists in this build, so the user is never ad-free; nothing in
 * the app sets adFree.
 */
public class AdPreferences {
    public static boolean adFree = false;

    public static boolean isAdFree() {
        return adFree;
    }
}
