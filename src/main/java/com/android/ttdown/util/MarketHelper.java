/*
 * Builds the store's market details link for this app's own package.
 */
package com.android.ttdown.util;

import android.content.Context;

public class MarketHelper {
    public static String getMarketUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }
}
