package app.config;

/**
 * Told when the remote config has been fetched.
 */
public interface ConfigListener {
    void onConfigChanged();
}
