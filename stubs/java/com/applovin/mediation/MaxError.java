// Stand-in for the AppLovin MAX type com.applovin.mediation.MaxError.
package com.applovin.mediation;

/**
 * A class holding only a message; AppLovin's MaxError is an interface that also gives getCode.
 */
public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
