/*
 * Stores reward unlocks in a private SharedPreferences file, one int per track, under a key built
 * from the track's seven texts. Writes use apply, so the disk write is queued, but reads through
 * the same preferences see the new value at once.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per track, the list position at which a reward video unlocked it. The track's seven
 * texts together are the key.
 */
public class PrefSettings {
    /**
     * Returned for a track never unlocked; no list position is negative.
     */
    private static final int NOT_UNLOCKED = -1;
    private final SharedPreferences prefs;

    public PrefSettings(Context context) {
        prefs = context.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
    }

    /**
     * For example, the name "Song" with six empty texts gives the key "reward|Song||||||". A null
     * text appears in the key as the word null.
     */
    private static String rewardKey(String name, String name1, String name2, String name3,
                                    String name4, String name5, String name6) {
        return "reward|" + name + "|" + name1 + "|" + name2 + "|" + name3 + "|" + name4 + "|" + name5 + "|" + name6;
    }

    public void setAudioRewardVideo(String name, String name1, String name2, String name3,
                                    String name4, String name5, String name6, int position) {
        // The path is not part of the key. Two tracks with the same seven texts therefore share
        // one stored position.
        prefs.edit().putInt(rewardKey(name, name1, name2, name3, name4, name5, name6), position).apply();
    }

    /**
     * The position argument is not part of the key: callers compare the result with it.
     */
    public int getAudioRewardVideo(String name, String name1, String name2, String name3,
                                   String name4, String name5, String name6, int position) {
        return prefs.getInt(rewardKey(name, name1, name2, name3, name4, name5, name6), NOT_UNLOCKED);
    }
}
