// Stand-in for the AppLovin MAX class com.applovin.mediation.nativeAds.MaxNativeAdLoader.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * A non-empty ad unit ID loads a blank native ad view and an empty or null one fails, reported
 * to the listener on the main looper.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener nativeAdListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /**
     * Always succeeds for a non-empty ID with a blank view; AppLovin's loader requests an ad and
     * can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                nativeAdListener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd());
            } else {
                nativeAdListener.onNativeAdLoadFailed(adUnitId, new MaxError("Ad unit ID is empty"));
            }
        });
    }
}
