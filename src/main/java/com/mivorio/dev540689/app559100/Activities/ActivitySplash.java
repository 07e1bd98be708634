/*
 * Shows the splash layout, waits for the consent step, fetches the remote track list and then
 * schedules one timed move to the next screen. Consent success and consent error both call
 * fetchData. Fetch success and fetch failure both call openNextScreen, so the splash always ends
 * in exactly one move. The only state left behind is the two static lists, which later screens
 * read.
 */
package com.mivorio.dev540689.app559100.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app559100.AdManager.ConsentManager.ConsentManager;
import com.mivorio.dev540689.app559100.AdManager.ConsentManager.ConsentStatus;
import com.mivorio.dev540689.app559100.BuildConfig;
import com.mivorio.dev540689.app559100.Config;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.Helper.ConnectionHelper;
import com.mivorio.dev540689.app559100.Helper.Utils;
import com.mivorio.dev540689.app559100.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app559100.Models.AppsModels;
import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.R;
import com.unity3d.services.core.properties.ClientProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: asks for ad consent, fetches Config.JSON_URL, then after Config.TIME_SPLASH
 * seconds opens the update screen when a newer version is out, else the home. A failed fetch
 * still reaches the home, whose shipped list works offline.
 */
public class ActivitySplash extends AppCompatActivity {
    /**
     * The fetched track list, read by ActivityList and ActivityListOnline; empty until a fetch
     * succeeds.
     */
    public static List<AudioModels> onlinePlayList = new ArrayList<>();
    /**
     * After a successful fetch this holds the same list object as onlinePlayList, not a copy, so a
     * change made through one shows through the other.
     */
    public static List<AudioModels> playList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The list adapters read the application context from here.
        ClientProperties.setApplicationContext(getApplicationContext());

        // Either consent outcome goes on to the fetch, so a refused or failed consent still loads
        // the list and reaches the next screen.
        new ConsentManager(this).setConsentStatus(new ConsentStatus() {
            @Override
            public void ConsentSuccessfully(String code) {
                fetchData();
            }

            @Override
            public void ConsentError(String error) {
                fetchData();
            }
        });
    }

    private void fetchData() {
        new ConnectionHelper(this, Config.JSON_URL).setOnConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnectionSuccessful(List<AudioModels> trackList, List<AudioModels> nzmList, List<AppsModels> myApps) {
                // Both screens that show the fetched list read its first list.
                onlinePlayList = trackList;
                playList = trackList;
                openNextScreen();
            }

            @Override
            public void onConnectionFailed(String errorString) {
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        // The delay passed is TIME_SPLASH times 1000; for example, 3 becomes 3000. It counts from
        // the end of the fetch, not from launch, so a slow fetch adds to the wait.
        Utils.postDelayed(() -> {
            // The stored version code comes from the fetched settings and reads 0 when none was
            // stored, so with any positive build version the home opens. Example: stored 12 with
            // build 11 opens the update screen; stored 11 with build 11 opens the home.
            boolean isUpdate = new ApplicationPrefs(getApplicationContext()).getVersionCode() > BuildConfig.VERSION_CODE;
            startActivity(new Intent(this, isUpdate ? UpdateActivity.class : ActivityHome.class));
            // finish takes the splash off the back stack, so Back from the next screen does not
            // return here.
            finish();
        }, Config.TIME_SPLASH * 1000);
    }
}
