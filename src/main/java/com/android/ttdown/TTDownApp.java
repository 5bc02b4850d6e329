package com.android.ttdown;

import android.app.Activity;

/**
 * The application. The splash ad comes from the ads service, which this build does not have, so
 * there is never a splash ad to show and the splash is dismissed at once.
 */
public class TTDownApp extends BaseApplication {
    public OnAdDismissListener adDismissListener;

    public interface OnAdDismissListener {
        void onAdDismissed();
    }

    public interface OnAdShowListener {
        void showAd();
    }

    public void setAdDismissListener(OnAdDismissListener listener) {
        adDismissListener = listener;
    }

    public void showSplashAd(Activity activity, OnAdDismissListener listener) {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
