/*
 * Loads Google Mobile Ads native and interstitial ads and binds native ads into inflated layouts.
 * The constructor registers two native ad unit ids from string resources and zeroes their failure
 * counts. The parent's loadNativeAds then calls loadNativeAd for each unit, and each loaded ad is
 * appended to nativeAds and announced to registered refreshers, which can call createView to
 * inflate a full or tiny layout filled by populateNativeAdView. One interstitial at a time is held
 * in interstitialAd: loadInterstitial fills it, showInterstitial shows and clears it, then queues
 * the next load. Showing and rendering return early while canLoadAds reports the user ad-free.
 */
package app.ads;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ttdown.ui.HomeActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ttdown.tiktok.nowatermark.video.R;

import java.util.ArrayList;
import java.util.List;

public class AdMobPlacement extends AdPlacement {
    /**
     * Grows by one for each successful native load; nothing in this class removes entries, so
     * createView can pick among every ad loaded so far.
     */
    public final List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * The single interstitial waiting to be shown; null means none has loaded yet, the last load
     * failed, or the last one was already shown.
     */
    public InterstitialAd interstitialAd;
    /**
     * Cleared before an interstitial is shown, set while it is on screen, and reported by
     * isInterstitialShowing.
     */
    public boolean interstitialReady;

    /**
     * The super constructor has already set appContext, so resources can be read here; the ids
     * must be added before initFailureCounts, which seeds a zero only for ids already in
     * adUnitIds.
     */
    public AdMobPlacement() {
        adUnitIds.add(appContext.getString(R.string.home_page_native_ad_id));
        adUnitIds.add(appContext.getString(R.string.download_page_native_ad_id));
        initFailureCounts();
    }

    @Override
    public boolean isInterstitialShowing() {
        return interstitialReady;
    }

    @Override
    public boolean showInterstitial() {
        if (!canLoadAds()) {
            return false;
        }
        // Returns true only after showing an interstitial. Readiness is cleared first, the shown
        // ad is dropped so it is not shown again, and preloadInterstitial queues the next load.
        if (interstitialAd != null) {
            interstitialReady = false;
            interstitialAd.show(HomeActivity.getInstance());
            // The callback keeps interstitialReady true only between the ad appearing and its
            // dismissal; a failure to show leaves it false.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialReady = false;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialReady = true;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    interstitialReady = false;
                }
            });
            // With the reference dropped, a second call returns false until the load queued by
            // preloadInterstitial delivers a new ad through onAdLoaded.
            interstitialAd = null;
            preloadInterstitial();
            return true;
        }
        return false;
    }

    @Override
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Every interstitial load uses the home page unit id, whichever screen triggered it.
        String adUnitId = appContext.getString(R.string.home_page_interstitial_ad_id);
        InterstitialAd.load(appContext, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Keeps the loaded ad for showInterstitial to show.
                AdMobPlacement.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // Retries through preloadInterstitial, which waits for an idle main looper, so the
                // next load starts no sooner than 2000 ms later.
                mainHandler.postDelayed(() -> preloadInterstitial(), 2000);
                // The failure code and message go to Crashlytics as a non-fatal exception, and the
                // reference is cleared so that showInterstitial returns false until a later load
                // succeeds.
                FirebaseCrashlytics.getInstance().recordException(new Exception("loadAdMobInterstitialAd onAdFailedToLoad code = " + error.getCode() + ", message = " + error.getMessage()));
                AdMobPlacement.this.interstitialAd = null;
            }
        });
    }

    /**
     * Requests one native ad for the given unit, with video set to start muted. Success resets the
     * unit's failure count, stores the ad and notifies listeners. Failure raises the count and
     * schedules another attempt 2000 ms later while the count stays below 15. Traced from zero:
     * failures one to fourteen each schedule a retry, while the fifteenth leaves the count at 15
     * and stops, so fifteen failures in a row end retrying for that unit.
     */
    @Override
    public void loadNativeAd(final String adUnit) {
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(appContext, adUnit);
        loaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Resetting to zero makes the 15-failure limit count only failures in a row, not
                // failures over the whole run.
                AdMobPlacement.this.failureCounts.put(adUnit, 0);
                nativeAds.add(ad);
                notifyListeners();
            }
        });
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        loaderBuilder.withNativeAdOptions(adOptionsBuilder.build());
        loaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // Seeds a zero for a unit that initFailureCounts never saw, so the increment below
                // does not unbox a null Integer.
                if (!failureCounts.containsKey(adUnit)) {
                    failureCounts.put(adUnit, 0);
                }
                failureCounts.put(adUnit, failureCounts.get(adUnit) + 1);
                if (failureCounts.get(adUnit) < 15) {
                    // The delay is taken on the main handler, and the repeated load is then handed
                    // to the executor rather than run on the main thread.
                    mainHandler.postDelayed(() -> executor.execute(() -> loadNativeAd(adUnit)), 2000);
                }

                if (error != null) {
                    // Only reported when an error object is present; the message and code are
                    // joined with no separator.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(error.getMessage() + error.getCode()));
                }

            }
        });
        AdLoader adLoader = loaderBuilder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Returns null when no native ad has loaded yet or the user is ad-free; otherwise it inflates
     * a layout, binds one stored ad and returns it.
     */
    @Override
    public View createView(ViewGroup parent, int position, int layout) {
        if (nativeAds.isEmpty()) {
            return null;
        } else if (!canLoadAds()) {
            return null;
        } else {
            // Only FULL_LAYOUT, value 0, selects layout_native; any other value, DEFAULT_LAYOUT
            // included, selects layout_native_tiny.
            int layoutRes = layout == FULL_LAYOUT ? R.layout.layout_native : R.layout.layout_native_tiny;
            // Both layouts must have a NativeAdView as root, or this cast throws.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(appContext).inflate(layoutRes, null);
            // Positions past the end reuse the last ad: with two ads stored, position 5 becomes
            // index 1.
            position = Math.min(position, nativeAds.size() - 1);
            NativeAd ad = nativeAds.get(position);
            populateNativeAdView(ad, adView);
            // With a parent given, the ad view replaces all its children and the parent is made
            // visible; with a null parent the caller must attach the returned view.
            if (adView != null && parent != null) {
                parent.setVisibility(View.VISIBLE);
                parent.removeAllViews();
                parent.addView(adView);
            }
            return adView;
        }
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given native ad.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        if (!canLoadAds()) {
            return;
        }
        // Binding runs in two passes: first each asset view found by id in the layout is
        // registered with adView, then each registered view is filled from the ad or hidden when
        // that asset is missing.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered and shown only when the layout has one and the ad carries
        // media content.
        if (mediaView != null && nativeAd.getMediaContent() != null) {
            mediaView.setVisibility(View.VISIBLE);
            adView.setMediaView(mediaView);
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // Set the headline view.
        TextView headlineTextView = adView.findViewById(R.id.ad_headline);
        if (headlineTextView != null) {
            headlineTextView.setBackgroundColor(Color.TRANSPARENT);
            headlineTextView.setVisibility(View.VISIBLE);
            adView.setHeadlineView(headlineTextView);
        }

        // Set the body view.
        TextView bodyTextView = adView.findViewById(R.id.ad_body);
        if (bodyTextView != null) {
            bodyTextView.setBackgroundColor(Color.TRANSPARENT);
            bodyTextView.setVisibility(View.VISIBLE);
            adView.setBodyView(bodyTextView);
        }

        // Set the call to action view.
        Button callToActionButton = adView.findViewById(R.id.ad_call_to_action);
        if (callToActionButton != null) {
            callToActionButton.setVisibility(View.VISIBLE);
            adView.setCallToActionView(callToActionButton);
        }

        // Set the app icon view.
        ImageView appIconImageView = adView.findViewById(R.id.ad_app_icon);
        if (appIconImageView != null) {
            appIconImageView.setVisibility(View.VISIBLE);
            adView.setIconView(appIconImageView);
        }

        // The advertiser view is registered without touching its visibility; the data pass below
        // decides that.
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        if (advertiserView != null) {
            adView.setAdvertiserView(advertiserView);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Headline, body, call to action and icon views are used without null checks, so both
        // layouts need ad_headline, ad_body, ad_call_to_action and ad_app_icon. Missing body or
        // call to action text turns its view INVISIBLE, keeping its space, while a missing icon
        // uses GONE and collapses it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // No price, store or star rating view is registered in this method, so these blocks run
        // only if such views were set on adView before this call; otherwise they are skipped.
        if (adView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }
        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }
        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }
        if (adView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }
        // The ad is attached to the view only after every asset view has been registered and
        // filled.
        adView.setNativeAd(nativeAd);

        VideoController vc = null;
        if (nativeAd.getMediaContent() != null) {
            vc = nativeAd.getMediaContent().getVideoController();
        }

        // Video content is muted again here, matching the start-muted option set in loadNativeAd;
        // the end callback only calls the default.
        if (vc != null && vc.hasVideoContent()) {
            vc.mute(true);
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
