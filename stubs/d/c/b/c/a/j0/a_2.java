/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a.j0;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A native ad's assets. */
public abstract class a_2 {
    public abstract MediaContent getMediaContent();
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract b_2 getIcon();
    public abstract String getPrice();
    public abstract String getStore();
    public abstract Double getStarRating();
    public abstract String getAdvertiser();

    /** An image asset. */
    public abstract static class b_2 {
        public abstract Drawable getDrawable();
    }

    /** Told when a native ad loads. */
    public interface c_2 {
        void a(a_2 ad);
    }
}
