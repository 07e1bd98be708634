// Stand-in for the AppLovin MAX type com.applovin.mediation.MaxReward.
package com.applovin.mediation;

/**
 * Empty; AppLovin's MaxReward gives the reward's label and amount.
 */
public class MaxReward {
}
