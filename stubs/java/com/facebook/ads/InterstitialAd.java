// Stand-in for the Facebook Audience Network class com.facebook.ads.InterstitialAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A non-empty placement ID loads and an empty or null one fails. Showing displays nothing: the ad
 * is dismissed at once. Every result reaches the listener on the main looper.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId != null && !placementId.isEmpty()) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError("Placement ID is empty"));
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onInterstitialDismissed(this));
    }
}
