// Stand-in for the consent SDK interface com.google.android.ump.ConsentForm.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    ConsentForm() {
    }

    /**
     * Displays nothing: on the main looper, REQUIRED turns into OBTAINED and the form is dismissed
     * without error.
     */
    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation consentInformation = new ConsentInformation(activity);
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            }
            dismissedListener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
