/*
 * Holds one audio entry in one of two forms: a full track with seven text fields, a path and
 * locked and new flags, or a bare marker that carries only a hasNative flag. Fields are set only
 * by the constructors and read through getters, so an instance does not change after it is
 * created.
 */
package com.mivorio.dev540689.app559100.Models;

public class AudioModels {
    private String trackName, trackName1, trackName2, trackName3, trackName4,
            trackName5, trackName6, trackPath;

    /**
     * Both flags stay false in marker instances built with the boolean-only constructor.
     */
    private boolean locked, isNewTrack;

    /**
     * Only the single-argument constructor sets this, so full track instances always report false.
     */
    private boolean hasNative;


    public AudioModels(String trackName, String trackName1, String trackName2, String trackName3,
                       String trackName4, String trackName5, String trackName6,
                       String trackPath, boolean locked, boolean isNewTrack) {
        this.trackName = trackName;
        this.trackName1 = trackName1;
        this.trackName2 = trackName2;
        this.trackName3 = trackName3;
        this.trackName4 = trackName4;
        this.trackName5 = trackName5;
        this.trackName6 = trackName6;
        this.trackPath = trackPath;
        this.locked = locked;
        this.isNewTrack = isNewTrack;
    }

    /**
     * Every string field stays null in this form, so the track getters return null on a marker
     * instance.
     */
    public AudioModels(boolean hasNative) {
        this.hasNative = hasNative;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTrackName1() {
        return trackName1;
    }

    public String getTrackName2() {
        return trackName2;
    }

    public String getTrackName3() {
        return trackName3;
    }

    public String getTrackName4() {
        return trackName4;
    }

    public String getTrackName5() {
        return trackName5;
    }

    public String getTrackName6() {
        return trackName6;
    }

    public String getTrackPath() {
        return trackPath;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isNewTrack() {
        return isNewTrack;
    }

    public boolean isHasNative() {
        return hasNative;
    }
}
