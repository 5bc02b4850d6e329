/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a.b0;

import d.c.b.c.a.y;

/** Native ad options. */
public class c_2 {
    public y videoOptions;

    public static class a_2 {
        public final c_2 options = new c_2();

        public a_2 a(y videoOptions) {
            options.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() { return options; }
    }
}
