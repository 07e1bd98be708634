/*
 * Checks that AdManager takes each ad format's network from the names stored in ApplicationPrefs
 * and that the chosen network's view or callbacks appear. Each test first builds a home or list
 * screen with empty names, so only the AdManager made by the test loads anything. It then stores
 * one of NAMES for every format, with unit ids for that network alone. Loads finish
 * asynchronously, so results are awaited with TestSupport.runUntil or by idling the main looper.
 * The interstitial tests depend on AdManager.counterAdServing, which setUp zeroes.
 */
package com.mivorio.dev540689.app559100.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.mivorio.dev540689.app559100.Activities.ActivityHome;
import com.mivorio.dev540689.app559100.Activities.ActivityList;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnRewardAdapter;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.R;
import com.mivorio.dev540689.app559100.TestSupport;
import com.unity3d.services.core.properties.ClientProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AdManager against the ad stand-ins: the network of each format comes from the stored names
 * (case ignored), and the chosen manager's effect is read from the screen or the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The mixed case is stored as written by useNetwork, so every test also checks that the name
     * match ignores case; index i lines up with the banner classes and, from index 1, with the
     * native classes.
     */
    private static final String[] NAMES = {"AD", "Fan", "app"};
    private ApplicationPrefs prefs;

    @Before
    public void setUp() {
        // The interval tests count interstitial calls from zero, and this counter is static, so a
        // value left by an earlier test would shift which call shows the ad.
        AdManager.counterAdServing = 0;
        // Hands the Unity services library the application context before any AdManager is
        // created.
        ClientProperties.setApplicationContext(RuntimeEnvironment.getApplication());
        prefs = new ApplicationPrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bannerOfTheStoredNetworkFillsAdView() throws Exception {
        Class<?>[] banners = {com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class, MaxAdView.class};
        for (int i = 0; i < NAMES.length; i++) {
            // The screen is built before useNetwork, so its own manager saw empty names and only
            // the manager made on the next lines adds a banner.
            Activity screen = listScreen();
            useNetwork(NAMES[i]);
            new AdManager(screen).buildBanner();
            ViewGroup adView = screen.findViewById(R.id.adView);
            assertTrue(NAMES[i], TestSupport.runUntil(() -> adView.getChildCount() == 1));
            // Exact class equality, so each name must select its own network's banner view and not
            // a subclass or another network's.
            assertEquals(banners[i], adView.getChildAt(0).getClass());
            assertEquals(View.VISIBLE, adView.getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.shimmerBanner).getVisibility());
        }
    }

    @Test
    public void noMatchingBannerNetworkHidesBodyBanner() {
        Activity screen = listScreen();
        View bodyBanner = screen.findViewById(R.id.bodyBanner);
        // Made visible first, so the GONE asserted below can only come from buildBanner; the test
        // expects unity, none of the three networks handled here, to hide the banner body.
        bodyBanner.setVisibility(View.VISIBLE);
        prefs.setBannerNetwork("unity");
        new AdManager(screen).buildBanner();
        assertEquals(View.GONE, bodyBanner.getVisibility());
    }

    @Test
    public void nativeOfAdMobFillsTheTemplateAndFanOrMaxAddAFrame() throws Exception {
        Activity screen = homeScreen();
        ViewGroup bodyNative = screen.findViewById(R.id.bodyNative);
        // The child count taken before building tells the two paths apart: AdMob shows the
        // existing native_view template and adds no child, while the other networks append one
        // frame at index children.
        int children = bodyNative.getChildCount();
        useNetwork(NAMES[0]);
        new AdManager(screen).buildNative();
        View template = screen.findViewById(R.id.native_view);
        assertTrue(TestSupport.runUntil(() -> template.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.shimmerNative).getVisibility());
        assertEquals(children, bodyNative.getChildCount());

        Class<?>[] natives = {com.facebook.ads.NativeAdView.class, MaxNativeAdView.class};
        for (int i = 1; i < NAMES.length; i++) {
            Activity other = homeScreen();
            ViewGroup body = other.findViewById(R.id.bodyNative);
            children = body.getChildCount();
            useNetwork(NAMES[i]);
            new AdManager(other).buildNative();
            assertEquals(children + 1, body.getChildCount());
            // The new frame is the child at index children, that is the last one, and once loaded
            // it must hold exactly the network's native view.
            ViewGroup frame = (ViewGroup) body.getChildAt(children);
            assertTrue(NAMES[i], TestSupport.runUntil(() -> frame.getChildCount() == 1));
            assertEquals(natives[i - 1], frame.getChildAt(0).getClass());
            assertEquals(View.VISIBLE, frame.getVisibility());
            assertEquals(View.GONE, other.findViewById(R.id.native_view).getVisibility());
            assertEquals(View.GONE, other.findViewById(R.id.shimmerNative).getVisibility());
        }
    }

    @Test
    public void nativeNetworkIsAvailableOnlyForAKnownName() {
        Activity screen = homeScreen();
        // homeScreen stored empty names, so a fresh manager has no native network; unity, like the
        // empty name, is expected to give false.
        assertFalse(new AdManager(screen).isNativeNetworkAvailable());
        prefs.setNativeNetwork("unity");
        assertFalse(new AdManager(screen).isNativeNetworkAvailable());
    }

    @Test
    public void interstitialOfTheStoredNetworkClosesAfterTheDialogAndTheAd() throws Exception {
        for (String name : NAMES) {
            Activity screen = homeScreen();
            useNetwork(name);
            AdManager adManager = new AdManager(screen);
            adManager.buildInterstitial();
            // Idling the main looper lets the interstitial load finish before the show is asked
            // for.
            shadowOf(Looper.getMainLooper()).idle();
            AtomicInteger closed = new AtomicInteger();
            // The first argument is null; closed counts runs of the callback that lets the caller
            // continue.
            adManager.showInterstitial(null, closed::incrementAndGet);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(name, dialog instanceof DialogAd && dialog.isShowing());
            // After 1900 ms of main-looper time the dialog still holds the callback back; runUntil
            // then waits for the ad to show and close, which must run the callback exactly once
            // and dismiss the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals(name, 0, closed.get());
            assertTrue(name, TestSupport.runUntil(() -> closed.get() == 1));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void intervalSkipsTheAdUntilItsNthCall() throws Exception {
        AtomicInteger closed = new AtomicInteger();
        // With interval 3 the first two calls are expected to skip and the third to show.
        AdManager adManager = loadedInterstitial(3);
        adManager.showInterstitial(null, closed::incrementAndGet);
        adManager.showInterstitial(null, closed::incrementAndGet);
        // Calls 1 and 2 continue at once, with no dialog and no ad.
        assertEquals(2, closed.get());
        // No dialog has appeared during this test, so the two skips showed none.
        assertNull(ShadowDialog.getLatestDialog());
        adManager.showInterstitial(null, closed::incrementAndGet);
        // The third call defers the callback: the count stays 2 while the dialog is up, and only
        // the closed ad brings it to 3.
        assertEquals(2, closed.get());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAd);
        assertTrue(TestSupport.runUntil(() -> closed.get() == 3));
    }

    @Test
    public void intervalZeroShowsTheAdEveryTime() throws Exception {
        AtomicInteger closed = new AtomicInteger();
        AdManager adManager = loadedInterstitial(0);
        // Interval 0 shows the ad on every call, so right after call n the count is still n-1 and
        // becomes n only once the ad closes; idling afterwards lets trailing work finish before
        // the next call.
        for (int call = 1; call <= 2; call++) {
            adManager.showInterstitial(null, closed::incrementAndGet);
            assertEquals(call - 1, closed.get());
            int done = call;
            assertTrue(TestSupport.runUntil(() -> closed.get() == done));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rewardEarnedThroughTheStoredNetworkReachesTheAdapter() throws Exception {
        for (String name : NAMES) {
            Activity screen = homeScreen();
            useNetwork(name);
            List<String> events = reward(screen);
            // The adapter shows the video from onAdapterRewardLoaded, so the expected order is the
            // load, then the reward, then the skipped event that ends the run.
            assertEquals(name, Arrays.asList("loaded", "earned", "skipped"), events);
        }
    }

    @Test
    public void emptyRewardUnitIdReachesRewardFailed() throws Exception {
        for (String name : NAMES) {
            Activity screen = homeScreen();
            // The network is stored, its reward unit id is not.
            prefs.setRewardNetwork(name);
            // homeScreen already stored empty unit ids for every network, so each load fails:
            // exactly one event is expected, a failure with a non-empty message, and never loaded.
            List<String> events = reward(screen);
            assertEquals(name, 1, events.size());
            assertTrue(name + ": " + events, events.get(0).matches("failed: .+"));
        }
    }

    // The screens are built with no network stored, so their own AdManager builds no ad.
    private Activity listScreen() {
        useNetwork("");
        // The list status extra is false here, as the home screen's list entry sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityList.class)
                .putExtra(ActivityList.EXTRA_LIST_STATUS, false);
        return Robolectric.buildActivity(ActivityList.class, intent).setup().get();
    }

    private Activity homeScreen() {
        useNetwork("");
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    /** Stores name as the network of every format, with unit ids for that network only. */
    private void useNetwork(String name) {
        // Lower-casing with Locale.ROOT only picks which unit ids are filled, for example Fan
        // gives fan, so the Facebook ids get fan-unit and the AdMob and Applovin ids get empty
        // strings; the name itself is stored unchanged.
        String network = name.toLowerCase(Locale.ROOT);
        String ad = network.equals("ad") ? "admob-unit" : "";
        String fan = network.equals("fan") ? "fan-unit" : "";
        String app = network.equals("app") ? "max-unit" : "";
        prefs.setBannerNetwork(name);
        prefs.setInterstitialNetwork(name);
        prefs.setNativeNetwork(name);
        prefs.setRewardNetwork(name);
        prefs.setAdMobBanner(ad);
        prefs.setAdMobInterstitial(ad);
        prefs.setAdMobNative(ad);
        prefs.setAdMobReward(ad);
        prefs.setFacebookBanner(fan);
        prefs.setFacebookInterstitial(fan);
        prefs.setFacebookNative(fan);
        prefs.setFacebookReward(fan);
        prefs.setApplovinBanner(app);
        prefs.setApplovinInterstitial(app);
        prefs.setApplovinNative(app);
        prefs.setApplovinReward(app);
    }

    /** An AdManager of a new screen with the given interval and an AdMob interstitial loaded. */
    private AdManager loadedInterstitial(int interval) {
        Activity screen = homeScreen();
        useNetwork("ad");
        // The interval is stored after useNetwork and before the AdManager is constructed.
        prefs.setAdInterval(interval);
        AdManager adManager = new AdManager(screen);
        adManager.buildInterstitial();
        // Idling lets the AdMob interstitial load complete, so callers can show it at once.
        shadowOf(Looper.getMainLooper()).idle();
        return adManager;
    }

    /** Builds the reward video and shows it once loaded, as the list screens do. */
    private List<String> reward(Activity screen) throws InterruptedException {
        AdManager adManager = new AdManager(screen);
        List<String> events = new ArrayList<>();
        adManager.setOnRewardAdapter(new OnRewardAdapter() {
            @Override
            public void onAdapterRewardLoaded() {
                events.add("loaded");
                // Showing from inside the load callback is what makes the later earned and skipped
                // events possible.
                adManager.showRewardVideo();
            }

            @Override
            public void onAdapterRewardFailed(String err) {
                events.add("failed: " + err);
            }

            @Override
            public void onAdapterEarnedReward() {
                events.add("earned");
            }

            @Override
            public void onAdapterVideoSkipped() {
                events.add("skipped");
            }
        });
        adManager.buildRewardVideo();
        // Waits for either ending event; the result is not asserted, so a timeout surfaces as a
        // wrong event list in the caller.
        TestSupport.runUntil(() -> events.contains("skipped") || events.stream().anyMatch(e -> e.startsWith("failed")));
        // Idling runs tasks still queued on the main looper, so events posted after the ending one
        // are recorded too.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }
}
