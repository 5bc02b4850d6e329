package app.config;

import android.content.Context;

import com.android.ttdown.BaseApplication;
import com.android.ttdown.remoteCfg.BaseRemoteConfig;
import com.android.ttdown.remoteCfg.RemoteConfigWrapper;
import com.android.ttdown.ui.HomeActivity;

public class ConfigManager implements ConfigListener {
    public final BaseRemoteConfig remoteConfig;

    public Context context;

    public ConfigManager() {
        // Fall back to the activity context when the application context is not available yet
        if ((context = BaseApplication.getAppContext()) == null) {
            context = HomeActivity.getInstance();
        }
        remoteConfig = new RemoteConfigWrapper(context);
        remoteConfig.addListener(this);

    }

    public void addListener(ConfigListener listener) {
        if (remoteConfig == null || listener == null) {
            return;
        }
        remoteConfig.addListener(listener);
    }

    public void removeListener(ConfigListener listener) {
        if (remoteConfig == null || listener == null) {
            return;
        }
        remoteConfig.removeListener(listener);
    }

    @Override
    public void onConfigChanged() {

    }
}
