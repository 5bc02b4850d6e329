/*
 * Starts a Firebase Remote Config fetch-and-activate as soon as it is constructed and, when the
 * task finishes, tells the listeners inherited from BaseRemoteConfig on the main thread.
 */
package com.android.ttdown.remoteCfg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteConfigWrapper extends BaseRemoteConfig {
    public FirebaseRemoteConfig remoteConfig; // Firebase Remote Config 实例
    public Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程 Handler
    public static final ExecutorService executor = Executors.newCachedThreadPool(); // 线程池

    public RemoteConfigWrapper(Context context) {
        super(context); // 调用父类构造
        remoteConfig = FirebaseRemoteConfig.getInstance(); // 获取实例
        // The completion callback runs on the static pool shared by all instances whether the
        // fetch succeeded or failed, so listeners are notified in both cases.
        remoteConfig.fetchAndActivate().addOnCompleteListener(executor, new OnCompleteListener<Boolean>() { // 获取并激活配置
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                mainHandler.post(() -> notifyListeners()); // 主线程通知监听器
            }
        });
    }
}
