/*
 * Checks the codes ConsentManager reports through its ConsentStatus listener on a home screen, for
 * the default geography and for the one a device id selects. The codes helper records successes as
 * reported and errors with a prefix. It waits for the first code, then idles the main looper so
 * that any later code would also land in the list and fail the single-code comparison.
 */
package com.mivorio.dev540689.app559100.AdManager.ConsentManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivorio.dev540689.app559100.Activities.ActivityHome;
import com.mivorio.dev540689.app559100.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ConsentManager against the consent stand-in: outside the EEA no consent is needed; the EEA debug
 * geography (asked for by giving a device id) needs the form, which obtains it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Test
    public void reportsNotRequiredWithoutDeviceId() throws Exception {
        Activity screen = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The single-argument constructor passes no device id, and exactly one code, NOT REQUIRED,
        // is expected.
        assertEquals(Collections.singletonList("NOT REQUIRED"), codes(new ConsentManager(screen)));
    }

    @Test
    public void reportsFormAcceptedAfterTheFormInTheEea() throws Exception {
        Activity screen = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // A second report after the form, or any error, would make the list differ from the single
        // expected code.
        assertEquals(Collections.singletonList("FORM ACCEPTED"), codes(new ConsentManager(screen, "test-device")));
    }

    /** The codes the manager reports, errors marked, once the first one has come. */
    private static List<String> codes(ConsentManager consentManager) throws InterruptedException {
        List<String> codes = new ArrayList<>();
        consentManager.setConsentStatus(new ConsentStatus() {
            @Override
            public void ConsentSuccessfully(String code) {
                codes.add(code);
            }

            @Override
            public void ConsentError(String error) {
                // The prefix keeps an error message from ever equalling a success code in the
                // comparisons above.
                codes.add("error: " + error);
            }
        });
        assertTrue(TestSupport.runUntil(() -> !codes.isEmpty()));
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }
}
