// Stand-in for the Facebook Audience Network class com.facebook.ads.AdError.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Package-private and message-only here; Audience Network's AdError has a public constructor
     * and an error code.
     */
    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
