/*
 * A started service that owns a single MediaPlayer and plays the current track, whose texts and
 * path sit in public static fields the screens also read. Screens call startAction with an action
 * and a track; onStartCommand copies the track into the statics and dispatches play, pause, stop,
 * next or previous. The service answers only through LocalBroadcastManager: state actions, a
 * once-a-second position broadcast while playing, and a receiver for seek requests. isPlaying and
 * isPaused are the shared state that play, pause and release keep in step.
 */
package com.mivorio.dev540689.app559100.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * Plays one track with MediaPlayer: an asset path from the shipped list or an http URL from the
 * fetched one. The screens send it actions through startAction and hear its state as local
 * broadcasts of the same names.
 */
public class PlayerAudioService extends Service {
    /**
     * The current track, static so the screens can read it without binding. These fields are set
     * only from intents that carry AUDIO_PATH.
     */
    public static String AUDIO_NAME, AUDIO_NAME1, AUDIO_NAME2, AUDIO_NAME3, AUDIO_NAME4, AUDIO_NAME5,
            AUDIO_NAME6, AUDIO_PATH;
    /**
     * At most one of these is true. Playback sets isPlaying, pause swaps it for isPaused, and
     * release clears both.
     */
    public static boolean isPlaying, isPaused;
    /**
     * Set by the player screens: shuffle is read by the screens when they pick the next track,
     * repeat by this service when a track ends.
     */
    public static boolean isRandom, isRepeat;

    private static final String ACTION_PAYLOAD = "ACTION_PAYLOAD";
    /**
     * Null when nothing is loaded. release is the only place it is freed, and it clears playerPath
     * at the same time, so play then sees no loaded track.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The path the current player was prepared with. play compares it with AUDIO_PATH to choose
     * between resuming and reloading.
     */
    private String playerPath;
    private LocalBroadcastManager broadcastManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every second until removeCallbacks stops it, sending whole seconds as
     * strings. For example, 65400 ms played of 180000 sends "65" and "180". Every path that starts
     * playback posts it, and pause, completion and release remove it.
     */
    private final Runnable audioLength = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("ACTION_AUDIO_LENGTH");
            intent.putExtra(ACTION_PAYLOAD, String.valueOf(mediaPlayer.getCurrentPosition() / 1000));
            intent.putExtra("total", String.valueOf(mediaPlayer.getDuration() / 1000));
            broadcastManager.sendBroadcast(intent);
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Seeks only when a player is loaded and playing or paused. While buffering both flags
            // are false, so the request is dropped. The payload is in seconds, so "30" seeks to
            // 30000 ms.
            if (mediaPlayer != null && (isPlaying || isPaused)) {
                mediaPlayer.seekTo(Integer.parseInt(intent.getStringExtra(ACTION_PAYLOAD)) * 1000);
            }
        }
    };

    public static void startAction(Context context, String action, String name, String name1, String name2,
                                   String name3, String name4, String name5, String name6, String path) {
        // Explicit intent: the action picks the branch in onStartCommand, and the extras become
        // the current track.
        Intent intent = new Intent(context, PlayerAudioService.class);
        intent.setAction(action);
        intent.putExtra("AUDIO_NAME", name);
        intent.putExtra("AUDIO_NAME1", name1);
        intent.putExtra("AUDIO_NAME2", name2);
        intent.putExtra("AUDIO_NAME3", name3);
        intent.putExtra("AUDIO_NAME4", name4);
        intent.putExtra("AUDIO_NAME5", name5);
        intent.putExtra("AUDIO_NAME6", name6);
        intent.putExtra("AUDIO_PATH", path);
        // startService on a running service delivers another onStartCommand to the same instance,
        // so the player persists across actions.
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the service.
        broadcastManager.registerReceiver(seekReceiver, new IntentFilter("ACTION_SEEK_TO"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent or no action there is nothing to dispatch.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        // The sleep timer's stop carries no track, so the current one is kept.
        if (intent.hasExtra("AUDIO_PATH")) {
            AUDIO_NAME = intent.getStringExtra("AUDIO_NAME");
            AUDIO_NAME1 = intent.getStringExtra("AUDIO_NAME1");
            AUDIO_NAME2 = intent.getStringExtra("AUDIO_NAME2");
            AUDIO_NAME3 = intent.getStringExtra("AUDIO_NAME3");
            AUDIO_NAME4 = intent.getStringExtra("AUDIO_NAME4");
            AUDIO_NAME5 = intent.getStringExtra("AUDIO_NAME5");
            AUDIO_NAME6 = intent.getStringExtra("AUDIO_NAME6");
            AUDIO_PATH = intent.getStringExtra("AUDIO_PATH");
        }
        // Actions not listed fall through the switch and are ignored, but the track fields may
        // already have been replaced above.
        switch (intent.getAction()) {
            case "ACTION_PLAY":
                play();
                break;
            case "ACTION_PAUSE":
                pause();
                break;
            case "ACTION_STOP":
                // release runs before the broadcast, so listeners see both flags false. stopSelf
                // then ends the service, and the second release in onDestroy finds nothing to
                // free.
                release();
                send("ACTION_STOP");
                stopSelf();
                break;
            case "ACTION_NEXT":
            case "ACTION_PREVIOUS":
                // The screens hold the lists, so they choose the track.
                send(intent.getAction());
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * The track already in the player resumes when paused; any other track is prepared anew.
     */
    private void play() {
        // Same path with a live player: a paused player resumes. A player that is playing or still
        // preparing is left alone, and play does nothing.
        if (mediaPlayer != null && AUDIO_PATH != null && AUDIO_PATH.equals(playerPath)) {
            if (isPaused) {
                mediaPlayer.start();
                isPaused = false;
                isPlaying = true;
                handler.post(audioLength);
                send("ACTION_PLAY");
            }
            return;
        }
        // Every other case discards the old player first, so at most one MediaPlayer exists at a
        // time.
        release();
        mediaPlayer = new MediaPlayer();
        // Runs when prepareAsync finishes. ACTION_LOADED is sent before start and ACTION_PLAY
        // after it.
        mediaPlayer.setOnPreparedListener(player -> {
            isPlaying = true;
            isPaused = false;
            send("ACTION_LOADED");
            player.start();
            handler.post(audioLength);
            send("ACTION_PLAY");
        });
        // With repeat on, the same prepared track restarts from the beginning without preparing
        // again. Otherwise the service only reports ACTION_NEXT, and the screens choose and start
        // the next track.
        mediaPlayer.setOnCompletionListener(player -> {
            handler.removeCallbacks(audioLength);
            if (isRepeat) {
                player.start();
                handler.post(audioLength);
                send("ACTION_PLAY");
            } else {
                isPlaying = false;
                send("ACTION_NEXT");
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            failed();
            return true;
        });
        try {
            // A path starting with http, https included, is streamed by URL. Anything else is
            // opened as an asset. A null AUDIO_PATH throws NullPointerException here, which the
            // catch below handles as a RuntimeException.
            if (AUDIO_PATH.startsWith("http")) {
                mediaPlayer.setDataSource(AUDIO_PATH);
            } else {
                // Offset and length pick the track's bytes out of the packed asset. The descriptor
                // closes when this block ends, after setDataSource has returned.
                try (AssetFileDescriptor descriptor = getAssets().openFd(AUDIO_PATH)) {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
            }
            // playerPath is set before prepareAsync. A second play for the same path during
            // buffering therefore hits the early return instead of building another player.
            playerPath = AUDIO_PATH;
            send("ACTION_BUFFERING");
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            failed();
        }
    }

    private void pause() {
        // Pausing while buffering or while already paused does nothing, because isPlaying is false
        // then.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
            isPaused = true;
            handler.removeCallbacks(audioLength);
            send("ACTION_PAUSE");
        }
    }

    /**
     * Can run any number of times: it removes the ticker, frees the player if there is one, and
     * clears both flags.
     */
    private void release() {
        handler.removeCallbacks(audioLength);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerPath = null;
        }
        isPlaying = false;
        isPaused = false;
    }

    /**
     * Releasing first means both flags already read false when ACTION_ERROR arrives.
     */
    private void failed() {
        release();
        send("ACTION_ERROR");
    }

    private void send(String action) {
        // The broadcast carries only the action, with no extras. Listeners read the track from the
        // static fields.
        broadcastManager.sendBroadcast(new Intent(action));
    }

    @Override
    public void onDestroy() {
        release();
        broadcastManager.unregisterReceiver(seekReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only by being started.
        return null;
    }
}
