/*
 * Loads the shipped track list from the app's assets, parses its "tracks" array into AudioModels
 * and reports to OnAssetReaderListener on the UI thread. readText and readTracks have package
 * access and ConnectionHelper reuses them on its fetched JSON, so both sources share one parser
 * and one entry format.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.app.Activity;

import com.mivorio.dev540689.app559100.Interfaces.OnAssetReaderListener;
import com.mivorio.dev540689.app559100.Models.AudioModels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the track list shipped in assets/tracks.json.
 */
public class AssetReader {
    private static final String TRACKS_FILE = "tracks.json";
    private final Activity activity;

    public AssetReader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the file at once and reports the list, or the error text of a missing or broken file,
     * on the UI thread.
     */
    public void setOnAssetsHandleListener(OnAssetReaderListener onAssetReaderListener) {
        // The read and the parse both run on the calling thread; only the callback is posted.
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (InputStream inputStream = activity.getAssets().open(TRACKS_FILE)) {
            // A missing "tracks" key, a non-object entry or a missing required field throws
            // JSONException and lands in the catch.
            List<AudioModels> trackList = readTracks(new JSONObject(readText(inputStream)).getJSONArray("tracks"));
            activity.runOnUiThread(() -> onAssetReaderListener.onAssetsHandleListener(trackList));
        } catch (IOException | JSONException e) {
            // A multi-catch parameter is implicitly final, so the posted lambda can still read e
            // after the catch block ends.
            activity.runOnUiThread(() -> onAssetReaderListener.onListFailed(e.getMessage()));
        }
    }

    static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // read returns -1 at the end of the stream, and only the bytes actually read are copied,
        // so a short final read adds no stale buffer bytes.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        // The bytes are decoded as UTF-8 only once, at the end. A multi-byte character split
        // across two reads is therefore still decoded whole.
        return outputStream.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * One track an entry: the texts name, name1 .. name6, the path, and the locked and new flags
     * (false when absent).
     */
    static List<AudioModels> readTracks(JSONArray tracks) throws JSONException {
        List<AudioModels> trackList = new ArrayList<>();
        // Entries keep their array order. An empty array gives an empty list, which AssetOnline
        // reports as not fetched.
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            // getString makes name and path required, so a missing one throws. optString turns
            // each missing text into "".
            trackList.add(new AudioModels(track.getString("name"), track.optString("name1"),
                    track.optString("name2"), track.optString("name3"), track.optString("name4"),
                    track.optString("name5"), track.optString("name6"), track.getString("path"),
                    track.optBoolean("locked"), track.optBoolean("new")));
        }
        return trackList;
    }
}
