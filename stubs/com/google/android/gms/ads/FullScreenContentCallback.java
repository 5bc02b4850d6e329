/*
 * Stand-in for the ads SDK (an ad service, not rebuilt). No ad ever loads: every load reports a
 * failure to its callback.
 */
package com.google.android.gms.ads;

/** A full-screen ad's callbacks. */
public class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) { }

    public void onAdClicked() { }

    public void onAdShowedFullScreenContent() { }

    public void onAdDismissedFullScreenContent() { }
}
