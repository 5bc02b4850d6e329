/*
 * Stand-in for the ads SDK (an ad service, not rebuilt): a native ad's media.
 */
package com.google.android.gms.ads;

import d.c.b.c.a.x;

public interface MediaContent {
    x getVideoController();
}
