/*
 * Callback contract that delivers three lists on success, two of audio entries and one of app
 * entries, or an error string on failure.
 */
package com.mivorio.dev540689.app559100.Interfaces;

import com.mivorio.dev540689.app559100.Models.AppsModels;
import com.mivorio.dev540689.app559100.Models.AudioModels;

import java.util.List;

public interface OnConnectionListener {
    void onConnectionSuccessful(List<AudioModels> trackList, List<AudioModels> nzmList, List<AppsModels> myApps);

    void onConnectionFailed(String errorString);
}
