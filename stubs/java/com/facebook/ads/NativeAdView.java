// Stand-in for the Facebook Audience Network class com.facebook.ads.NativeAdView.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Renders a native ad into a blank view, as the ad has no content.
 */
public class NativeAdView extends FrameLayout {
    private NativeAdView(Context context) {
        super(context);
    }

    public static View render(Context context, NativeAd nativeAd) {
        return new NativeAdView(context);
    }
}
