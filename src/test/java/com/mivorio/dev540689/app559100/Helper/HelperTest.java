/*
 * Tests the app's helper classes under Robolectric: per-track reward positions, the two favourite
 * stores, reading the track list from assets or from a list already fetched, the network
 * connection that stores settings and hands on three lists, and time formatting. Every
 * asynchronous helper reports to one Recorder, which implements both listener interfaces, and each
 * such test turns the main looper through TestSupport.runUntil until the Recorder holds a list or
 * an error. Connection tests start a local HttpServer from TestSupport and stop it in finally, so
 * a failed wait still frees the port.
 */
package com.mivorio.dev540689.app559100.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.mivorio.dev540689.app559100.Interfaces.OnAssetReaderListener;
import com.mivorio.dev540689.app559100.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app559100.Models.AppsModels;
import com.mivorio.dev540689.app559100.Models.AudioFavourite;
import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    /**
     * A fresh directory for each test, deleted afterwards; the failure test writes a truncated
     * app.json into it and serves that.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric gives each test a new application, so the preference and database stores built
     * on this context start empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rewardPositionIsKeptPerTrack() {
        // Stores position 2 under the track's seven texts, then reads it back with the same texts.
        PrefSettings prefs = new PrefSettings(context);
        prefs.setAudioRewardVideo("Night", "Ch 3", "00:01", "Nights", "img", "English", "cover", 2);

        // The same seven texts must give back the stored 2.
        assertEquals(2, prefs.getAudioRewardVideo("Night", "Ch 3", "00:01", "Nights", "img", "English", "cover", 2));
        // Only the fourth text differs: a track never unlocked
        assertTrue(prefs.getAudioRewardVideo("Night", "Ch 3", "00:01", "Days", "img", "English", "cover", 2) < 0);
    }

    /**
     * DatabaseHelperFav is assigned to a DatabaseHelper variable, so the add, delete and texts
     * helpers serve both stores.
     */
    @Test
    public void favouritesAreListedInOrderAndDeletedInEachStoreApart() {
        DatabaseHelper first = new DatabaseHelper(context);
        DatabaseHelper second = new DatabaseHelperFav(context);
        add(first, "Morning");
        add(first, "Evening");
        add(second, "River");
        add(second, "Rain");

        // getFavouriteList is expected to give rows in insertion order, here Morning before
        // Evening.
        assertEquals(Arrays.asList(entry("Morning"), entry("Evening")), texts(first));
        assertEquals(Arrays.asList(entry("River"), entry("Rain")), texts(second));

        // Deletion matches all eight texts; it must remove only that row and leave the other store
        // untouched.
        delete(first, "Morning");
        assertEquals(Collections.singletonList(entry("Evening")), texts(first));
        assertEquals(Arrays.asList(entry("River"), entry("Rain")), texts(second));
        delete(second, "Rain");
        assertEquals(Collections.singletonList(entry("River")), texts(second));
    }

    @Test
    public void assetReaderReadsShippedList() throws Exception {
        Recorder recorder = new Recorder();
        // The listener is set after construction, so the result can only arrive later, when
        // runUntil turns the looper.
        new AssetReader(Robolectric.buildActivity(Activity.class).setup().get()).setOnAssetsHandleListener(recorder);

        assertTrue(TestSupport.runUntil(recorder::done));
        assertNull(recorder.error);
        // The shipped tracks.json is expected to hold three tracks, the third of them locked.
        assertEquals(3, recorder.tracks.size());
        AudioModels track = recorder.tracks.get(0);
        assertEquals(Arrays.asList("Morning Reading", "Chapter One", "00:01", "Mornings",
                        "file:///android_asset/images/cover.png", "English", "file:///android_asset/images/cover.png",
                        "audio/morning.wav"),
                Arrays.asList(track.getTrackName(), track.getTrackName1(), track.getTrackName2(), track.getTrackName3(),
                        track.getTrackName4(), track.getTrackName5(), track.getTrackName6(), track.getTrackPath()));
        assertFalse(track.isLocked());
        assertTrue(recorder.tracks.get(2).isLocked());
    }

    @Test
    public void assetReaderReportsMissingList() throws Exception {
        Recorder recorder = new Recorder();
        // NoTracksActivity hands the reader the system assets, where no tracks.json exists.
        new AssetReader(Robolectric.buildActivity(NoTracksActivity.class).setup().get()).setOnAssetsHandleListener(recorder);

        assertTrue(TestSupport.runUntil(recorder::done));
        // A null list shows onAssetsHandleListener was never called; only the error arrived.
        assertNull(recorder.tracks);
        assertFalse(recorder.error.isEmpty());
    }

    @Test
    public void assetOnlineHandsOnFetchedListOrFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AudioModels> fetched = Collections.singletonList(
                new AudioModels("Rain", "", "", "", "", "", "", "rain.wav", false, false));
        Recorder handed = new Recorder();
        // Both readers run at once, and the wait below ends only when each has answered.
        new AssetOnline(activity, fetched).setOnAssetsHandleListener(handed);
        Recorder empty = new Recorder();
        new AssetOnline(activity, new ArrayList<>()).setOnAssetsHandleListener(empty);

        assertTrue(TestSupport.runUntil(() -> handed.done() && empty.done()));
        // Compares by list equality, so the fetched list must be handed on with the same elements
        // in the same order.
        assertEquals(fetched, handed.tracks);
        assertNull(handed.error);
        assertNull(empty.tracks);
        assertFalse(empty.error.isEmpty());
    }

    @Test
    public void connectionStoresSettingsAndHandsOnLists() throws Exception {
        // Serves the files under stubs/server, whose app.json supplies the lists and settings
        // checked below.
        HttpServer server = TestSupport.serve(TestSupport.SERVER_FILES);
        Recorder recorder = new Recorder();
        try {
            connect(TestSupport.jsonUrl(server), recorder);
        } finally {
            server.stop(0);
        }

        assertNull(recorder.error);
        assertEquals(3, recorder.tracks.size());
        assertEquals("Rain Reading", recorder.tracks.get(1).getTrackName());
        assertTrue(recorder.tracks.get(1).isLocked());
        // The second list and the app list each hold one entry; the second list's entry is
        // unlocked.
        assertEquals(1, recorder.second.size());
        assertFalse(recorder.second.get(0).isLocked());
        assertEquals(1, recorder.apps.size());
        assertEquals("Audio Library", recorder.apps.get(0).name);

        ApplicationPrefs prefs = new ApplicationPrefs(context);
        assertEquals("fan", prefs.getInterstitialNetwork());
        assertEquals("max-native-sample", prefs.getApplovinNative());
        // Ad interval 3, native timer 2 and rate time 60 must have been written to
        // ApplicationPrefs from the served JSON.
        assertEquals(Arrays.asList(3, 2, 60), Arrays.asList(prefs.getAdInterval(), prefs.getNativeTimer(), prefs.getRateTime()));
        assertEquals("https://play.google.com/store/apps/details?id=com.mivorio.dev540689.app559100", prefs.getDeepLink());
        assertEquals(1018, prefs.getVersionCode());
    }

    @Test
    public void connectionFailsWithoutServerOrJson() throws Exception {
        HttpServer closed = TestSupport.serve(TestSupport.SERVER_FILES);
        // Stopping the server before connecting gives a URL on a real port where nothing listens,
        // so the connection is refused.
        closed.stop(0);
        Recorder refused = new Recorder();
        connect(TestSupport.jsonUrl(closed), refused);

        Path root = folder.getRoot().toPath();
        // Cut off after the opening brace of settings, this JSON cannot be parsed.
        Files.write(root.resolve("app.json"), "{\"settings\": {".getBytes(StandardCharsets.UTF_8));
        HttpServer server = TestSupport.serve(root);
        Recorder broken = new Recorder();
        try {
            connect(TestSupport.jsonUrl(server), broken);
        } finally {
            server.stop(0);
        }

        // Both failures must report a non-empty error and no track list.
        for (Recorder recorder : Arrays.asList(refused, broken)) {
            assertNull(recorder.tracks);
            assertFalse(recorder.error.isEmpty());
        }
    }

    @Test
    public void formatSecondsGivesHoursMinutesSeconds() {
        // 3725 s splits as 1 h (3600) + 2 min (120) + 5 s, giving 01:02:05; 0 gives all zeros.
        assertEquals("01:02:05", Utils.formatSeconds(3725));
        assertEquals("00:00:00", Utils.formatSeconds(0));
    }

    private void connect(String url, Recorder recorder) throws Exception {
        // A fresh activity on each call; the assertion names the URL when no answer arrives within
        // runUntil's 10 s.
        new ConnectionHelper(Robolectric.buildActivity(Activity.class).setup().get(), url).setOnConnectionListener(recorder);
        assertTrue("no answer from " + url, TestSupport.runUntil(recorder::done));
    }

    // Eight texts, each different, so a column mixed up with another shows
    private static List<String> entry(String name) {
        return Arrays.asList(name, name + " 1", name + " 2", name + " 3", name + " 4", name + " 5", name + " 6",
                "audio/" + name + ".wav");
    }

    /**
     * Passes the eight texts of entry(name) in order, so a column swapped inside the store shows
     * in texts().
     */
    private static void add(DatabaseHelper store, String name) {
        List<String> e = entry(name);
        store.addFavourite(e.get(0), e.get(1), e.get(2), e.get(3), e.get(4), e.get(5), e.get(6), e.get(7));
    }

    private static void delete(DatabaseHelper store, String name) {
        List<String> e = entry(name);
        store.deleteFavourite(e.get(0), e.get(1), e.get(2), e.get(3), e.get(4), e.get(5), e.get(6), e.get(7));
    }

    /**
     * Turns each favourite back into the eight-text shape of entry(), so whole stores compare with
     * one assertEquals.
     */
    private static List<List<String>> texts(DatabaseHelper store) {
        List<List<String>> list = new ArrayList<>();
        for (AudioFavourite f : store.getFavouriteList()) {
            list.add(Arrays.asList(f.getTrackName(), f.getTrackName1(), f.getTrackName2(), f.getTrackName3(),
                    f.getTrackName4(), f.getTrackName5(), f.getTrackName6(), f.getTrackPath()));
        }
        return list;
    }

    /** An Activity whose assets hold no tracks.json. */
    public static class NoTracksActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // Resources.getSystem() holds only the framework's resources, not the app's assets.
            return Resources.getSystem().getAssets();
        }
    }

    /**
     * The fields are volatile, so done() in the polling loop sees writes made on any thread.
     */
    private static class Recorder implements OnAssetReaderListener, OnConnectionListener {
        volatile List<AudioModels> tracks;
        volatile List<AudioModels> second;
        volatile List<AppsModels> apps;
        volatile String error;

        /**
         * True once either outcome arrives; a test then tells success from failure by which field
         * is set.
         */
        boolean done() {
            return tracks != null || error != null;
        }

        @Override
        public void onAssetsHandleListener(List<AudioModels> assetTrackList) {
            tracks = assetTrackList;
        }

        @Override
        public void onListFailed(String errorString) {
            error = errorString;
        }

        @Override
        public void onConnectionSuccessful(List<AudioModels> trackList, List<AudioModels> nzmList, List<AppsModels> myApps) {
            // second and apps are set before tracks because done() checks only tracks; with
            // volatile writes, once done() is true the other two are already visible.
            second = nzmList;
            apps = myApps;
            tracks = trackList;
        }

        @Override
        public void onConnectionFailed(String errorString) {
            error = errorString;
        }
    }
}
