/*
 * Shows a list of audio tracks, loaded either from a remote JSON feed or from an asset reader
 * seeded with the splash screen's list; a boolean intent extra picks the source. Each loader shows
 * a shimmer placeholder while it works. On failure it shows a failed panel whose reconnect button
 * retries after 1.5 seconds. Loaded tracks go into the static playList, and buildingListTracks
 * binds them to a fresh adapter. Tapping an item opens the player after an interstitial; tapping a
 * locked item opens a dialog that unlocks it through a rewarded video. onResume rebuilds the list
 * from the static playList, adding native ad slots when a connection is detected.
 */
package com.mivorio.dev540689.app559100.Activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.AdManager.AdManager;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnRewardAdapter;
import com.mivorio.dev540689.app559100.Adapaters.AdapterList1;
import com.mivorio.dev540689.app559100.Config;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.Helper.AssetOnline;
import com.mivorio.dev540689.app559100.Helper.ConnectionHelper;
import com.mivorio.dev540689.app559100.Helper.PrefSettings;
import com.mivorio.dev540689.app559100.Helper.Utils;
import com.mivorio.dev540689.app559100.Interfaces.OnAssetReaderListener;
import com.mivorio.dev540689.app559100.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app559100.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app559100.Models.AppsModels;
import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityListOnline extends AppCompatActivity {

    /**
     * Intent extra key for isListOnline: true selects the remote feed, while false or absent (the
     * default read in onCreate) selects the asset reader.
     */
    public static final String  EXTRA_LIST_STATUS       = "EXTRA_LIST_STATUS";
    private RelativeLayout      reconnect;
    private LinearLayout        failed;
    private ApplicationPrefs    applicationPrefs;
    private PrefSettings        prefSettings;
    private List<AudioModels>   currentPlayList         = new ArrayList<>();
    /**
     * Static, so a loaded list outlives this activity instance; onResume and the reward callback
     * rebuild from it without loading again.
     */
    public static List<AudioModels> playList            = new ArrayList<>();
    private RelativeLayout      recyclerShimmer;
    private RecyclerView        recyclerView;
    private AdManager           adManager;
    /**
     * Read once in onCreate; it picks the loader and is forwarded to the player as
     * EXTRA_PLAYER_ONLINE_OFFLINE.
     */
    private boolean             isListOnline;
    /**
     * Assigned only in buildLockedDialog, so showLockedDialog may run only after buildLockedDialog
     * has run at least once.
     */
    View                        lytDialogLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        applicationPrefs    = new ApplicationPrefs(getApplicationContext());
        isListOnline        = getIntent().getBooleanExtra(EXTRA_LIST_STATUS, false);
        prefSettings        = new PrefSettings(getApplicationContext());
        adManager           = new AdManager(this);
        // Built here, before any list exists, so an interstitial can be ready for the first item
        // tap.
        adManager.buildInterstitial();

        failed              = findViewById(R.id.failed);
        reconnect           = findViewById(R.id.reconnect);
        recyclerView        = findViewById(R.id.recyclerView);
        recyclerShimmer     = findViewById(R.id.item_list_shimmer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.text_Player);
        }

        if (isListOnline) {
            // If the splash screen already fetched the online list, it is reused and no network
            // call is made; only the fetch path wires the reconnect button.
            if (ActivitySplash.onlinePlayList.isEmpty()) {
                readOnlineData();
                reconnect.setOnClickListener(view -> {
                    Utils.setAnimationViews(view);
                    recyclerView.setVisibility(View.GONE);
                    recyclerShimmer.setVisibility(View.VISIBLE);
                    failed.setVisibility(View.GONE);
                    // The retry waits 1.5 seconds so the shimmer is seen before loading restarts;
                    // the Handler posts to the main thread's looper.
                    new Handler().postDelayed(this::readOnlineData, 1500);
                });
            } else {
                currentPlayList.clear();
                // Refers to the splash list object itself, not a copy.
                currentPlayList = ActivitySplash.onlinePlayList;
                playList = currentPlayList;
                buildingListTracks(playList);
            }
        } else {
            readOfflineData();
            reconnect.setOnClickListener(view -> {
                Utils.setAnimationViews(view);
                recyclerView.setVisibility(View.GONE);
                recyclerShimmer.setVisibility(View.VISIBLE);
                failed.setVisibility(View.GONE);
                new Handler().postDelayed(this::readOfflineData, 1500);
            });
        }
    }

    private void readOfflineData() {
        recyclerView.setVisibility(View.GONE);
        recyclerShimmer.setVisibility(View.VISIBLE);
        failed.setVisibility(View.GONE);
        // The reader starts from ActivitySplash.playList and reports the resulting list, or a
        // failure, through the listener.
        new AssetOnline(this, ActivitySplash.playList).setOnAssetsHandleListener(new OnAssetReaderListener() {
            @Override
            public void onAssetsHandleListener(List<AudioModels> playList) {
                // A null list changes nothing, so the shimmer stays visible and the failed panel
                // does not appear.
                if (playList != null) {
                    ActivityListOnline.playList = playList;
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        // After a 3 second pause, native ad slots are inserted only when a
                        // connection is detected; otherwise the plain list is shown.
                        if (Utils.connectionChecker(getApplicationContext()))
                            buildingListTracks(includeNativePlayList());
                        else
                            buildingListTracks(ActivityListOnline.playList);
                    }, 3000);
                }
            }
            @Override
            public void onListFailed(String msg) {
                // On failure the failed panel shows, with its reconnect button.
                recyclerView.setVisibility(View.GONE);
                recyclerShimmer.setVisibility(View.GONE);
                failed.setVisibility(View.VISIBLE);
            }
        });
    }

    private void readOnlineData() {
        recyclerView.setVisibility(View.GONE);
        recyclerShimmer.setVisibility(View.VISIBLE);
        failed.setVisibility(View.GONE);
        // Only the first list from the feed is used here; topPlayList and apps are ignored.
        new ConnectionHelper(this, Config.JSON_URL).setOnConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnectionSuccessful(List<AudioModels> playList, List<AudioModels> topPlayList, List<AppsModels> apps) {
                if (playList != null) {
                    ActivityListOnline.playList = playList;
                    currentPlayList.clear();
                    currentPlayList = playList;
                    buildingListTracks(ActivityListOnline.playList);
                }
            }
            @Override
            public void onConnectionFailed(String msg) {
                // The failed panel holds the reconnect button.
                recyclerView.setVisibility(View.GONE);
                recyclerShimmer.setVisibility(View.GONE);
                failed.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call makes a new adapter, replaces the old one and registers the click listener again;
     * it runs after either load, from onResume and after a reward is earned.
     */
    private void buildingListTracks(List<AudioModels> playList) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerShimmer.setVisibility(View.GONE);
        AdapterList1 adapterList = new AdapterList1(this, playList, adManager);
        recyclerView.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();

        // listener
        adapterList.setOnPlayListListener(new OnPlayListListener() {
            @Override
            public void onPlayListItemsClick(View v, String audioTitle, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, String audio, int position) {
                Intent intent = new Intent(getApplicationContext(), ActivityPlayerOnline.class);
                intent.putExtra("EXTRA_AUDIO_TITLE", audioTitle);
                intent.putExtra("EXTRA_AUDIO_TITLE1", audioTitle1);
                intent.putExtra("EXTRA_AUDIO_TITLE2", audioTitle2);
                intent.putExtra("EXTRA_AUDIO_TITLE3", audioTitle3);
                intent.putExtra("EXTRA_AUDIO_TITLE4", audioTitle4);
                intent.putExtra("EXTRA_AUDIO_TITLE5", audioTitle5);
                intent.putExtra("EXTRA_AUDIO_TITLE6", audioTitle6);
                intent.putExtra("EXTRA_AUDIO", audio);
                intent.putExtra("EXTRA_POSITION", position);
                intent.putExtra("EXTRA_PLAYER_ONLINE_OFFLINE", isListOnline);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The player starts from the interstitial callback, so navigation waits for the ad
                // flow to finish.
                if (adManager != null) adManager.showInterstitial(v, () -> startActivity(intent));
                else startActivity(intent);
            }

            @Override
            public void onPlayListLocked(View v, String audio, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, int position) {
                // The audio value is passed first, so buildLockedDialog receives it as aTitle and
                // later stores it in the reward record.
                buildLockedDialog(audio, audioTitle1, audioTitle2, audioTitle3, audioTitle4, audioTitle5, audioTitle6, position);
                showLockedDialog(true);
            }
        });
    }

    /**
     * Inserts an ad placeholder before a track whenever counter reaches getNativeTimer(). With a
     * value of 3 and seven tracks, the result is t0 t1 t2 AD t3 t4 t5 AD t6; no slot ever trails
     * the last track. A value of 0 gives a single slot at the very start. An empty list gives an
     * empty result, and an exception returns whatever had been built so far.
     */
    private List<AudioModels> includeNativePlayList() {
        List<AudioModels> newPlayList = new ArrayList<>();
        try{
            if (adManager.isNativeNetworkAvailable()) {
                if (!playList.isEmpty()) {
                    int counter = 0;
                    for (int j = 0; j < playList.size(); j++) {
                        if (counter == applicationPrefs.getNativeTimer()) {
                            newPlayList.add(new AudioModels(true));
                            counter = 0;
                        }
                        newPlayList.add(playList.get(j));
                        counter++;
                    }
                }
            } else newPlayList = playList;
        }catch (Exception e){}
        return newPlayList;
    }

    /**
     * Finds the dialog views on every call and installs a new reward adapter on adManager,
     * capturing this item's titles and position for the earned-reward callback.
     */
    private void buildLockedDialog(String aTitle, String aTitle1, String aTitle2, String aTitle3, String aTitle4, String aTitle5, String aTitle6, int position) {
        lytDialogLocked = findViewById(R.id.lyt_dialog_locked);
        ConstraintLayout lytPanelViewLocked = findViewById(R.id.lyt_panel_view_locked);
        LinearLayout lytPanelDialogLocked = findViewById(R.id.lyt_panel_dialog_locked);
        lytPanelViewLocked.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        lytPanelDialogLocked.setBackgroundResource(R.drawable.bouton_exit);
        // An empty listener makes the overlay clickable, so taps on it stop there instead of
        // reaching the list beneath.
        lytDialogLocked.setOnClickListener(v -> {});

        LinearLayout watch = findViewById(R.id.lnr_watch);
        LinearLayout loading = findViewById(R.id.lnr_loading);
        // Resets the watch button, because an earlier tap left it hidden and unclickable.
        watch.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        watch.setClickable(true);

        // watch
        watch.setOnClickListener(v -> {
            watch.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            // Disabled so repeated taps cannot request several reward videos while one loads.
            watch.setClickable(false);
            // buildRewardVideo only loads the ad; onAdapterRewardLoaded below shows it once it is
            // ready.
            if (adManager != null) adManager.buildRewardVideo();
            else if (!isFinishing()) showLockedDialog(false);
        });

        if (adManager != null) {
            adManager.setOnRewardAdapter(new OnRewardAdapter() {
                @Override
                public void onAdapterRewardLoaded() {
                    adManager.showRewardVideo();
                }

                @Override
                public void onAdapterEarnedReward() {
                    // Stores the unlock in prefSettings, then rebuilds the list from the static
                    // playList, or rereads the assets if that list is empty.
                    prefSettings.setAudioRewardVideo(aTitle, aTitle1, aTitle2, aTitle3, aTitle4, aTitle5, aTitle6, position);
                    if (!playList.isEmpty()) buildingListTracks(playList);
                    else readOfflineData();
                    if (!isFinishing()) showLockedDialog(false);
                }

                @Override
                public void onAdapterRewardFailed(String message) {
                    // The watch button comes back only the next time buildLockedDialog runs.
                    Toast.makeText(getApplicationContext(), "Failed to load reward video, try again !", Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) showLockedDialog(false);
                }

                @Override
                public void onAdapterVideoSkipped() {}
            });
        }

        findViewById(R.id.close).setOnClickListener((View v) -> {
            try {
                if (!isFinishing()) showLockedDialog(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Showing fades the overlay from 0.1 to full alpha over 300 ms while the card slides up.
     * Hiding runs the reverse and sets GONE after the same 300 ms, so the overlay stays until the
     * fade ends.
     */
    private void showLockedDialog(boolean show) {
        if (show) {
            lytDialogLocked.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_locked));
            ObjectAnimator.ofFloat(lytDialogLocked, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_locked));
            ObjectAnimator.ofFloat(lytDialogLocked, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogLocked.setVisibility(View.GONE), 300);
        }
    }

    // animate the locked dialog view
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // The card starts one full mainList height below its place and slides up to it;
        // setFillAfter keeps the end position.
        TranslateAnimation animate = new TranslateAnimation(0, 0, findViewById(R.id.mainList).getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideDown(View view) {
        // Ends one mainList height down, and setFillAfter keeps the card there until the next
        // slideUp.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, findViewById(R.id.mainList).getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent intentAbout = new Intent(getApplicationContext(), FragmentWebView.class);
                intentAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentAbout);
                return true;

            case R.id.share:
                // Share and rate need isOnline(); otherwise a centred toast appears and the item
                // still counts as handled.
                if (isOnline()) Utils.setShareApplication(getApplicationContext());
                else {
                    Toast toast = Toast.makeText(getApplicationContext(),"No Internet Connection..",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                return true;

            case R.id.rate:
                if (isOnline()) Utils.setRateApplication(getApplicationContext());
                else {
                    Toast toast = Toast.makeText(getApplicationContext(),"No Internet Connection..",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                return true;

            case android.R.id.home:
                // The home arrow enabled in onCreate acts as back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate. On a first offline start, a load may begin both
        // there and here. An empty static list takes the offline reader here only offline; online,
        // the fetch started in onCreate fills it.
        if (!playList.isEmpty()) {
            // Repeats the final step of readOfflineData, without its 3 second pause.
            if (Utils.connectionChecker(getApplicationContext())) buildingListTracks(includeNativePlayList());
            else buildingListTracks(ActivityListOnline.playList);
        } else if (!isListOnline) readOfflineData();
        try{
            // The banner is built again on every resume; any exception is swallowed.
            adManager.buildBanner();
        }catch (Exception ex){}
    }

    /**
     * Treats a network that is connected or still connecting as online; returns false when there
     * is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Releases the banner built in onResume; any exception is swallowed.
            adManager.onDestroyBanner();
        }catch (Exception ex){}
    }
}
