/*
 * Callbacks for a rewarded ad's load, failure, earned reward and skip.
 */
package com.mivorio.dev540689.app559100.AdManager.InterfaceAd.AdMob;

public interface OnRewardMobListener {
    void onAdRewardLoaded();
    void onAdRewardFailed(String error);
    void onEarnedReward();
    void onVideoSkipped();
}
