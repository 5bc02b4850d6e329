/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** An ad request. */
public class g_2 {
    public static class a_2 {
        public g_2 a() { return new g_2(); }
    }
}
