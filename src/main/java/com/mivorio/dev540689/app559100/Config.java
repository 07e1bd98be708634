package com.mivorio.dev540689.app559100;

/**
 * App-wide settings. The fields are static but not final, so any code can reassign them.
 */
public class Config {
    public static String contactMail = "contact@example.com";

    public static String DeveloperName = "DEV+EXAMPLE";
    public static String JSON_URL = "https://apps.example/Sdk35Version2/KhalifaAlTunaiji.json";
    // Splash Timer in Second
    public static int TIME_SPLASH = 2;
    public static String NotAvailableMessage = "There is no app available";
}
