/*
 * Immutable record of one favourite audio entry: seven text fields and a path are fixed at
 * construction, and a combined key is built from the first name and the path.
 */
package com.mivorio.dev540689.app559100.Models;

public class AudioFavourite {
    private final String trackName;
    private final String trackName1;
    private final String trackName2;
    private final String trackName3;
    private final String trackName4;
    private final String trackName5;
    private final String trackName6;
    private final String trackPath;

    /**
     * Concatenation of trackName and trackPath, computed once; with no separator, name "A" with
     * path "bc" and name "Ab" with path "c" both give "Abc".
     */
    private final String favourite;

    public AudioFavourite(String trackName, String trackName1, String trackName2,
                          String trackName3, String trackName4, String trackName5, String trackName6, String trackPath) {
        this.trackName = trackName;
        this.trackName1 = trackName1;
        this.trackName2 = trackName2;
        this.trackName3 = trackName3;
        this.trackName4 = trackName4;
        this.trackName5 = trackName5;
        this.trackName6 = trackName6;
        this.trackPath = trackPath;
        // String concatenation turns a null part into the text null, so this line does not throw
        // on null arguments.
        this.favourite = trackName + trackPath;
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

    /**
     * Returns the key precomputed in the constructor rather than rebuilding it from the fields.
     */
    public String getAllFavourite() {
        return favourite;
    }
}
