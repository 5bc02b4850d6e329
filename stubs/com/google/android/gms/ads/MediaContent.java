/*
 * Stand-in for the ads SDK (an ad service, not rebuilt): a native ad's media.
 */
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
