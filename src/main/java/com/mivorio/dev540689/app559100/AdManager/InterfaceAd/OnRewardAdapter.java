/*
 * Rewarded-ad callbacks for load, failure text, earned reward and skip.
 */
package com.mivorio.dev540689.app559100.AdManager.InterfaceAd;

public interface OnRewardAdapter {
    void onAdapterRewardLoaded();
    void onAdapterRewardFailed(String err);
    void onAdapterEarnedReward();
    void onAdapterVideoSkipped();
}
