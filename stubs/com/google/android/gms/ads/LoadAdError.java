/*
 * Stand-in for the ads SDK (an ad service, not rebuilt). No ad ever loads: every load reports a
 * failure to its callback.
 */
package com.google.android.gms.ads;

/** A load error. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** What every load gets: there is no ad to fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: ads are not available in this build");
    }
}
