/*
 * Drives the app's first screens under Robolectric: the splash is pointed at a local HTTP server
 * and run until it finishes, and the screen it started decides the test. The server field holds
 * the one server a test starts, so tearDown can stop it. The splash's static lists are reset
 * before each test because their contents outlive a single test. The other tests click entries and
 * menu items on the home, favourite and update screens and read back the intents the shadows
 * recorded, in the order the clicks happened.
 */
package com.mivorio.dev540689.app559100.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;


import com.mivorio.dev540689.app559100.Config;
import com.mivorio.dev540689.app559100.R;
import com.mivorio.dev540689.app559100.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;

    @Before
    public void setUp() {
        // ActivitySplash keeps both lists in static fields, so without fresh lists the size and
        // isEmpty checks below could see items fetched by an earlier test.
        ActivitySplash.onlinePlayList = new ArrayList<>();
        ActivitySplash.playList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Only the server tests set this field; the screen tests leave it null.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the launcher against the given JSON URL and returns the screen it opens. */
    private static Intent runSplash(String url) throws InterruptedException {
        // Config.JSON_URL is static and read by the splash, so it must be set before
        // buildActivity; setup() then runs the create, start and resume steps.
        Config.JSON_URL = url;
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The splash finishes itself once it has picked the next screen, and only then is the
        // recorded next activity read; the assertion fails the test if finishing never happens
        // within runUntil's wait.
        assertTrue(TestSupport.runUntil(() -> splash.get().isFinishing()));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void splashReachesHomeAndKeepsTheFetchedLists() throws Exception {
        server = TestSupport.serve(TestSupport.SERVER_FILES);
        Intent next = runSplash(TestSupport.jsonUrl(server));
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        // The counts and names asserted here come from the files in TestSupport.SERVER_FILES.
        assertEquals(3, ActivitySplash.onlinePlayList.size());
        assertEquals("River Reading", ActivitySplash.playList.get(0).getTrackName());
    }

    @Test
    public void splashReachesUpdateWhenANewerVersionIsServed() throws Exception {
        Path folder = Files.createTempDirectory("server");
        // Only app.json is copied into the temporary folder, with its version_code raised from
        // 1018 to 1019, and the test expects the splash to treat that as a newer version.
        Files.writeString(folder.resolve("app.json"), Files.readString(TestSupport.SERVER_FILES.resolve("app.json"))
                .replace("\"version_code\": 1018", "\"version_code\": 1019"));
        server = TestSupport.serve(folder);
        Intent next = runSplash(TestSupport.jsonUrl(server));
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());

        // The update area opens the served deep link when some app can show it; close finishes.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mivorio.dev540689.app559100"));
        // Registering this ResolveInfo with the shadow package manager is what lets the view
        // intent resolve to an activity here; its package and class names are only labels.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Page";
        shadowOf(update.getPackageManager()).addResolveInfoForIntent(view, store);
        update.findViewById(R.id.update).performClick();
        // Only the data is compared, so the started intent's action, flags or extras may differ.
        assertEquals(view.getData(), shadowOf(update).getNextStartedActivity().getData());
        update.findViewById(R.id.close).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void splashReachesHomeWhenTheServerIsDown() throws Exception {
        // Starting and at once stopping a server yields a URL with no listener behind it, so the
        // fetch fails, yet the splash must still move on to home with nothing in the online list.
        HttpServer closed = TestSupport.serve(TestSupport.SERVER_FILES);
        closed.stop(0);
        Intent next = runSplash(TestSupport.jsonUrl(closed));
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertTrue(ActivitySplash.onlinePlayList.isEmpty());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.home_list).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityList.class.getName(), list.getComponent().getClassName());
        // Each extra is read with the opposite of the expected value as its default, so the check
        // passes only when the extra was actually put.
        assertFalse(list.getBooleanExtra(ActivityList.EXTRA_LIST_STATUS, true));
        home.findViewById(R.id.home_list_online).performClick();
        Intent online = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityListOnline.class.getName(), online.getComponent().getClassName());
        assertTrue(online.getBooleanExtra(ActivityListOnline.EXTRA_LIST_STATUS, false));
        home.findViewById(R.id.home_favourite).performClick();
        assertEquals(ActivityFavourite.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuRatesSharesAndOpensThePrivacyScreenWhichLoadsItsPage() {
        ActivityFavourite favourite = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        // clickMenuItem drives the favourite screen's options menu; each click records one started
        // intent, which is read back before the next click.
        shadowOf(favourite).clickMenuItem(R.id.rate);
        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=com.mivorio.dev540689.app559100");
        assertEquals(store, shadowOf(favourite).getNextStartedActivity().getData());
        shadowOf(favourite).clickMenuItem(R.id.share);
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as
        // Intent.createChooser does, and its text must end with the same store address the rate
        // item opened.
        Intent share = shadowOf(favourite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store.toString()));

        shadowOf(favourite).clickMenuItem(R.id.privacy);
        Intent privacy = shadowOf(favourite).getNextStartedActivity();
        assertEquals(FragmentWebView.class.getName(), privacy.getComponent().getClassName());
        // FragmentWebView is built from the very intent the menu produced, so whatever extras
        // choose the page reach it; the assertion reads the last URL the WebView shadow saw
        // loaded.
        FragmentWebView screen = Robolectric.buildActivity(FragmentWebView.class, privacy).setup().get();
        WebView webView = screen.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
