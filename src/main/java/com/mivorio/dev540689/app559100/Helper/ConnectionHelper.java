/*
 * Downloads one JSON document on a background thread, stores its settings object through
 * ApplicationPrefs, and turns its three arrays into lists for OnConnectionListener. fetch does the
 * HTTP request and reuses AssetReader.readText. Both track arrays go through
 * AssetReader.readTracks, so they follow the shipped format. Any failure along the way, whether
 * network, status or parsing, ends in a single onConnectionFailed call on the UI thread; success
 * ends in a single onConnectionSuccessful call.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.app.Activity;

import com.mivorio.dev540689.app559100.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app559100.Models.AppsModels;
import com.mivorio.dev540689.app559100.Models.AudioModels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app's JSON: its "settings" go to ApplicationPrefs, and "tracks", "tracks_second" and
 * "apps" become the three lists handed to the listener.
 */
public class ConnectionHelper {
    private final Activity activity;
    private final String url;

    public ConnectionHelper(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Fetches off the UI thread and reports on it: the lists, or the message of a failed
     * connection or of bad JSON.
     */
    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        // Each call starts a new thread. The activity is used only to reach the UI thread and the
        // application context.
        new Thread(() -> {
            try {
                // Settings are stored before the arrays are parsed. A document whose arrays are
                // broken still has its settings saved, but the listener hears only the failure.
                JSONObject json = new JSONObject(fetch());
                // getJSONObject makes "settings" required. Without it nothing is stored and the
                // whole call fails.
                storeSettings(json.getJSONObject("settings"));
                // All three arrays are required. A missing one throws before the listener hears of
                // any list.
                List<AudioModels> trackList = AssetReader.readTracks(json.getJSONArray("tracks"));
                List<AudioModels> secondList = AssetReader.readTracks(json.getJSONArray("tracks_second"));
                List<AppsModels> appsList = new ArrayList<>();
                JSONArray apps = json.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // Only name is required. A missing link or image becomes "".
                    appsList.add(new AppsModels(app.getString("name"), app.optString("link"), app.optString("image")));
                }
                activity.runOnUiThread(() -> onConnectionListener.onConnectionSuccessful(trackList, secondList, appsList));
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so the listener always
                // receives a non-null string.
                activity.runOnUiThread(() -> onConnectionListener.onConnectionFailed(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private String fetch() throws Exception {
        // With no method set, HttpURLConnection sends a GET, and the request goes out when the
        // response code is first read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200, such as 204 or 404, fails with a message like "HTTP 404 for "
            // followed by the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream inputStream = connection.getInputStream()) {
                return AssetReader.readText(inputStream);
            }
        } finally {
            // disconnect runs in finally, after the body has been read or after the status check
            // throws.
            connection.disconnect();
        }
    }

    /**
     * Every setter is called on every successful fetch. An absent key passes "" for text or 0 for
     * a number, which replaces the stored value rather than keeping the earlier one.
     */
    private void storeSettings(JSONObject settings) {
        // The application context is used, so the prefs object holds no reference to the activity.
        ApplicationPrefs prefs = new ApplicationPrefs(activity.getApplicationContext());
        prefs.setBannerNetwork(settings.optString("banner_network"));
        prefs.setInterstitialNetwork(settings.optString("interstitial_network"));
        prefs.setNativeNetwork(settings.optString("native_network"));
        prefs.setRewardNetwork(settings.optString("reward_network"));
        prefs.setAdMobBanner(settings.optString("admob_banner"));
        prefs.setAdMobInterstitial(settings.optString("admob_interstitial"));
        prefs.setAdMobNative(settings.optString("admob_native"));
        prefs.setAdMobReward(settings.optString("admob_reward"));
        prefs.setFacebookBanner(settings.optString("facebook_banner"));
        prefs.setFacebookInterstitial(settings.optString("facebook_interstitial"));
        prefs.setFacebookNative(settings.optString("facebook_native"));
        prefs.setFacebookReward(settings.optString("facebook_reward"));
        prefs.setApplovinBanner(settings.optString("applovin_banner"));
        prefs.setApplovinInterstitial(settings.optString("applovin_interstitial"));
        prefs.setApplovinNative(settings.optString("applovin_native"));
        prefs.setApplovinReward(settings.optString("applovin_reward"));
        prefs.setAdInterval(settings.optInt("ad_interval"));
        prefs.setNativeTimer(settings.optInt("native_timer"));
        prefs.setRateTime(settings.optInt("rate_time"));
        prefs.setDeepLink(settings.optString("deep_link"));
        prefs.setVersionCode(settings.optInt("version_code"));
    }
}
