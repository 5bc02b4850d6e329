package app.config;

public class SharedConfigManager extends ConfigManager {
    public static volatile SharedConfigManager instance;

    public static SharedConfigManager getInstance() {
        if (instance == null) {
            synchronized (SharedConfigManager.class) {
                if (instance == null) {
                    instance = new SharedConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigChanged() {
        super.onConfigChanged();
    }

}
