// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.nativead.NativeAd.
package com.google.android.gms.ads.nativead;

/**
 * A blank native ad: it has no headline, body or call to action.
 */
public class NativeAd {
    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
