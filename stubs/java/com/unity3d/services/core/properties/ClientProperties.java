// Stand-in for the Unity Ads class com.unity3d.services.core.properties.ClientProperties.
package com.unity3d.services.core.properties;

import android.content.Context;

/**
 * Holds the application context that the app's start sets.
 */
public class ClientProperties {
    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
