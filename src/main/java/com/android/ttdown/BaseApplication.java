package com.android.ttdown;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import app.ads.Downloader;
import app.crash.CrashHandler;
import app.util.CrashReporter;

/**
 * The application base: keeps the instance for the static getters and starts the crash handler,
 * the download engine and the saved downloads.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashReporter.setWebViewDataSuffix(this);
        CrashHandler.getInstance().init(this);
        FileDownloader.setup(this);
        Downloader.getInstance().loadTasks();
    }
}
