package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * An ad placement: native ad views for the pages, and an interstitial.
 */
public interface TaskView {
    boolean showInterstitial();

    View createView(ViewGroup parent, int position, int layout);

    boolean isInterstitialShowing();

    void register(Refresher refresher);

    void unregister(Refresher refresher);

    void loadNativeAds();

    void preloadInterstitial();

    /**
     * Lets a view ask its host to redraw.
     */
    interface Refresher {
        void refresh();
    }
}
