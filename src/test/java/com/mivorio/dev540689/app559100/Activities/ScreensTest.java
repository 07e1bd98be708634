/*
 * Robolectric tests that drive the list, favourite and player screens as a user would, and check
 * what they show and what they ask of PlayerAudioService. Service starts are read from the shadow
 * application's queue rather than run, except in press, which builds the service to hand back one
 * action. The static state the screens share is reset before each test, and every player opened
 * through player is backed out of afterwards. idle advances the paused main looper past the
 * screens' delays and timers.
 */
package com.mivorio.dev540689.app559100.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.Config;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.R;
import com.mivorio.dev540689.app559100.TestSupport;
import com.mivorio.dev540689.app559100.services.PlayerAudioService;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.services.core.properties.ClientProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application context;
    /**
     * Players opened through player, remembered so that leavePlayers can back out of each one.
     */
    private final List<Activity> players = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // As the launcher does before any list shows.
        ClientProperties.setApplicationContext(context);
        // These statics outlive a single test. Each test therefore starts with shuffle and repeat
        // off, nothing paused, no current track and an empty online list.
        PlayerAudioService.isRandom = false;
        PlayerAudioService.isRepeat = false;
        PlayerAudioService.isPaused = false;
        PlayerAudioService.AUDIO_PATH = null;
        ActivityListOnline.playList = new ArrayList<>();
    }

    /** The players' receivers stay until back is pressed or the player is destroyed; each test leaves its players by back. */
    @After
    public void leavePlayers() {
        for (Activity player : players) {
            // @After runs even when an assertion fails, so a later test never hears an earlier
            // test's players.
            player.onBackPressed();
        }
    }

    private <T extends Activity> T player(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        T player = Robolectric.buildActivity(screen, intent).setup().get();
        players.add(player);
        return player;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shipped list, read from assets and shown after its delay. */
    private ActivityList offlineList() {
        // The false list-status extra opens the shipped list; onlineList passes true.
        Intent intent = new Intent(context, ActivityList.class).putExtra(ActivityList.EXTRA_LIST_STATUS, false);
        ActivityList list = Robolectric.buildActivity(ActivityList.class, intent).setup().get();
        // Two seconds of looper time pass so that the rows exist before a test looks for them.
        idle(2000);
        return list;
    }

    /** The fetched list, as the home's entry opens it. */
    private ActivityListOnline onlineList() {
        Intent intent = new Intent(context, ActivityListOnline.class).putExtra(ActivityListOnline.EXTRA_LIST_STATUS, true);
        // There is no wait here, because a fetched list already in ActivitySplash shows at once.
        return Robolectric.buildActivity(ActivityListOnline.class, intent).setup().get();
    }

    private static View row(Activity screen, int position) {
        RecyclerView recyclerView = screen.findViewById(R.id.recyclerView);
        // A fixed 480 by 2000 layout makes the RecyclerView bind rows. Without it
        // findViewHolderForAdapterPosition returns null for every position.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The intents that open each player on the first track of a two-track list. */
    private List<Intent> playerIntents() {
        ActivityList list = offlineList();
        // Tapping play on the first shipped row queues the ActivityPlayer intent on the list.
        row(list, 0).findViewById(R.id.trackPlay).performClick();
        List<AudioModels> fetched = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two unlocked tracks with http paths form a minimal fetched list.
            fetched.add(new AudioModels("t" + i, "", "00:01", "", "", "", "", "http://localhost/" + i + ".wav", false, false));
        }
        ActivitySplash.onlinePlayList = fetched;
        ActivityListOnline online = onlineList();
        row(online, 0).findViewById(R.id.trackPlay).performClick();
        // Each intent is taken from the screen that started it: the offline player's first, then
        // the online player's.
        return List.of(shadowOf(list).getNextStartedActivity(), shadowOf(online).getNextStartedActivity());
    }

    private List<String> startedServiceActions() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // Drains the queue, so each call returns only the starts made since the previous drain.
        // getNextStartedService returns null once the queue is empty.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** Turns native ad rows on, one after every two tracks, and the reward ad. */
    private void nativeAndRewardAds() {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        prefs.setNativeNetwork("app");
        prefs.setNativeTimer(2);
        prefs.setRewardNetwork("ad");
        prefs.setAdMobReward("admob-reward-sample");
    }

    /** Presses a player button, lets the service hand it back, and returns what the player starts next. */
    private Intent press(Activity player, int button) {
        // Older starts are drained first, so the next queued start is the one this click causes.
        startedServiceActions();
        player.findViewById(button).performClick();
        // The click only queues a service intent. Building the service from it and running one
        // startCommand produces the broadcast the player reacts to, such as ACTION_NEXT handed
        // back for it to choose a track.
        Robolectric.buildService(PlayerAudioService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        idle(200);
        // What the player asks for in response: the service intent for the track it chose, or null
        // when it starts nothing.
        return shadowOf(context).getNextStartedService();
    }

    private static void assertStarts(String action, String track, Intent intent) {
        // Action and name are enough to tell the tracks of these lists apart.
        assertEquals(action, intent.getAction());
        assertEquals(track, intent.getStringExtra("AUDIO_NAME"));
    }

    /**
     * Row 0 of the shipped list is unlocked, while row 2 is locked and hides its play button.
     */
    @Test
    public void offlineListShowsTheShippedTracksAndOpensThePlayer() {
        ActivityList list = offlineList();
        View first = row(list, 0);
        assertEquals("Morning Reading", ((TextView) first.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals("Chapter One", ((TextView) first.findViewById(R.id.trackTitle1)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.trackLocked).getVisibility());
        View locked = row(list, 2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.trackLocked).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.trackPlay).getVisibility());

        first.findViewById(R.id.trackPlay).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("audio/morning.wav", player.getStringExtra(ActivityPlayer.EXTRA_AUDIO_PATH));
        // The player receives the tapped track's index, 0 here, under EXTRA_POSITION.
        assertEquals(0, player.getIntExtra(ActivityPlayer.EXTRA_POSITION, -1));
    }

    @Test
    public void onlineListShowsTheFetchedTracksAndOpensTheOnlinePlayer() {
        // As the launcher keeps a fetched list.
        List<AudioModels> fetched = List.of(new AudioModels("River Reading", "Part One", "00:01", "Rivers", "",
                "English", "", "http://localhost/audio/river.wav", false, true));
        // Both statics hold the same one-track list, so the online screen needs no fetch.
        ActivitySplash.onlinePlayList = fetched;
        ActivitySplash.playList = fetched;
        ActivityListOnline list = onlineList();
        // The fetched list shows at once.
        View first = row(list, 0);
        assertEquals("River Reading", ((TextView) first.findViewById(R.id.trackTitle)).getText().toString());
        first.findViewById(R.id.trackPlay).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityPlayerOnline.class.getName(), player.getComponent().getClassName());
        assertEquals("http://localhost/audio/river.wav", player.getStringExtra(ActivityPlayerOnline.EXTRA_AUDIO_PATH));
    }

    @Test
    public void onlineListFetchesTheTracksWhenTheStartupFetchFailed() throws Exception {
        // Empty lists stand for a startup fetch that failed, so the online screen must fetch by
        // itself.
        ActivitySplash.onlinePlayList = new ArrayList<>();
        ActivitySplash.playList = new ArrayList<>();
        HttpServer server = TestSupport.serve(TestSupport.SERVER_FILES);
        try {
            // Config.JSON_URL points at a local server owned by the test, and finally stops it
            // even when an assertion fails.
            Config.JSON_URL = TestSupport.jsonUrl(server);
            ActivityListOnline list = onlineList();
            // The fetch runs on its own thread, so the test waits through TestSupport.runUntil
            // until the static playList is filled.
            assertTrue(TestSupport.runUntil(() -> !ActivityListOnline.playList.isEmpty()));
            assertEquals(View.GONE, list.findViewById(R.id.failed).getVisibility());
            assertEquals("River Reading", ((TextView) row(list, 0).findViewById(R.id.trackTitle)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void thePlayerAsksForARatingAfterTheRateTime() {
        // With rate time 5, the dialog is still hidden 4 s after the player opens and shown by 5.5
        // s.
        new ApplicationPrefs(context).setRateTime(5);
        ActivityList list = offlineList();
        row(list, 0).findViewById(R.id.trackPlay).performClick();
        ActivityPlayer player = player(ActivityPlayer.class, shadowOf(list).getNextStartedActivity());
        idle(4000);
        assertEquals(View.GONE, player.findViewById(R.id.lyt_dialog_rate).getVisibility());
        idle(1500);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_dialog_rate).getVisibility());
        player.findViewById(R.id.submit).performClick();
        // Submit opens the store page of the app's own package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.mivorio.dev540689.app559100"),
                shadowOf(player).getNextStartedActivity().getData());
    }

    @Test
    public void aBookmarkedTrackShowsInFavouritesUntilDeletedThere() {
        ActivityList list = offlineList();
        // Bookmarking row 1 stores the second shipped track in the first tab's favourites.
        row(list, 1).findViewById(R.id.trackFavourite).performClick();

        // A fresh favourites screen reads the same database the list wrote to.
        ActivityFavourite favourite = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        RecyclerView recyclerView = favourite.findViewById(R.id.recyclerview_fav);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        assertEquals(1, recyclerView.getAdapter().getItemCount());
        View entry = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Evening Reading", ((TextView) entry.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals(View.GONE, favourite.findViewById(R.id.empty).getVisibility());

        // Remove only opens a confirmation. After yes and 500 ms the list is empty, the empty view
        // shows and the dialog is hidden.
        entry.findViewById(R.id.trackRemove).performClick();
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.lyt_dialog_delete).getVisibility());
        favourite.findViewById(R.id.yes).performClick();
        idle(500);
        assertEquals(0, ((RecyclerView) favourite.findViewById(R.id.recyclerview_fav)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, favourite.findViewById(R.id.lyt_dialog_delete).getVisibility());
    }

    @Test
    public void playersOpenWithTheIconsOfTheModesAlreadyOn() {
        // The flags are set before any player exists, so the icons must be chosen from the statics
        // when the player is created.
        PlayerAudioService.isRepeat = true;
        PlayerAudioService.isRandom = true;
        List<Intent> intents = playerIntents();
        for (Activity player : List.of(player(ActivityPlayer.class, intents.get(0)), player(ActivityPlayerOnline.class, intents.get(1)))) {
            assertEquals(R.drawable.ic_repeat_on, shadowOf(((ImageView) player.findViewById(R.id.repeat_btn)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.ic_shuffle_on, shadowOf(((ImageView) player.findViewById(R.id.random)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aDestroyedPlayerNoLongerHearsTheServiceNorPollsTheConnection() {
        List<Intent> intents = playerIntents();
        // These are built through controllers rather than player, so they can be destroyed instead
        // of backed out of.
        List<ActivityController<? extends Activity>> players = List.of(Robolectric.buildActivity(ActivityPlayer.class, intents.get(0)).setup(),
                Robolectric.buildActivity(ActivityPlayerOnline.class, intents.get(1)).setup());
        idle(600);
        for (ActivityController<? extends Activity> player : players) {
            player.pause().stop().destroy();
        }
        startedServiceActions();
        // An ACTION_NEXT broadcast would make a live player start a track, so an empty list of
        // starts shows that both players stopped listening.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_NEXT"));
        idle(60_000);
        assertEquals(List.of(), startedServiceActions());
        // Duration.ZERO means no task is left on the main looper, so nothing is still polling
        // after a minute.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playerControlsReachTheService() {
        ActivityList list = offlineList();
        row(list, 0).findViewById(R.id.trackPlay).performClick();
        ActivityPlayer player = player(ActivityPlayer.class, shadowOf(list).getNextStartedActivity());
        idle(600);
        // Opening the player asks the service to stop any current playback and then to play, in
        // that order.
        assertEquals(List.of("ACTION_STOP", "ACTION_PLAY"), startedServiceActions());

        // The service is not run here, so these are only the actions the buttons ask for, in click
        // order.
        player.findViewById(R.id.play).performClick();
        player.findViewById(R.id.next).performClick();
        player.findViewById(R.id.previous).performClick();
        assertEquals(List.of("ACTION_PAUSE", "ACTION_NEXT", "ACTION_PREVIOUS"), startedServiceActions());
        player.findViewById(R.id.random).performClick();
        player.findViewById(R.id.repeat_btn).performClick();
        // Shuffle and repeat end up in the service's static flags.
        assertTrue(PlayerAudioService.isRandom);
        assertTrue(PlayerAudioService.isRepeat);

        // The sleep timer stops the running service when its minute is up.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, PlayerAudioService.class);
        // The shadow ActivityManager now lists PlayerAudioService as running, so the stop at the
        // timer's end has a service to reach.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        player.findViewById(R.id.sleep).performClick();
        idle(500);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_dialog_timer).getVisibility());
        player.findViewById(R.id.btn_set_timer).performClick();
        idle(1500);
        // After the timer is set, its countdown text is shown, and a minute later ACTION_STOP is
        // the only start.
        assertEquals(View.VISIBLE, player.findViewById(R.id.txt_timer).getVisibility());
        idle(60_000);
        assertEquals(List.of("ACTION_STOP"), startedServiceActions());
    }

    @Test
    public void aLockedTrackOpensTheUnlockDialogAndARewardUnlocksIt() {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        // A reward network with a unit id is set so that the dialog's watch button can grant the
        // reward.
        prefs.setRewardNetwork("ad");
        prefs.setAdMobReward("admob-reward-sample");
        ActivityList list = offlineList();
        // Tapping a locked row opens the unlock dialog instead of the player.
        row(list, 2).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lyt_dialog_locked).getVisibility());

        list.findViewById(R.id.lnr_watch).performClick();
        idle(1000);
        // After the reward, the dialog is closed and the same row shows its play button in place
        // of the lock.
        assertEquals(View.GONE, list.findViewById(R.id.lyt_dialog_locked).getVisibility());
        View unlocked = row(list, 2);
        assertEquals(View.GONE, unlocked.findViewById(R.id.trackLocked).getVisibility());
        assertEquals(View.VISIBLE, unlocked.findViewById(R.id.trackPlay).getVisibility());
    }

    @Test
    public void aRowRecycledFromALockedTrackActsAsTheUnlockedTrack() {
        ActivityList list = offlineList();
        ActivitySplash.onlinePlayList = List.of(new AudioModels("t0", "", "00:01", "", "", "", "", "http://localhost/0.wav", false, false),
                new AudioModels("t1", "", "00:01", "", "", "", "", "http://localhost/1.wav", true, false));
        ActivityListOnline online = onlineList();
        for (Activity screen : List.of(list, online)) {
            // The locked track sits at row 2 in the shipped list and at row 1 in the fetched one.
            int lockedRow = screen == list ? 2 : 1;
            row(screen, lockedRow);
            RecyclerView recyclerView = screen.findViewById(R.id.recyclerView);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lockedRow);
            // Rebinds the locked row's holder with position 0's unlocked track, as RecyclerView
            // does when it recycles a row.
            recyclerView.getAdapter().bindViewHolder(holder, 0);
            // The tap must follow the new binding: no unlock dialog opens, and the favourite
            // button is shown.
            holder.itemView.performClick();
            assertEquals(View.GONE, screen.findViewById(R.id.lyt_dialog_locked).getVisibility());
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.Favourite).getVisibility());
        }
    }

    @Test
    public void aTrackAfterAnAdRowIsUnlockedAndOpenedByItsTrackIndex() {
        nativeAndRewardAds();
        ActivityList list = offlineList();
        // Morning, Evening, ad row, Night (locked).
        row(list, 3).performClick();
        list.findViewById(R.id.lnr_watch).performClick();
        idle(1000);
        row(list, 3).findViewById(R.id.trackPlay).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Position 3 minus the one ad row above it gives track index 2.
        assertEquals(2, intent.getIntExtra(ActivityPlayer.EXTRA_POSITION, -1));
        ActivityPlayer player = player(ActivityPlayer.class, intent);
        idle(600);
        // Previous from track index 2 starts index 1, Evening, so the player counts tracks rather
        // than rows.
        assertStarts("ACTION_PLAY", "Evening Reading", press(player, R.id.previous));
    }

    @Test
    public void aFetchedTrackUnlockedAfterAnAdRowStaysUnlockedInTheListAndThePlayer() {
        nativeAndRewardAds();
        List<AudioModels> fetched = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five tracks, t0 to t4, with only t3 locked.
            fetched.add(new AudioModels("t" + i, "", "00:01", "", "", "", "", "http://localhost/" + i + ".wav", i == 3, false));
        }
        ActivitySplash.onlinePlayList = fetched;
        ActivitySplash.playList = fetched;
        ActivityListOnline list = onlineList();
        // Gives the native ad rows time to be inserted before any row is addressed.
        idle(3500);
        // t0 t1 ad t2 t3 ad t4; the reward rebuilds the list without ad rows.
        row(list, 4).performClick();
        list.findViewById(R.id.lnr_watch).performClick();
        idle(1000);
        // After the rebuild, t3 sits at row 3 and shows as unlocked.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.trackLocked).getVisibility());
        // Opening t2 means next goes to t3, which plays only if the unlock carried over into the
        // player.
        row(list, 2).findViewById(R.id.trackPlay).performClick();
        ActivityPlayerOnline player = player(ActivityPlayerOnline.class, shadowOf(list).getNextStartedActivity());
        idle(600);
        assertStarts("ACTION_PLAY", "t3", press(player, R.id.next));
    }

    @Test
    public void nextAtTheLastTrackKeepsItSoPreviousPlaysTheOneBefore() {
        ActivityList list = offlineList();
        row(list, 1).findViewById(R.id.trackPlay).performClick();
        ActivityPlayer player = player(ActivityPlayer.class, shadowOf(list).getNextStartedActivity());
        idle(600);
        // At the last track, Night, next asks the service to stop, naming Night, instead of
        // wrapping round. A second next starts nothing.
        assertStarts("ACTION_STOP", "Night Reading", press(player, R.id.next));
        assertNull(press(player, R.id.next));
        // Previous then plays Evening, so the current index stayed on the last track.
        assertStarts("ACTION_PLAY", "Evening Reading", press(player, R.id.previous));

        // In shuffle mode next at the last track still picks one, at any index.
        assertStarts("ACTION_STOP", "Night Reading", press(player, R.id.next));
        player.findViewById(R.id.random).performClick();
        // Shuffle may pick any index, so the test only checks that some track is named.
        assertNotNull(press(player, R.id.next).getStringExtra("AUDIO_NAME"));
    }
}
