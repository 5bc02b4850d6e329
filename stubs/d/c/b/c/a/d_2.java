/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** An ad loader's listener. */
public abstract class d_2 {
    public void onAdFailedToLoad(m error) { }
}
