// Stand-in for the AppLovin MAX type com.applovin.mediation.MaxAd.
package com.applovin.mediation;

/**
 * The loaded ad a listener callback is about.
 */
public class MaxAd {
}
