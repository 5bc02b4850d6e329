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
        // Fall back to the activity's application context when the application's own is not
        // available yet; this singleton outlives the activity, so it must not keep it.
        if ((context = BaseApplication.getAppContext()) == null) {
            context = HomeActivity.getInstance().getApplicationContext();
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
