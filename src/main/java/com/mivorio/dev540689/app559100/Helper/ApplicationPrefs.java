/*
 * Stores the fetched settings as key-value pairs in one private SharedPreferences file and reads
 * them back with fixed defaults. Each setter opens its own editor and applies one key, and every
 * getter reads straight from the preferences, so a value that was set is seen by every later read
 * in the process.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings fetched by ConnectionHelper: the ad network of each format ("ad", "fan" or "app"), the
 * unit ids of each network, the ad timings, the rate time, the update link and the latest version
 * code. A setting never stored reads as "" or 0.
 */
public class ApplicationPrefs {
    /**
     * Selects the file the settings live in; changing it, or any key string below, makes the
     * stored values read as defaults until they are fetched and set again.
     */
    private static final String PREFS_NAME = "ApplicationPrefs";
    private final SharedPreferences prefs;

    public ApplicationPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and getSharedPreferences returns the same
        // object for the same name, so several ApplicationPrefs instances share one cache.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // A missing key reads as "", so this never returns null for a key that was never set.
        return prefs.getString(key, "");
    }

    private void setString(String key, String value) {
        // null is stored as "", so together with the "" default no string getter returns null.
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    private void setInt(String key, int value) {
        // Ints have no null case; every int getter below reads a key that was never set as 0.
        prefs.edit().putInt(key, value).apply();
    }

    public int getAdInterval() {
        return prefs.getInt("ad_interval", 0);
    }

    public void setAdInterval(int adInterval) {
        setInt("ad_interval", adInterval);
    }

    public int getNativeTimer() {
        return prefs.getInt("native_timer", 0);
    }

    public void setNativeTimer(int nativeTimer) {
        setInt("native_timer", nativeTimer);
    }

    /**
     * Seconds before the player asks for a rating; 0 never asks.
     */
    public int getRateTime() {
        return prefs.getInt("rate_time", 0);
    }

    public void setRateTime(int rateTime) {
        setInt("rate_time", rateTime);
    }

    public int getVersionCode() {
        // 0 until a fetch stores a value. ActivitySplash compares it against
        // BuildConfig.VERSION_CODE, so with a positive build code the stored 0 never opens the
        // update screen.
        return prefs.getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        setInt("version_code", versionCode);
    }

    public String getDeepLink() {
        return getString("deep_link");
    }

    public void setDeepLink(String deepLink) {
        setString("deep_link", deepLink);
    }

    public String getBannerNetwork() {
        // Network names are stored as given. Nothing here checks them against "ad", "fan" or
        // "app", so an unknown name is kept and read back unchanged.
        return getString("banner_network");
    }

    public void setBannerNetwork(String network) {
        setString("banner_network", network);
    }

    public String getInterstitialNetwork() {
        return getString("interstitial_network");
    }

    public void setInterstitialNetwork(String network) {
        setString("interstitial_network", network);
    }

    public String getNativeNetwork() {
        return getString("native_network");
    }

    public void setNativeNetwork(String network) {
        setString("native_network", network);
    }

    public String getRewardNetwork() {
        return getString("reward_network");
    }

    public void setRewardNetwork(String network) {
        setString("reward_network", network);
    }

    public String getAdMobBanner() {
        // Each network's four unit ids sit under their own keys, so the ids of all three networks
        // can be stored at once, whichever network each format uses.
        return getString("admob_banner");
    }

    public void setAdMobBanner(String id) {
        setString("admob_banner", id);
    }

    public String getAdMobInterstitial() {
        return getString("admob_interstitial");
    }

    public void setAdMobInterstitial(String id) {
        setString("admob_interstitial", id);
    }

    public String getAdMobNative() {
        return getString("admob_native");
    }

    public void setAdMobNative(String id) {
        setString("admob_native", id);
    }

    public String getAdMobReward() {
        return getString("admob_reward");
    }

    public void setAdMobReward(String id) {
        setString("admob_reward", id);
    }

    public String getFacebookBanner() {
        return getString("facebook_banner");
    }

    public void setFacebookBanner(String id) {
        setString("facebook_banner", id);
    }

    public String getFacebookInterstitial() {
        return getString("facebook_interstitial");
    }

    public void setFacebookInterstitial(String id) {
        setString("facebook_interstitial", id);
    }

    public String getFacebookNative() {
        return getString("facebook_native");
    }

    public void setFacebookNative(String id) {
        setString("facebook_native", id);
    }

    public String getFacebookReward() {
        return getString("facebook_reward");
    }

    public void setFacebookReward(String id) {
        setString("facebook_reward", id);
    }

    public String getApplovinBanner() {
        return getString("applovin_banner");
    }

    public void setApplovinBanner(String id) {
        setString("applovin_banner", id);
    }

    public String getApplovinInterstitial() {
        return getString("applovin_interstitial");
    }

    public void setApplovinInterstitial(String id) {
        setString("applovin_interstitial", id);
    }

    public String getApplovinNative() {
        return getString("applovin_native");
    }

    public void setApplovinNative(String id) {
        setString("applovin_native", id);
    }

    public String getApplovinReward() {
        return getString("applovin_reward");
    }

    public void setApplovinReward(String id) {
        setString("applovin_reward", id);
    }
}
