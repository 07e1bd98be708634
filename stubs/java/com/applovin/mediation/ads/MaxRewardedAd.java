// Stand-in for the AppLovin MAX class com.applovin.mediation.ads.MaxRewardedAd.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * A non-empty ad unit ID loads and an empty or null one fails. Showing displays nothing: the user
 * is rewarded, then the ad is hidden. Every result reaches the listener on the main looper.
 */
public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Gives a new instance on every call, so no state outlives the caller.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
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

    public void showAd() {
        // Rewards at once and shows nothing; AppLovin's calls onUserRewarded only after the user
        // has watched the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = new MaxAd();
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }
}
