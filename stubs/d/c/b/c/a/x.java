/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** A native ad's video controller: a() whether there is video, a(mute), a(callbacks). */
public class x {
    public boolean a() { return false; }

    public void a(boolean mute) { }

    public void a(a_2 callbacks) { }

    public static class a_2 {
        public void onVideoEnd() { }
    }
}
