/*
 * Stand-in for Firebase Remote Config (a config service, not rebuilt): there is no server, so a
 * fetch completes at once with nothing new activated.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        Log.i("RemoteConfig", "fetchAndActivate: no server, nothing activated");
        return Tasks.forResult(false);
    }
}
