/*
 * Stand-in for the ads SDK (an ad service, not rebuilt). No ad ever loads: every load reports a
 * failure to its callback.
 */
package com.google.android.gms.ads;

/** An ad error. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
