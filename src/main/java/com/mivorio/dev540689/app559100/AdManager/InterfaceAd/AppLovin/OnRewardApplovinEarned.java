/*
 * AppLovin-specific callbacks for a rewarded ad's load, failure, earned reward and skip.
 */
package com.mivorio.dev540689.app559100.AdManager.InterfaceAd.AppLovin;

public interface OnRewardApplovinEarned {
    void onApplovinRewardLoaded();
    void onApplovinRewardFailed(String err);
    void onApplovinEarnedReward();
    void onApplovinVideoSkipped();
}
