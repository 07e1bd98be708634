/*
 * Callback contract that reports either a loaded list of audio entries or a failure message.
 */
package com.mivorio.dev540689.app559100.Interfaces;

import com.mivorio.dev540689.app559100.Models.AudioModels;

import java.util.List;

public interface OnAssetReaderListener {
    void onAssetsHandleListener(List<AudioModels> assetTrackList);

    void onListFailed(String errorString);
}
