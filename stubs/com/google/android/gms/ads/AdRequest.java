/*
 * Stand-in for the ads SDK (an ad service, not rebuilt). No ad ever loads: every load reports a
 * failure to its callback.
 */
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
