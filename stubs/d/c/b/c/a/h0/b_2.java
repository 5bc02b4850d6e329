/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a.h0;

import d.c.b.c.a.m;

/** An interstitial's load callback: a(ad) loaded, a(error) failed. */
public abstract class b_2 {
    public void a(a_2 ad) { }

    public void a(m error) { }
}
