/*
 * Stand-in for the ads SDK (an ad service, not rebuilt). No ad ever loads: every load reports a
 * failure to its callback.
 */
package com.google.android.gms.ads;

/** A native ad's video controller. */
public class VideoController {
    public boolean hasVideoContent() { return false; }

    public void mute(boolean mute) { }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) { }

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() { }
    }
}
