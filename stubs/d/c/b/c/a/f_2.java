/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad loader: a(request) loads, and fails, since there are no ads. */
public class f_2 {
    public d_2 listener;

    public void a(g_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(m.noFill());
            }
        });
    }

    public static class a_2 {
        public final f_2 loader = new f_2();

        public a_2(Context context, String adUnit) { }

        public a_2 a(d.c.b.c.a.j0.a_2.c_2 onLoaded) { return this; }

        public a_2 a(d.c.b.c.a.b0.c_2 options) { return this; }

        public a_2 a(d_2 listener) {
            loader.listener = listener;
            return this;
        }

        public f_2 a() { return loader; }
    }
}
