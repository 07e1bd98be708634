// Stand-in for the AppLovin MAX interface com.applovin.mediation.MaxAdListener.
package com.applovin.mediation;

/**
 * Has three callbacks; AppLovin's also declares onAdDisplayed, onAdClicked and onAdDisplayFailed.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdHidden(MaxAd ad);
}
