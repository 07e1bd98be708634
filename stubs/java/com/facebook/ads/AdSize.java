// Stand-in for the Facebook Audience Network class com.facebook.ads.AdSize.
package com.facebook.ads;

/**
 * The stand-in banner is a blank view, so a size carries nothing.
 */
public class AdSize {
    /**
     * Holds no height here; in Audience Network this size is a banner 50 dp high.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
