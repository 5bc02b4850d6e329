/*
 * Keeps a list of config-change listeners and calls each one's onConfigChanged when
 * notifyListeners runs; subclasses decide when that happens.
 */
package com.android.ttdown.remoteCfg;

import android.content.Context;

import app.config.ConfigListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRemoteConfig {
    public final List<ConfigListener> listeners = new ArrayList<>(); // 监听器列表

    public BaseRemoteConfig(Context context) {
        context.getApplicationContext(); // 获取应用上下文
    }

    public void notifyListeners() { // 通知所有监听器
        // Walks from the end so a listener that removes itself during its callback does not make
        // the loop skip the next one.
        for (int i = listeners.size() - 1; i >= 0; i--) { // 倒序遍历
            ConfigListener listener = listeners.get(i); // 获取监听器
            if (listener != null) {
                listener.onConfigChanged(); // 调用监听器方法
            }
        }
    }

    public void removeListener(ConfigListener listener) { // 移除监听器
        if (listener != null) {
            listeners.remove(listener); // 从列表中移除
        }
    }

    public void addListener(ConfigListener listener) { // 添加监听器
        // Null is ignored, but duplicates are kept and notified twice.
        if (listener != null) {
            listeners.add(listener); // 添加到列表
        }
    }

}
