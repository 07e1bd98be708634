/*
 * Delivers a list obtained earlier through the same listener interface that AssetReader uses, so a
 * screen can handle shipped and fetched lists alike. The list is kept as given, and the result is
 * always posted to the UI thread.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.app.Activity;

import com.mivorio.dev540689.app559100.Interfaces.OnAssetReaderListener;
import com.mivorio.dev540689.app559100.Models.AudioModels;

import java.util.List;

/**
 * Hands on a list fetched earlier, the way AssetReader hands on the shipped one.
 */
public class AssetOnline {
    private final Activity activity;
    private final List<AudioModels> trackList;

    public AssetOnline(Activity activity, List<AudioModels> trackList) {
        this.activity = activity;
        this.trackList = trackList;
    }

    /**
     * A null or empty list counts as not fetched and goes to onListFailed. Otherwise the stored
     * list itself is passed on. runOnUiThread runs the callback at once when it is called from the
     * UI thread.
     */
    public void setOnAssetsHandleListener(OnAssetReaderListener onAssetReaderListener) {
        activity.runOnUiThread(() -> {
            if (trackList == null || trackList.isEmpty()) {
                onAssetReaderListener.onListFailed("The track list has not been fetched");
            } else {
                onAssetReaderListener.onAssetsHandleListener(trackList);
            }
        });
    }
}
