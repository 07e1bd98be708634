/*
 * Shows a list of audio tracks and opens the player when a row is tapped. A boolean intent extra
 * chooses the source: tracks fetched from Config.JSON_URL, or tracks read by AssetReader from
 * bundled assets. While loading, a shimmer placeholder shows; then either the RecyclerView or a
 * failure panel appears, and its retry button re-runs the same loader after 1.5 seconds. Before
 * the list reaches the adapter, native-ad marker entries are interleaved at a spacing read from
 * preferences. Tapping a locked row opens an in-layout dialog that requests a rewarded video, and
 * earning the reward stores that item in PrefSettings and rebuilds the list.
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
import com.mivorio.dev540689.app559100.Adapaters.AdapterList;
import com.mivorio.dev540689.app559100.Config;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.Helper.AssetReader;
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

public class ActivityList extends AppCompatActivity {

    /**
     * Replaced by whichever loader last succeeded; currentPlayList is then pointed at this same
     * list object, not at a copy.
     */
    public static List<AudioModels> totalPlayList = new ArrayList<>();
    /**
     * Because this field is reassigned to share another list, each clear() before a reassignment
     * empties whichever list it referenced before, which may be totalPlayList or
     * ActivitySplash.onlinePlayList.
     */
    private List<AudioModels> currentPlayList = new ArrayList<>();

    private AdapterList adapterList;
    private LinearLayout failed;
    private RecyclerView recyclerView;
    private RelativeLayout reconnect, recyclerShimmer;
    private ApplicationPrefs applicationPrefs;
    private PrefSettings prefSettings;

    /**
     * Chooses the loader in onCreate and is forwarded to the player as
     * EXTRA_PLAYER_ONLINE_OFFLINE.
     */
    private boolean isListOnline;
    private AdManager adManager;
    public static final String EXTRA_LIST_STATUS = "EXTRA_LIST_STATUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A missing extra gives false, so the offline asset loader is used.
        isListOnline = getIntent().getBooleanExtra(EXTRA_LIST_STATUS, false);
        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        prefSettings = new PrefSettings(getApplicationContext());

        adManager = new AdManager(ActivityList.this);
        // The interstitial is built here so it has time to load before the first row tap, when
        // showInterstitial is called.
        adManager.buildInterstitial();

        failed = findViewById(R.id.failed);
        reconnect = findViewById(R.id.reconnect);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerShimmer = findViewById(R.id.item_list_shimmer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setText(R.string.titleList);
        }

        // In online mode, a non-empty list already fetched by ActivitySplash is reused without any
        // network call. The retry listener is only attached when a fetch is actually started.
        if (isListOnline) {
            if (ActivitySplash.onlinePlayList.isEmpty()) {
                readOnlineData();
                reconnect.setOnClickListener(view -> {
                    Utils.setAnimationViews(view);
                    recyclerView.setVisibility(View.GONE);
                    recyclerShimmer.setVisibility(View.VISIBLE);
                    failed.setVisibility(View.GONE);
                    // Hides the failure panel and shows the shimmer at once, then reloads after
                    // 1500 ms on the Handler of the current (main) thread.
                    new Handler().postDelayed(this::readOnlineData, 1500);
                });
            } else {
                currentPlayList.clear();
                currentPlayList = ActivitySplash.onlinePlayList;
                buildingListTracks();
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

    /**
     * Resets the views to the loading state, then waits for AssetReader's callback. A null list
     * changes nothing, so the shimmer stays visible; onListFailed swaps it for the failure panel.
     */
    private void readOfflineData() {
        recyclerView.setVisibility(View.GONE);
        recyclerShimmer.setVisibility(View.VISIBLE);
        failed.setVisibility(View.GONE);

        new AssetReader(ActivityList.this).setOnAssetsHandleListener(new OnAssetReaderListener() {
            @Override
            public void onAssetsHandleListener(List<AudioModels> audioList) {
                if (audioList != null) {
                    totalPlayList = audioList;
                    currentPlayList.clear();
                    currentPlayList = totalPlayList;
                    // The offline build is delayed by 1500 ms, so the shimmer is visible for at
                    // least that long. The online path builds immediately.
                    new Handler().postDelayed(() -> buildingListTracks(), 1500);
                }
            }

            @Override
            public void onListFailed(String value) {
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

        // Only the first list delivered on success is used here; the second audio list and the
        // apps list are ignored.
        new ConnectionHelper(ActivityList.this, Config.JSON_URL).setOnConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnectionSuccessful(List<AudioModels> audioList, List<AudioModels> list, List<AppsModels> appsList) {
                if (audioList != null) {
                    totalPlayList = audioList;
                    currentPlayList.clear();
                    currentPlayList = totalPlayList;
                    buildingListTracks();
                }
            }

            @Override
            public void onConnectionFailed(String message) {
                recyclerView.setVisibility(View.GONE);
                recyclerShimmer.setVisibility(View.GONE);
                failed.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called after each load and again after a reward is earned. Each call replaces the adapter
     * with a new one built from currentPlayList, with ad markers included.
     */
    private void buildingListTracks() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerShimmer.setVisibility(View.GONE);
        adapterList = new AdapterList(ActivityList.this, includeNativePlayList(), adManager);

        recyclerView.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();
        adapterList.setOnPlayListListener(new OnPlayListListener() {
            @Override
            public void onPlayListItemsClick(View view, String audioTitle, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, String audio, int pos) {
                Intent intent = new Intent(getApplicationContext(), ActivityPlayer.class);
                intent.putExtra("EXTRA_JSON_NAME", 0);
                intent.putExtra("EXTRA_AUDIO_TITLE", audioTitle);
                intent.putExtra("EXTRA_AUDIO_TITLE1", audioTitle1);
                intent.putExtra("EXTRA_AUDIO_TITLE2", audioTitle2);
                intent.putExtra("EXTRA_AUDIO_TITLE3", audioTitle3);
                intent.putExtra("EXTRA_AUDIO_TITLE4", audioTitle4);
                intent.putExtra("EXTRA_AUDIO_TITLE5", audioTitle5);
                intent.putExtra("EXTRA_AUDIO_TITLE6", audioTitle6);
                intent.putExtra("EXTRA_AUDIO", audio);
                intent.putExtra("EXTRA_POSITION", pos);
                intent.putExtra("EXTRA_PLAYER_ONLINE_OFFLINE", isListOnline);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (adManager != null) {
                    adManager.showInterstitial(view,
                            () -> startActivity(intent));
                } else {
                    startActivity(intent);
                }

            }

            @Override
            public void onPlayListLocked(View view, String audioTitle, String audioTitle_1, String audioTitle_2, String audioTitle_3, String audioTitle_4, String audioTitle_5, String audioTitle_6, int pos) {
                buildLockedDialog(audioTitle, audioTitle_1, audioTitle_2, audioTitle_3, audioTitle_4, audioTitle_5, audioTitle_6, pos);
                showLockedDialog(true);
            }
        });
    }

    /**
     * When native ads are available, a marker AudioModels(true) is inserted before an item
     * whenever the counter equals getNativeTimer(). With a timer of 3 and items A–E, the result is
     * A B C [ad] D E, so no marker is ever added at the end. With a timer of 0, a single marker
     * goes first and none follow, because the counter never returns to 0. An empty list gives an
     * empty result.
     */
    private List<AudioModels> includeNativePlayList() {
        List<AudioModels> nativeAppList = new ArrayList<>();
        try {
            int cou = 0;
            if (adManager.isNativeNetworkAvailable()) {
                if (!currentPlayList.isEmpty()) {
                    for (int i = 0; i < currentPlayList.size(); i++) {
                        if (cou == applicationPrefs.getNativeTimer()) {
                            nativeAppList.add(new AudioModels(true));
                            cou = 0;
                        }
                        cou++;
                        nativeAppList.add(currentPlayList.get(i));
                    }
                }
            } else nativeAppList = currentPlayList;
        } catch (Exception e) {
            // no action
        }
        return nativeAppList;
    }

    /**
     * Assigned in buildLockedDialog. It must be set before showLockedDialog is called with either
     * value.
     */
    View lytDialogLocked;

    private void buildLockedDialog(final String audioTitle, final String audioTitle_1, final String audioTitle_2, final String audioTitle_3,
                                   final String audioTitle_4, final String audioTitle_5, final String audioTitle_6, final int pos) {

        lytDialogLocked = findViewById(R.id.lyt_dialog_locked);
        ConstraintLayout lytViewDialog = findViewById(R.id.lyt_panel_view_locked);
        lytViewDialog.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        // The empty listener consumes taps on the overlay, so they do not reach the list
        // underneath.
        lytDialogLocked.setOnClickListener(view -> {
        });

        final LinearLayout watch = findViewById(R.id.lnr_watch);
        final LinearLayout loading = findViewById(R.id.lnr_loading);
        watch.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);

        watch.setClickable(true);
        // Swaps the button for the loading view and disables it, so repeated taps cannot request
        // more videos. Without an AdManager, the dialog just closes.
        watch.setOnClickListener(view -> {

            watch.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            watch.setClickable(false);

            if (adManager != null) {
                adManager.buildRewardVideo();
            } else {
                if (!isFinishing()) {
                    showLockedDialog(false);
                }
            }

        });

        if (adManager != null) {
            // The reward listener is registered again each time the dialog is built and captures
            // this row's titles and pos, so a reward always applies to the most recently opened
            // locked item.
            adManager.setOnRewardAdapter(new OnRewardAdapter() {
                @Override
                public void onAdapterRewardLoaded() {
                    adManager.showRewardVideo();
                }

                @Override
                public void onAdapterEarnedReward() {
                    // Stores the unlocked item first, then rebuilds the list so the new adapter is
                    // created after the stored state has changed.
                    prefSettings.setAudioRewardVideo(audioTitle, audioTitle_1, audioTitle_2, audioTitle_3, audioTitle_4, audioTitle_5, audioTitle_6, pos);
                    buildingListTracks();
                    if (!isFinishing()) {
                        showLockedDialog(false);
                    }
                }

                @Override
                public void onAdapterRewardFailed(String message) {
                    // On failure, a toast is shown and the dialog closes. The next
                    // buildLockedDialog call resets the button and loading views.
                    Toast.makeText(getApplicationContext(), "Failed to load reward video, try again !", Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) {
                        showLockedDialog(false);
                    }
                }

                @Override
                public void onAdapterVideoSkipped() {
                }
            });
        }

        findViewById(R.id.close).setOnClickListener(view -> {
            try {
                if (!isFinishing()) {
                    showLockedDialog(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Showing makes the overlay visible, slides the card up and fades the overlay alpha from 0.1
     * to 1 over 300 ms. Hiding reverses both animations and sets GONE only after 300 ms, so the
     * fade finishes before the overlay disappears.
     */
    private void showLockedDialog(final boolean show) {
        if (show) {
            lytDialogLocked.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_locked));
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lytDialogLocked, View.ALPHA, 0.1f, 1.0f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_locked));
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lytDialogLocked, View.ALPHA, 1.0f, 0.1f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogLocked.setVisibility(View.GONE), 300);
        }

    }

    /**
     * Starts the card offset downward by the current height of mainList and moves it to its
     * resting place. Because fillAfter is true, it stays at the end position.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate =
                new TranslateAnimation(0, 0, findViewById(R.id.mainList).getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Moves the card down by the height of mainList and keeps it there. Visibility is not changed;
     * showLockedDialog hides the overlay instead.
     */
    public void slideDown(View view) {
        TranslateAnimation animate =
                new TranslateAnimation(0, 0, 0, findViewById(R.id.mainList).getHeight());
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
        // Rate and share run only when isOnline() is true; otherwise a centred toast is shown.
        // Privacy opens FragmentWebView without a connectivity check.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.rate:
                if (isOnline()) {
                    Utils.setRateApplication(getApplicationContext());
                } else {
                    Toast msg = Toast.makeText(getApplicationContext(), "No Internet Connection..",
                            Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Utils.setShareApplication(getApplicationContext());
                } else {
                    Toast msg = Toast.makeText(getApplicationContext(), "No Internet Connection..",
                            Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.show();
                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(getApplicationContext(), FragmentWebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows when returning to this screen, so any state changed while away
        // is shown without rebuilding the adapter.
        if (adapterList != null) {
            try {
                adapterList.notifyDataSetChanged();
            } catch (Exception e) {
                // no action
            }
        }
        try {
            // The banner is built again on every resume; exceptions from the AdManager are
            // swallowed.
            adManager.buildBanner();
        } catch (Exception e) {
            // no action
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; with no
     * active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the banner created in onResume; any exception is ignored so destruction
            // always completes.
            adManager.onDestroyBanner();
        } catch (Exception e) {
            // no action
        }
    }

}
