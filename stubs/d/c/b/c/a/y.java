/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** Video options. */
public class y {
    public boolean startMuted;

    public static class a_2 {
        public final y options = new y();

        public a_2 a(boolean startMuted) {
            options.startMuted = startMuted;
            return this;
        }

        public y a() { return options; }
    }
}
