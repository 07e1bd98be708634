/*
 * Tests PlayerAudioService against Robolectric's shadow MediaPlayer: actions go in as start
 * intents built by startAction, and the service's answers come back as local broadcasts that one
 * receiver records in order. The service's static flags isPlaying, isPaused and isRepeat are
 * shared across tests, so setUp resets them before it creates a fresh service. Time moves only
 * when a test advances the main looper, so each idle call decides how far preparing, playing and
 * completing have got.
 */
package com.mivorio.dev540689.app559100.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerAudioServiceTest {
    /**
     * The broadcasts recorded; ACTION_SEEK_TO is left out because the test itself sends it.
     */
    private static final String[] ACTIONS = {"ACTION_LOADED", "ACTION_ERROR", "ACTION_BUFFERING", "ACTION_AUDIO_LENGTH",
            "ACTION_PLAY", "ACTION_PAUSE", "ACTION_PREVIOUS", "ACTION_NEXT", "ACTION_STOP"};
    /**
     * Kept in delivery order, so assertions can check the order of events.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private Application context;
    private ServiceController<PlayerAudioService> service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The host's part: each source plays 3 s, prepared after 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        // Static, so values left by an earlier test would carry over.
        PlayerAudioService.isPlaying = false;
        PlayerAudioService.isPaused = false;
        PlayerAudioService.isRepeat = false;
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        // Only created; each send supplies its own intent and then calls startCommand.
        service = Robolectric.buildService(PlayerAudioService.class).create();
    }

    /** Sends the action as a player screen does and lets the service handle it. */
    private void send(String action, String path) {
        PlayerAudioService.startAction(context, action, "Morning Reading", "Chapter One", "00:01", "Mornings",
                "", "English", "", path);
        // Robolectric records startService instead of running it, so the recorded intent is fed to
        // the controller here.
        service.withIntent(shadowOf(context).getNextStartedService()).startCommand(0, 1);
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : broadcasts) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Gives null when no length broadcast has arrived, so the assertions below would then fail
     * with a NullPointerException.
     */
    private Intent lastLength() {
        Intent last = null;
        for (Intent intent : broadcasts) {
            if (intent.getAction().equals("ACTION_AUDIO_LENGTH")) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void playPreparesPlaysAndSendsTheLength() {
        send("ACTION_PLAY", "audio/morning.wav");
        // Prepared at 100 ms, so by 1200 ms about 1.1 s has played: the length broadcast is
        // expected as 1, and the 3000 ms source as a total of 3.
        idle(1200);
        assertEquals(List.of("ACTION_BUFFERING", "ACTION_LOADED", "ACTION_PLAY"), actions().subList(0, 3));
        assertTrue(PlayerAudioService.isPlaying);
        assertEquals("audio/morning.wav", PlayerAudioService.AUDIO_PATH);
        assertEquals("Morning Reading", PlayerAudioService.AUDIO_NAME);
        assertEquals("1", lastLength().getStringExtra("ACTION_PAYLOAD"));
        assertEquals("3", lastLength().getStringExtra("total"));
    }

    @Test
    public void pauseThenPlayResumesTheSameTrackAndStopReleasesIt() {
        send("ACTION_PLAY", "audio/morning.wav");
        // 500 ms is past the 100 ms prepare, so the track is playing when pause arrives.
        idle(500);
        send("ACTION_PAUSE", "audio/morning.wav");
        assertTrue(PlayerAudioService.isPaused);
        assertFalse(PlayerAudioService.isPlaying);
        // Cleared so that only broadcasts after the resume are checked.
        broadcasts.clear();
        send("ACTION_PLAY", "audio/morning.wav");
        assertEquals("ACTION_PLAY", actions().get(0));
        // No ACTION_BUFFERING after the resume shows the paused player is reused rather than
        // prepared again.
        assertFalse(actions().contains("ACTION_BUFFERING"));
        assertTrue(PlayerAudioService.isPlaying);
        send("ACTION_STOP", "audio/morning.wav");
        assertEquals("ACTION_STOP", actions().get(actions().size() - 1));
        assertFalse(PlayerAudioService.isPlaying);
    }

    @Test
    public void seekMovesThePosition() {
        send("ACTION_PLAY", "audio/morning.wav");
        idle(200);
        // Sent as a local broadcast, not through startAction; the payload is in seconds.
        Intent seek = new Intent("ACTION_SEEK_TO").putExtra("ACTION_PAYLOAD", "2");
        LocalBroadcastManager.getInstance(context).sendBroadcast(seek);
        idle(1000);
        // Without the seek the position would be about 1.1 s (200 + 1000 - 100 ms) and read 1; 2
        // shows the jump took effect.
        assertEquals("2", lastLength().getStringExtra("ACTION_PAYLOAD"));
    }

    @Test
    public void aFinishedTrackRepeatsOrAsksForTheNext() {
        PlayerAudioService.isRepeat = true;
        send("ACTION_PLAY", "audio/morning.wav");
        // The 3 s track ends at about 3.1 s, so after 3.5 s with repeat on it must have restarted,
        // not asked for the next track.
        idle(3500);
        assertTrue(PlayerAudioService.isPlaying);
        assertFalse(actions().contains("ACTION_NEXT"));

        PlayerAudioService.isRepeat = false;
        // With repeat off, the restarted play ends within these 3.5 s, so playing stops and
        // ACTION_NEXT goes out.
        idle(3500);
        assertFalse(PlayerAudioService.isPlaying);
        assertTrue(actions().contains("ACTION_NEXT"));
    }

    @Test
    public void nextAndPreviousAreLeftToTheScreens() {
        // These two are only echoed back as broadcasts; the screens choose the track.
        send("ACTION_NEXT", "audio/morning.wav");
        send("ACTION_PREVIOUS", "audio/morning.wav");
        assertEquals(List.of("ACTION_NEXT", "ACTION_PREVIOUS"), actions());
    }

    @Test
    public void aSourceThatFailsSendsError() {
        // Only the path differs from the play tests; the service is expected to send ACTION_ERROR
        // and not play.
        send("ACTION_PLAY", "audio/missing.wav");
        idle(500);
        assertTrue(actions().contains("ACTION_ERROR"));
        assertFalse(PlayerAudioService.isPlaying);
    }
}
