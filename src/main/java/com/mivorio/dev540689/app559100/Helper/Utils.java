/*
 * Static helpers used by the screens: tap feedback, rating and sharing the app through the store,
 * a connectivity check, mapping list rows that include ad rows to track indexes, posting to the
 * main thread, and formatting seconds as a clock. None of them keeps state.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.R;

import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * Prefix of the store details page. The package name is appended to it to form the app's own
     * link.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * A short fade out and back, as feedback for a tap.
     */
    public static void setAnimationViews(View view) {
        // Alpha goes from 1.0 to 0.4 in 100 ms, then one REVERSE repeat plays it back. The whole
        // flash takes about 200 ms and ends fully opaque.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.4f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Opens this app's store page. Callers pass the application context, so the page starts in a
     * new task.
     */
    public static void setRateApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName()));
        // Starting an activity from a non-activity context requires a new task; without the flag
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Shares the app's name and store link as plain text.
     */
    public static void setShareApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_URL + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        // The flag goes on the chooser, which is the intent actually started, so a non-activity
        // context can start it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static boolean connectionChecker(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, and that reads as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A list row's index among the track rows: the ad rows above it are left out.
     */
    public static int trackIndex(List<AudioModels> rows, int position) {
        // Only ad rows strictly above position are counted. For example, with rows track, track,
        // ad, track, position 3 has one ad row above it and gives index 2. rows must hold at least
        // position entries.
        int index = position;
        for (int i = 0; i < position; i++) {
            if (rows.get(i).isHasNative()) {
                index--;
            }
        }
        return index;
    }

    public static void postDelayed(Runnable runnable, int delayMillis) {
        // The runnable runs on the UI thread after delayMillis, whatever thread posts it.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * For example, 3725 gives 01:02:05.
     */
    public static String formatSeconds(long seconds) {
        // Hours are not capped at 24, so 90000 gives 25:00:00. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
