/*
 * Stand-in for the ads SDK (an ad service, not rebuilt). No ad ever loads: every load reports a
 * failure to its callback.
 */
package com.google.android.gms.ads;

/** An ad loader's listener. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) { }
}
