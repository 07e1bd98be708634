// Stand-in for the consent SDK interface com.google.android.ump.ConsentInformation.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The status is kept in the context's SharedPreferences and is UNKNOWN until the first update.
 */
public class ConsentInformation {
    private static final String PREFERENCES = "ump_consent";
    private static final String KEY_STATUS = "consent_status";
    private final Context context;

    ConsentInformation(Context context) {
        this.context = context;
    }

    /**
     * Answers on the main looper. The status becomes REQUIRED when the parameters carry debug
     * settings with the EEA geography (OBTAINED stays as it is), otherwise NOT_REQUIRED.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentDebugSettings debugSettings = parameters.getConsentDebugSettings();
            if (debugSettings != null && debugSettings.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) {
                if (getConsentStatus() != ConsentStatus.OBTAINED) {
                    setConsentStatus(ConsentStatus.REQUIRED);
                }
            } else {
                setConsentStatus(ConsentStatus.NOT_REQUIRED);
            }
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int consentStatus) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_STATUS, consentStatus).apply();
    }

    public boolean canRequestAds() {
        return getConsentStatus() != ConsentStatus.REQUIRED;
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
