/*
 * Callback pair for playlist entries, one for a click and one for a locked entry; the locked
 * variant has no trackName argument, and both end with the track id.
 */
package com.mivorio.dev540689.app559100.Interfaces;

import android.view.View;

public interface OnPlayListListener {
    void onPlayListItemsClick(View view, String textTrack, String textSubTrack,
                              String textClock, String textAhadith, String textTopik,
                              String lang, String path, String trackName, int trackId);

    void onPlayListLocked(View view, String textTrack, String textSubTrack,
                          String textClock, String textAhadith, String textTopik,
                          String lang, String path, int trackId);
}
