/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a.h0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.b.c.a.g_2;
import d.c.b.c.a.l;
import d.c.b.c.a.m;

/** An interstitial ad. load fails, since there are no ads. */
public abstract class a_2 {
    public static void load(Context context, String adUnit, g_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(m.noFill()));
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(l callback);
}
