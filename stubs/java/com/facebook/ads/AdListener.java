// Stand-in for the Facebook Audience Network interface com.facebook.ads.AdListener.
package com.facebook.ads;

/**
 * Lacks Audience Network's onAdClicked and onLoggingImpression callbacks.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
