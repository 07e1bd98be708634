// Stand-in for the AppLovin MAX class com.applovin.mediation.ads.MaxInterstitialAd.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A non-empty ad unit ID loads and an empty or null one fails. Showing displays nothing: the ad
 * is hidden at once. Every result reaches the listener on the main looper.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.onAdLoaded(new MaxAd());
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("Ad unit ID is empty"));
            }
        });
    }

    /**
     * Calls only onAdHidden and shows nothing; AppLovin's showAd displays a full-screen ad and
     * calls onAdDisplayed first.
     */
    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdHidden(new MaxAd()));
    }
}
