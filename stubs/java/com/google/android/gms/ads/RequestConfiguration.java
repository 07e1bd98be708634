// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.RequestConfiguration.
package com.google.android.gms.ads;

/**
 * The stand-in serves every request alike, so the settings are accepted and not kept.
 */
public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
