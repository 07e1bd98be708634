// Stand-in for the Facebook Audience Network interface com.facebook.ads.Ad.
package com.facebook.ads;

/**
 * The ad a listener callback is about.
 */
public interface Ad {
}
