// Stand-in for the AppLovin MAX interface com.applovin.mediation.MaxAdViewAdListener.
package com.applovin.mediation;

/**
 * Adds nothing; AppLovin's adds onAdExpanded and onAdCollapsed.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
}
