/*
 * Runs a consent check through the User Messaging Platform as soon as it is constructed, and
 * reports the outcome as a short code or error text to an optional ConsentStatus listener. init
 * starts an asynchronous consent info update whose callback maps the status to a code, or calls
 * loadForm when consent is required. loadForm shows the form and reloads itself after each
 * dismissal until the status is no longer REQUIRED. Mobile Ads is initialized from consent already
 * on the device, and again in the NOT_REQUIRED branch when a listener is set.
 */
package com.mivorio.dev540689.app559100.AdManager.ConsentManager;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {
    private final Activity activity;
    /**
     * Assigned in init before the update request starts, so every callback can read the current
     * status from it.
     */
    private ConsentInformation consentInformation;
    /**
     * Null when the one-argument constructor is used, which makes params leave out the debug
     * settings.
     */
    private String deviceID;
    /**
     * May be null, so each callback checks it when it runs; a listener passed to setConsentStatus
     * after construction is only told about callbacks that fire after it is set.
     */
    private ConsentStatus consentStatus;
    /**
     * Flips to true on the first initializeMobileAdsSdk call, so later calls through that method
     * do nothing.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public ConsentManager(Activity activity) {
        this.activity = activity;
        init();
    }

    public ConsentManager(Activity activity, String deviceID) {
        this.activity = activity;
        this.deviceID = deviceID;
        init();
    }

    /**
     * Sets up the UMP SDK to request consent information.
     */
    private void init() {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        // The success and failure lambdas run later, after the request completes, not during this
        // call.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params(), () -> {
                    // OBTAINED, NOT_REQUIRED and UNKNOWN each report a code string, while REQUIRED
                    // reports nothing here and leaves the result to loadForm.
                    switch (consentInformation.getConsentStatus()){
                        case ConsentInformation.ConsentStatus.OBTAINED:{
                            if (consentStatus != null)
                                consentStatus.ConsentSuccessfully("OBTAINED");
                        }
                        break;
                        case ConsentInformation.ConsentStatus.REQUIRED:{
                            loadForm();
                        }
                        break;
                        case ConsentInformation.ConsentStatus.NOT_REQUIRED:{
                            if (consentStatus != null) {
                                consentStatus.ConsentSuccessfully("NOT REQUIRED");
                                // Runs only when a listener is set and calls MobileAds directly,
                                // so it does not set the once-only flag.
                                MobileAds.initialize(activity.getApplicationContext());
                            }
                        }
                        break;
                        case ConsentInformation.ConsentStatus.UNKNOWN:{
                            if (consentStatus != null) {
                                consentStatus.ConsentSuccessfully("UNKNOWN");
                            }
                        }
                        break;
                    }
                },
                requestConsentError -> {
                    // The SDK message is wrapped, so an error "timeout" arrives as "Request
                    // consent failed <timeout>".
                    if (consentStatus != null) {
                        consentStatus.ConsentError("Request consent failed <" + requestConsentError.getMessage() + ">");
                    }
                });


        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs right after the request is issued, before its callbacks, using only consent
            // already stored on the device.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Also reachable from outside, and calls itself again after each dismissal of the form.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                activity,
                consentForm -> {
                    // The status is read again once the form loads: while it is REQUIRED,
                    // dismissing the form calls loadForm again, and otherwise "FORM ACCEPTED" is
                    // reported.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                        consentForm.show(
                                activity,
                                formError -> loadForm()
                        );
                    else {
                        // App can start requesting ads.

                        if (consentStatus != null)
                            consentStatus.ConsentSuccessfully("FORM ACCEPTED");
                    }
                },
                formError -> {
                    // Handle the error
                    if (consentStatus != null)
                        consentStatus.ConsentError("Consent form failed to load <" + formError.getMessage() + ">");
                }
        );
    }


    /**
     * Builds the consent request parameters, adding debug settings when a test device ID is set.
     */
    private ConsentRequestParameters params() {
        // With a device ID the request carries the debug settings; without one, only the under-age
        // tag is set.
        if (deviceID != null) {
            return new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(consentDebug())
                    .build();
        } else {
            return new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }
    }

    /**
     * Debug settings that force the EEA geography for the test device ID.
     */
    private ConsentDebugSettings consentDebug() {
        return new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(deviceID)
                .build();
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value, so the first call sees false and initializes, and every
        // later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity.getApplicationContext());
    }

    /**
     * Replaces any earlier listener; passing null silences all reports.
     */
    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
