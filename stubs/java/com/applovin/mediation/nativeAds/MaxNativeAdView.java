// Stand-in for the AppLovin MAX class com.applovin.mediation.nativeAds.MaxNativeAdView.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of a native ad; blank, as the ad has no content.
 */
public class MaxNativeAdView extends FrameLayout {
    /**
     * Takes only a Context; AppLovin's constructors also take a view binder or a template.
     */
    MaxNativeAdView(Context context) {
        super(context);
    }
}
