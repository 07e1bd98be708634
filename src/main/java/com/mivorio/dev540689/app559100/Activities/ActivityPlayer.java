/*
 * Player screen for one audio track. It reads seven metadata strings, a path, a list position and
 * a source code from the launching Intent, shows them, and drives PlayerAudioService through
 * static startAction calls that name an action string. A local broadcast receiver turns incoming
 * events into play-button, spinner, seekbar and time updates. It also answers ACTION_NEXT and
 * ACTION_PREVIOUS events by picking a neighbouring entry from the play list or the favourites.
 * Shuffle, repeat, pause and current-track state live in PlayerAudioService's static fields, which
 * this class reads and writes directly. The rate, sleep-timer, locked-track and Wi-Fi overlays are
 * in-layout views that slideUp and slideDown animate in and out.
 */
package com.mivorio.dev540689.app559100.Activities;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivorio.dev540689.app559100.AdManager.AdManager;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnRewardAdapter;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.Helper.DatabaseHelper;
import com.mivorio.dev540689.app559100.Helper.PrefSettings;
import com.mivorio.dev540689.app559100.Helper.Utils;
import com.mivorio.dev540689.app559100.Models.AudioFavourite;
import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.R;
import com.mivorio.dev540689.app559100.services.PlayerAudioService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ActivityPlayer extends AppCompatActivity {

    /**
     * Log tag used only by the sleep timer's per-tick debug line.
     */
    private static final String TAG = ActivityPlayer.class.getSimpleName();
    /**
     * These seven extras travel as one unit through every service call and favourite query.
     * Entries 4 and 6 are loaded as images with Glide, and the other five are shown as text.
     */
    public static final String EXTRA_AUDIO_TITLE = "EXTRA_AUDIO_TITLE";
    public static final String EXTRA_AUDIO_TITLE1 = "EXTRA_AUDIO_TITLE1";
    public static final String EXTRA_AUDIO_TITLE2 = "EXTRA_AUDIO_TITLE2";
    public static final String EXTRA_AUDIO_TITLE3 = "EXTRA_AUDIO_TITLE3";
    public static final String EXTRA_AUDIO_TITLE4 = "EXTRA_AUDIO_TITLE4";
    public static final String EXTRA_AUDIO_TITLE5 = "EXTRA_AUDIO_TITLE5";
    public static final String EXTRA_AUDIO_TITLE6 = "EXTRA_AUDIO_TITLE6";
    /**
     * The key string differs from the constant's name, so callers must use the constant rather
     * than a literal.
     */
    public static final String EXTRA_AUDIO_PATH = "EXTRA_AUDIO";
    /**
     * Selects the navigation source. 0 uses ActivityList.totalPlayList and allows favourite
     * toggling. 1 walks the favourites from the database and blocks toggling. 2 uses audioModels
     * as the list but never fills it.
     */
    public static final String EXTRA_WHERE_FROM = "EXTRA_JSON_NAME";
    /**
     * Index of the launched track within its source list. It defaults to 0 when absent.
     */
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_PLAYER_ONLINE_OFFLINE = "EXTRA_PLAYER_ONLINE_OFFLINE";
    /**
     * SharedPreferences file that stores the "hi" key, which records whether the user already
     * rated the app.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Set in onCreate before startPlayerAction registers the receiver. The unregister paths
     * null-check it.
     */
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Starts empty. For source 0 it is replaced by a reference to ActivityList.totalPlayList, not
     * a copy, so later changes to that list show here. It is indexed by trackPosition and by the
     * position captured in the locked dialog.
     */
    private List<AudioModels> audioModels = new ArrayList<>();

    private DatabaseHelper databaseHelper;
    private PrefSettings prefSettings;

    /**
     * Reloaded from the database in onCreate, onResume and on every isFavourite call. Favourites
     * navigation therefore indexes the latest stored order.
     */
    private ArrayList<AudioFavourite> favouriteList;

    private TextView timeTotal, timeCounter, trackTitle, trackTitle1, trackTitle2, trackTitle3, trackTitle5;
    private ImageView play, playLocked, trackFavourite, random, repeat, sleepTime, trackTitle6;
    private ProgressBar loadingProgress;
    private AppCompatSeekBar seekbar;
    private LinearLayout unlockText;
    private RelativeLayout relative_pause;
    private ImageView trackTitle4;
    /**
     * Metadata of the track this screen considers current. It comes from the Intent first, then
     * checkAndUpdateInfo overwrites it from the service's statics after each navigation.
     * setPlayerService reads these fields at call time.
     */
    private String extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, extraAudioPath;
    private int whereAudioFrom;
    private boolean isTrackLocked, isPlayerOnline;

    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;
    Animation top, bottom;
    /**
     * Static, so the chosen value is shared by all instances. The timer seekbar sets it, and
     * startTimer multiplies it by 60 to get seconds.
     */
    public static long minutes = 1;
    View lytDialogTimer;
    /**
     * Holds whichever timer was created last: the delayed rate prompt from RateStarTime or the
     * sleep timer from setCountDownTimer. stopTimer cancels the one currently stored.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Current index into audioModels or favouriteList, depending on whereAudioFrom. Navigation
     * moves it before reading the entry.
     */
    private int trackPosition;
    private ApplicationPrefs applicationPrefs;
    /**
     * Created during construction on the main thread, so it is bound to the main looper. The Wi-Fi
     * polling runnable reposts itself on it.
     */
    Handler time = new Handler();

    private AdManager adManager;
    View lytDialogRate;
    View lytDialogWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // The interstitial is built here so it can be loaded before the sleep button asks
        // showInterstitial for it.
        adManager = new AdManager(this);
        adManager.buildInterstitial();

        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        whereAudioFrom = getIntent().getIntExtra(EXTRA_WHERE_FROM, 0);

        extraAudioTitle = getIntent().getStringExtra(EXTRA_AUDIO_TITLE);
        extraAudioTitle1 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE1);
        extraAudioTitle2 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE2);
        extraAudioTitle3 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE3);
        extraAudioTitle4 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE4);
        extraAudioTitle5 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE5);
        extraAudioTitle6 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE6);
        // startPlayerAction calls equals on this value, so the extra must be present or onCreate
        // throws.
        extraAudioPath = getIntent().getStringExtra(EXTRA_AUDIO_PATH);
        trackPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        isPlayerOnline = getIntent().getBooleanExtra(EXTRA_PLAYER_ONLINE_OFFLINE, false);

        // This sets lytDialogTimer, which the sleep button's listener reads on every tap.
        initTimerDialog();

        // The rate overlay must be wired before RateStarTime, because that timer's onFinish reads
        // lytDialogRate.
        RateStar();

        prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        prefEditor = prefs.edit();
        // "go" is written only after a submit or a store launch. Any other stored value, including
        // the default "no", schedules the delayed prompt again on each launch.
        if (!prefs.getString("hi", "no").equals("go")) {
            RateStarTime();
        }

        // Must be set before startPlayerAction, which registers mBroadcastReceiver on it.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        databaseHelper = new DatabaseHelper(getApplicationContext());
        favouriteList = databaseHelper.getFavouriteList();

        prefSettings = new PrefSettings(getApplicationContext());
        // Needs databaseHelper (isFavourite) and the Intent extras, both read above, because it
        // fills the views and the favourite icon right away.
        initializeViews();

        // The list must be in place before startPlayerAction, since broadcasts that follow the
        // play request use it for next and previous.
        buildNextList();
        startPlayerAction();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // With home-as-up enabled, the arrow arrives as android.R.id.home in
            // onOptionsItemSelected, which routes it to onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            TextView title = findViewById(R.id.toolbar_title);
            title.setText(R.string.titleList);
        }
    }

    /**
     * Wires the rate overlay's buttons and rating bar without showing it. Only the submit path and
     * a successful store launch mark the app as rated.
     */
    public void RateStar() {
        lytDialogRate = findViewById(R.id.lyt_dialog_rate);
        ConstraintLayout lyt_panel_view_rate = findViewById(R.id.lyt_panel_view_rate);
        LinearLayout lyt_panel_dialog_rate = findViewById(R.id.lyt_panel_dialog_rate);

        lyt_panel_view_rate.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        lyt_panel_dialog_rate.setBackgroundResource(R.drawable.bouton_exit);

        // An empty listener makes the overlay root clickable, so taps on the dimmed area are
        // consumed instead of reaching the player controls behind it.
        lytDialogRate.setOnClickListener(v -> {
        });

        findViewById(R.id.btnCancel).setOnClickListener(view -> showRateDialog(false));

        findViewById(R.id.submit).setOnClickListener(view -> {
            Utils.setRateApplication(getApplicationContext());
            // commit writes synchronously, so the flag is stored before the overlay closes and the
            // next onCreate skips RateStarTime.
            prefEditor.putString("hi", "go");
            prefEditor.commit();
            showRateDialog(false);

        });

        RatingBar simpleRatingBar = findViewById(R.id.ratingbar);
        simpleRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //play store url
                if (rating >= 3.f) {
                    String app_url = getApplicationContext().getPackageName();
                    try {
                        // The flag is required because the activity is started from the
                        // application context rather than from this activity.
                        getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + app_url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // These lines run only when the store activity launched. If
                        // ActivityNotFoundException is thrown, they are skipped and the app stays
                        // unrated.
                        prefEditor.putString("hi", "go");
                        prefEditor.commit();
                    } catch (ActivityNotFoundException anfe) {
                    }
                    showRateDialog(false);
                } else {
                    showRateDialog(false);
                }
            }
        });
    }

    public void RateStarTime() {
        // The stored rate time is in seconds, and 0 disables the prompt. For example, 30 becomes a
        // 30000 ms countdown that ticks every second but acts only in onFinish.
        if (applicationPrefs.getRateTime() != 0) {
            int timeInMilli = applicationPrefs.getRateTime() * 1000;
            isPlayerOnline = true;
            mCountDownTimer = new CountDownTimer(timeInMilli, 1000) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    // If the overlay is already visible, it is not shown a second time.
                    if (lytDialogRate.getVisibility() != View.VISIBLE) {
                        showRateDialog(true);
                    }
                }
            }.start();
        }
    }

    /**
     * Showing makes the overlay visible, slides its card up and fades the overlay from 0.1 to 1
     * over 300 ms. Hiding plays the reverse animations first.
     */
    private void showRateDialog(boolean show) {
        if (show) {
            lytDialogRate.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_rate));
            ObjectAnimator.ofFloat(lytDialogRate, "alpha", 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_rate));
            ObjectAnimator.ofFloat(lytDialogRate, "alpha", 1.0f, 0.1f).setDuration(300).start();
            // GONE is delayed by the same 300 ms as the animations so the slide and fade finish
            // before the view is removed from layout.
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogRate.setVisibility(View.GONE), 300);
        }
    }

    /**
     * Wires the offline overlay. A refresh button shows a spinner and hides the overlay after 500
     * ms once a network is found. A self-reposting runnable polls the connection every 2.5 s, and
     * the method ends by hiding the overlay.
     */
    public void initWifiDialog() {
        lytDialogWifi = findViewById(R.id.lyt_dialog_wifi);
        ConstraintLayout lyt_panel_view_wifi = findViewById(R.id.lyt_panel_view_wifi);
        LinearLayout lyt_panel_dialog_wifi = findViewById(R.id.lyt_panel_dialog_wifi);

        lyt_panel_view_wifi.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        lyt_panel_dialog_wifi.setBackgroundResource(R.drawable.bouton_exit);

        lytDialogWifi.setOnClickListener(v -> { });

        final LinearLayout progressBar = findViewById(R.id.progress_bar);

        // When there is still no connection, the spinner stays visible until the polling
        // runnable's next pass hides it.
        findViewById(R.id.refresh).setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);

            if (checkConnection()) {
                new Handler().postDelayed(() -> {
                    lytDialogWifi.setVisibility(View.GONE);
                }, 500);
            }
        });

        // Reposts itself every 2500 ms on the time handler whatever the result. The isFinishing
        // check only guards the spinner update, not the reposting.
        Runnable refresh = new Runnable() {
            public void run() {
                if (!checkConnection() && !isFinishing())  {
                    progressBar.setVisibility(View.GONE);
                }
                time.postDelayed(this, 2500);
            }
        };
        // A delay of 0 runs the first check on the next pass of the main loop rather than inline.
        time.postDelayed(refresh, 0);

        if (checkConnection()) {
            lytDialogWifi.setVisibility(View.GONE);
        }

        // Cancelling the offline overlay closes the whole player screen.
        findViewById(R.id.btn_cancel_wifi).setOnClickListener(view -> finish() );

        progressBar.setVisibility(View.GONE);

        if (!isFinishing()) {
            showWifiDialog(false);
        }
    }

    private void showWifiDialog(boolean show) {
        if (show) {
            lytDialogWifi.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_wifi));
            ObjectAnimator.ofFloat(lytDialogWifi, "alpha", 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_wifi));
            ObjectAnimator.ofFloat(lytDialogWifi, "alpha", 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogWifi.setVisibility(View.GONE), 300);
        }
    }

    /**
     * An active network of Wi-Fi or mobile type counts as connected without checking its state.
     * Any other type must be connected or connecting. No active network returns false.
     */
    private boolean checkConnection() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {

            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the receiver and sets the play button from the service's static isPlaying. If the
     * requested path equals the service's AUDIO_PATH, playback is left running and only the UI is
     * reattached.
     */
    private void startPlayerAction() {
        setPlayerRegisterReceiver();
        isPlayingViews(PlayerAudioService.isPlaying);

        if (!extraAudioPath.equals(PlayerAudioService.AUDIO_PATH)) {
            // The play is posted 500 ms after the stop. Because setPlayerService reads the
            // metadata fields when the post fires, the play carries their values at that moment.
            setPlayerService("ACTION_STOP");
            new Handler().postDelayed(() -> setPlayerService("ACTION_PLAY"), 500);
        }
    }

    private void initializeViews() {
        relative_pause = findViewById(R.id.icon_player_pause);
        trackTitle = findViewById(R.id.trackTitle);
        trackTitle1 = findViewById(R.id.trackTitle1);
        trackTitle2 = findViewById(R.id.trackTitle2);
        trackTitle3 = findViewById(R.id.trackTitle3);
        trackTitle4 = findViewById(R.id.trackTitle4);
        trackTitle5 = findViewById(R.id.trackTitle5);
        trackTitle6 = findViewById(R.id.trackTitle6);
        random = findViewById(R.id.random);
        repeat = findViewById(R.id.repeat_btn);
        seekbar = findViewById(R.id.seekbar);
        timeTotal = findViewById(R.id.timeTotal);
        timeCounter = findViewById(R.id.timeCounter);
        play = findViewById(R.id.play);
        loadingProgress = findViewById(R.id.loadingProgress);
        playLocked = findViewById(R.id.playLocked);
        unlockText = findViewById(R.id.unlockText);
        RelativeLayout previous = findViewById(R.id.previous);
        RelativeLayout next = findViewById(R.id.next);
        trackFavourite = findViewById(R.id.trackFavourite);
        sleepTime = findViewById(R.id.sleep);

        int yellow = getApplicationContext()
                .getResources().getColor(R.color.Star1);
        int color = getApplicationContext()
                .getResources().getColor(R.color.gnt_white);
        // The play icon is tinted white and the favourite icon tinted Star1, with SRC_ATOP keeping
        // each drawable's shape.
        play.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        trackFavourite.setColorFilter(yellow, PorterDuff.Mode.SRC_ATOP);

        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.top);

        // Titles 0, 1, 2, 3 and 5 go into text views. Entries 4 and 6 are image sources that Glide
        // caches on disk, showing the progress drawable when a load fails.
        trackTitle.setText(extraAudioTitle);
        trackTitle1.setText(extraAudioTitle1);
        trackTitle2.setText(extraAudioTitle2);
        trackTitle3.setText(extraAudioTitle3);
        trackTitle5.setText(extraAudioTitle5);

        Glide.with(getApplicationContext())
                .load(extraAudioTitle4)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.progress)
                .into(trackTitle4);

        Glide.with(getApplicationContext())
                .load(extraAudioTitle6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.progress)
                .into(trackTitle6);

        if (isFavourite()) {
            trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
        } else {
            trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
        }

        // Only the "on" icons are set here, so the layout's default icons stand for the off state
        // of the service's static flags.
        if (PlayerAudioService.isRepeat) {
            repeat.setImageResource(R.drawable.ic_repeat_on);
        }
        if (PlayerAudioService.isRandom) {
            random.setImageResource(R.drawable.ic_shuffle_on);
        }

        play.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            // The toggle is decided by the service's isPaused flag, not by the icon shown, so it
            // stays correct if the two ever disagree.
            if(!PlayerAudioService.isPaused) {
                setPlayerService("ACTION_PAUSE");
            } else {
                setPlayerService("ACTION_PLAY");
            }
        });

        // The dialog is rebuilt with the current track and position on each tap, so the reward
        // callback unlocks the track shown at tap time.
        playLocked.setOnClickListener(view -> {

            Utils.setAnimationViews(view);
            buildLockedDialog(extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4,
                    extraAudioTitle5, extraAudioTitle6, trackPosition);
            showLockedDialog(true);
        });

        // Only the request goes to the service here. The list index moves when an ACTION_NEXT
        // broadcast reaches mBroadcastReceiver.
        next.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            setPlayerService("ACTION_NEXT");
        });

        previous.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            setPlayerService("ACTION_PREVIOUS");
        });

        random.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            // The icon is set for the new state before the static flag is flipped, and
            // getNextTrack and getPreviousTrack read the same flag.
            if (PlayerAudioService.isRandom) {
                random.setImageResource(R.drawable.ic_shuffle);
            } else {
                random.setImageResource(R.drawable.ic_shuffle_on);
            }
            PlayerAudioService.isRandom = !PlayerAudioService.isRandom;
        });

        repeat.setOnClickListener(view -> {
            Utils.setAnimationViews(view);

            if (PlayerAudioService.isRepeat) {
                repeat.setImageResource(R.drawable.ic_repeat_off);
            } else {
                repeat.setImageResource(R.drawable.ic_repeat_on);
            }
            PlayerAudioService.isRepeat = !PlayerAudioService.isRepeat;
        });

        // Any source code other than 0 or 1, such as 2, leaves the favourite button with no click
        // listener.
        switch (whereAudioFrom) {
            case 0:
                trackFavourite.setOnClickListener(view -> {
                    Utils.setAnimationViews(view);

                    // isFavourite queries the database again, so the toggle reflects what is
                    // stored at click time, not the icon.
                    if(isFavourite()) {
                        trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
                        databaseHelper.deleteFavourite(extraAudioTitle, extraAudioTitle1, extraAudioTitle2,
                                extraAudioTitle3, extraAudioTitle4,
                                extraAudioTitle5, extraAudioTitle6, extraAudioPath);
                        Toast.makeText(getApplicationContext(), getString(R.string.remove_favourite) + " " +
                                        extraAudioTitle + " " + getString(R.string.remove_favourite_from),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
                        databaseHelper.addFavourite(extraAudioTitle, extraAudioTitle1, extraAudioTitle2,
                                extraAudioTitle3, extraAudioTitle4,
                                extraAudioTitle5, extraAudioTitle6, extraAudioPath);
                        Toast.makeText(getApplicationContext(), getString(R.string.add_favourite) + " " +
                                        extraAudioTitle + " " + getString(R.string.add_favourite_to),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 1:
                trackFavourite.setOnClickListener(view -> {
                    Utils.setAnimationViews(view);
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.favourite_blocked), Toast.LENGTH_SHORT).show();
                });
                break;
        }

        sleepTime.setOnClickListener(view -> {
            Utils.setAnimationViews(sleepTime);
            // The tap is ignored while the timer overlay is up. Otherwise showTimerDialog(true) is
            // handed to showInterstitial as its callback.
            if (lytDialogTimer.getVisibility() != View.VISIBLE) {
                adManager.showInterstitial(view, () -> showTimerDialog(true));
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags are sent. Progress set by the ACTION_AUDIO_LENGTH handler would
                // otherwise be sent straight back as a seek.
                if(b) {
                    // The value is in the same unit as the total from ACTION_AUDIO_LENGTH, which
                    // this screen formats as seconds.
                    seekBarBroadcast(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Every action carries the full current metadata, read from the fields at call time.
     */
    private void setPlayerService(String extraActionName) {
        PlayerAudioService.startAction(getApplicationContext(), extraActionName, extraAudioTitle, extraAudioTitle1,
                extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, extraAudioPath);
    }

    /**
     * Reloads the favourites and matches each getAllFavourite value against title plus path. For
     * example, title "A" and path "x.mp3" match "Ax.mp3". Any match gives true, and a null list
     * gives false.
     */
    private boolean isFavourite() {
        favouriteList = databaseHelper.getFavouriteList();
        boolean isFavourite = false;

        if (favouriteList != null) {
            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).getAllFavourite().equals(extraAudioTitle + extraAudioPath)) {
                    isFavourite = true;
                }
            }
        }
        return isFavourite;
    }

    /**
     * Resets the locked overlay to its watch state and registers reward callbacks that capture the
     * arguments. Earning the reward saves an unlock for that position and plays that list entry.
     */
    private void buildLockedDialog(String trackTitle, String trackTitle1, String trackTitle2, String trackTitle3, String trackTitle4,
                                   String trackTitle5, String trackTitle6, int position) {

        // showLockedDialog dereferences this field, so the dialog must be built before it is
        // shown, as the playLocked listener does.
        lytDialogLocked = findViewById(R.id.lyt_dialog_locked);

        ConstraintLayout lyt_panel_view_locked = findViewById(R.id.lyt_panel_view_locked);
        LinearLayout lyt_panel_dialog_locked = findViewById(R.id.lyt_panel_dialog_locked);

        lyt_panel_view_locked.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));

        lytDialogLocked.setOnClickListener(v -> { });

        LinearLayout lnr_watch = findViewById(R.id.lnr_watch);
        LinearLayout lnr_loading = findViewById(R.id.lnr_loading);

        lnr_watch.setVisibility(View.VISIBLE);
        lnr_loading.setVisibility(View.GONE);
        lnr_watch.setClickable(true);

        // The button swaps to the loading row and is made unclickable so repeated taps do not
        // request several reward videos while one loads.
        lnr_watch.setOnClickListener(view -> {
            lnr_watch.setVisibility(View.GONE);
            lnr_loading.setVisibility(View.VISIBLE);
            lnr_watch.setClickable(false);

            if(adManager != null) {
                adManager.buildRewardVideo();
            } else {
                if (!isFinishing()) {
                    showLockedDialog(false);
                }
            }
        });

        if(adManager != null) {
            adManager.setOnRewardAdapter(new OnRewardAdapter() {
                @Override
                public void onAdapterRewardLoaded() {
                    // The video is shown as soon as the adapter reports it loaded.
                    adManager.showRewardVideo();
                }

                @Override
                public void onAdapterEarnedReward() {
                    // Saves the unlock keyed by the track and position. Navigation later compares
                    // getAudioRewardVideo's result with the index to skip the lock.
                    prefSettings.setAudioRewardVideo(trackTitle, trackTitle1, trackTitle2,
                            trackTitle3, trackTitle4, trackTitle5, trackTitle6, position);

                    // position here is the method parameter captured when the dialog was built,
                    // not trackPosition. The unlocked track is the one that was shown when the
                    // user tapped the lock, even if trackPosition moved since.
                    String tracks = audioModels.get(position).getTrackName();
                    String tracks1 = audioModels.get(position).getTrackName1();
                    String tracks2 = audioModels.get(position).getTrackName2();
                    String tracks3 = audioModels.get(position).getTrackName3();
                    String tracks4 = audioModels.get(position).getTrackName4();
                    String tracks5 = audioModels.get(position).getTrackName5();
                    String tracks6 = audioModels.get(position).getTrackName6();
                    String tracksUrl = audioModels.get(position).getTrackPath();

                    // Restores the normal play button, then starts the unlocked entry directly
                    // with its own metadata rather than the current fields.
                    isTrackLockedViews(false);

                    PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", tracks, tracks1,
                            tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);

                    if (!isFinishing()) {
                        showLockedDialog(false);
                    }
                }

                @Override
                public void onAdapterRewardFailed(String s) {
                    // After a failure the overlay closes, and the next playLocked tap rebuilds it
                    // in its watch state.
                    Toast.makeText(getApplicationContext(), "Failed to load reward video, try again !",
                            Toast.LENGTH_SHORT).show();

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

    View lytDialogLocked;
    private void showLockedDialog(boolean show) {
        if (show) {
            lytDialogLocked.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_locked));
            ObjectAnimator.ofFloat(lytDialogLocked, "alpha", 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_locked));
            ObjectAnimator.ofFloat(lytDialogLocked, "alpha", 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogLocked.setVisibility(View.GONE), 300);
        }
    }

    /**
     * Registers ten action names on the local manager, so only in-process broadcasts reach
     * mBroadcastReceiver. ACTION_SEEK_TO, sent by seekBarBroadcast, is not among them.
     */
    private void setPlayerRegisterReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();

        localIntentFilter.addAction("ACTION_LOADED");

        localIntentFilter.addAction("ACTION_ERROR");

        localIntentFilter.addAction("ACTION_BUFFERING");

        localIntentFilter.addAction("ACTION_AUDIO_LENGTH");

        localIntentFilter.addAction("ACTION_PLAY");

        localIntentFilter.addAction("ACTION_PAUSE");

        localIntentFilter.addAction("ACTION_LOCKED");

        localIntentFilter.addAction("ACTION_PREVIOUS");

        localIntentFilter.addAction("ACTION_NEXT");

        localIntentFilter.addAction("ACTION_STOP");

        broadcastManager.registerReceiver(mBroadcastReceiver, localIntentFilter);
    }

    /**
     * Reads the ACTION_PAYLOAD extra once per event. Only the audio-length case uses it, as the
     * current position.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentActions = intent.getAction();
            String extras = intent.getStringExtra("ACTION_PAYLOAD");

            if (intentActions != null) {
                switch (intentActions) {
                    // A loaded track hides the spinner and shows the pause icon, subject to the
                    // service's isPaused flag in isPlayingViews.
                    case "ACTION_LOADED":
                        loadingProgress.setVisibility(View.GONE);
                        isPlayingViews(true);
                        break;
                    // An error leaves the spinner visible and the play icon shown.
                    case "ACTION_ERROR":
                        loadingProgress.setVisibility(View.VISIBLE);
                        isPlayingViews(false);
                        break;
                    case "ACTION_PLAY":
                        // The UI switches only if the service's static isPlaying is already true.
                        // Otherwise it waits for ACTION_LOADED.
                        if (PlayerAudioService.isPlaying) {
                            loadingProgress.setVisibility(View.GONE);
                            isPlayingViews(true);
                        }
                        break;
                    case "ACTION_PAUSE":
                        isPlayingViews(false);
                        break;
                    case "ACTION_NEXT":
                        try {
                            // Sources 0 and 2 step through audioModels and source 1 through
                            // favourites. The returns leave onReceive directly, and exceptions
                            // from the step are discarded.
                            switch (whereAudioFrom) {
                                case 0:
                                case 2:
                                    getNextTrack();
                                    return;
                                case 1:
                                    getNextTrackFavourite();
                                    return;
                            }
                        } catch (Exception e) { }
                        break;
                    case "ACTION_PREVIOUS":
                        try {
                            switch (whereAudioFrom) {
                                case 0:
                                case 2:
                                    getPreviousTrack();
                                    return;
                                case 1:
                                    getPreviousTrackFavourite();
                                    return;
                            }
                        } catch (Exception e) { }
                        break;
                    // The payload is the position and "total" is the length. For example, payload
                    // "75" and total "200" set max 200 and progress 75, showing "03:20" and
                    // "01:15".
                    case "ACTION_AUDIO_LENGTH":
                        try {
                            int position = 0;
                            // A missing payload keeps position 0 instead of failing the parse.
                            if (extras != null) {
                                position = Integer.parseInt(extras);
                            }
                            // A missing total becomes a NullPointerException, and a non-numeric
                            // one a NumberFormatException. The catch resets the bar and both times
                            // to zero.
                            int total = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("total")));
                            seekbar.setMax(total);
                            seekbar.setProgress(position);
                            timeTotal.setText(getTimeFromSec(total));
                            timeCounter.setText(getTimeFromSec(position));
                        } catch (Exception exception) {
                            seekbar.setProgress(0);
                            timeTotal.setText("00:00");
                            timeCounter.setText("00:00");
                        }
                        break;
                }
            }
        }
    };

    /**
     * Sends the chosen seek position to the player service.
     */
    private void seekBarBroadcast(String progress) {
        // Sent through the same local manager, so only in-process receivers registered for
        // ACTION_SEEK_TO get the position.
        Intent intent = new Intent("ACTION_SEEK_TO");
        intent.putExtra("ACTION_PAYLOAD", progress);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Wires the sleep-timer overlay. Its seekbar stores the chosen minutes, and set, stop and
     * cancel each act 300 ms after the tap through Utils.postDelayed.
     */
    public void initTimerDialog() {

        lytDialogTimer = findViewById(R.id.lyt_dialog_timer);

        ConstraintLayout lyt_panel_view_timer = findViewById(R.id.lyt_panel_view_timer);
        LinearLayout lyt_panel_dialog_timer = findViewById(R.id.lyt_panel_dialog_timer);
        TextView txt_minutes = findViewById(R.id.txt_minutes);

        lyt_panel_view_timer.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        lyt_panel_dialog_timer.setBackgroundResource(R.drawable.bouton_exit);

        lyt_panel_view_timer.setOnClickListener(v -> { });

        //seekbar timer

        SeekBar seekBarTime = findViewById(R.id.seek_bar_timer);

        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs for every change, including programmatic ones. If the bar reaches 0,
                // startTimer gets 0 and CountDownTimer calls onFinish at once, stopping the
                // service.
                txt_minutes.setText(i + " " + getString(R.string.dialogue_min));
                minutes = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        TextView list_text = findViewById(R.id.list_text);
        TextView list_text1 = findViewById(R.id.list_text1);
        ImageView img = findViewById(R.id.img);

        //btns

        findViewById(R.id.btn_cancel_timer).setOnClickListener(view -> Utils.postDelayed(() -> showTimerDialog(false), 300));

        // Hides the overlay, switches the sleep row to its countdown text and icon, then starts a
        // timer for the stored minutes.
        findViewById(R.id.btn_set_timer).setOnClickListener(v -> Utils.postDelayed(() -> {
            showTimerDialog(false);

            list_text.setVisibility(View.GONE);

            img.setBackgroundResource(R.drawable.ic_timelapse);
            list_text1.setText(R.string.dialogue_alarm_countdown);

            startTimer(minutes);
        }, 300));

        // Restores the sleep row's idle text and icon and cancels the stored timer.
        findViewById(R.id.btn_stop_timer).setOnClickListener(v -> Utils.postDelayed(() -> {
            showTimerDialog(false);

            list_text.setVisibility(View.VISIBLE);

            list_text1.setText(R.string.dialogue_alarm_title);

            img.setBackgroundResource(R.drawable.ic_sleep_time);
            stopTimer();
        }, 300));
    }

    /**
     * Same show and hide sequence as the rate overlay: a 300 ms slide and fade, then GONE after
     * the delay.
     */
    private void showTimerDialog(boolean show) {
        if (show) {
            lytDialogTimer.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_timer));
            ObjectAnimator.ofFloat(lytDialogTimer, "alpha", 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_timer));
            ObjectAnimator.ofFloat(lytDialogTimer, "alpha", 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogTimer.setVisibility(View.GONE), 300);
        }
    }

    /**
     * Converts minutes to seconds, for example 15 minutes to 900 s, which setCountDownTimer turns
     * into 900000 ms. The first onTick, arriving shortly after start, switches the overlay to its
     * running layout.
     */
    private void startTimer(long min) {
        setCountDownTimer(min * 60);
        showSetTimerButton(true);
        sleepTime.setImageResource(R.drawable.ic_alarm_on);
        mCountDownTimer.start();
    }

    /**
     * Cancels whatever timer mCountDownTimer holds and returns the overlay and sleep icon to the
     * idle state.
     */
    private void stopTimer() {
        TextView txt_timer = findViewById(R.id.txt_timer);
        mCountDownTimer.cancel();
        showSetTimerButton(true);
        sleepTime.setImageResource(R.drawable.ic_alarm_off);
        txt_timer.setText("00:00:00");
    }

    /**
     * Builds but does not start the timer. Each tick shows the remaining whole seconds, so 899500
     * ms becomes 899 after integer division.
     */
    private void setCountDownTimer(long totalSeconds) {
        TextView txt_timer = findViewById(R.id.txt_timer);
        mCountDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                txt_timer.setText(Utils.formatSeconds(millisUntilFinished / 1000));
                // Ticks only occur with time left, so in practice this keeps the running layout
                // with the stop button.
                if (millisUntilFinished > 0) {
                    showSetTimerButton(false);
                } else {
                    showSetTimerButton(true);
                }

                Log.d(TAG, "seconds remaining: " + millisUntilFinished / 1000);
            }
            public void onFinish() {
                txt_timer.setText("00:00:00");
                showSetTimerButton(true);

                // The stop is sent only when the service is running, because startService on a
                // stopped service would create it just to stop it.
                if (isServiceRunning()) {
                    Intent i = new Intent(ActivityPlayer.this, PlayerAudioService.class);
                    i.setAction("ACTION_STOP");
                    startService(i);
                }
            }
        };
    }

    /**
     * true shows the set button and minute seekbar. false shows the stop button and countdown
     * text.
     */
    private void showSetTimerButton(boolean show) {
        LinearLayout btn_set_timer = findViewById(R.id.btn_set_timer);
        LinearLayout btn_stop_timer = findViewById(R.id.btn_stop_timer);
        TextView txt_timer = findViewById(R.id.txt_timer);
        LinearLayout lyt_seekbar_timer = findViewById(R.id.lyt_seekbar_timer);

        if (show) {
            btn_set_timer.setVisibility(View.VISIBLE);
            btn_stop_timer.setVisibility(View.GONE);
            txt_timer.setVisibility(View.GONE);
            lyt_seekbar_timer.setVisibility(View.VISIBLE);
        } else {
            btn_set_timer.setVisibility(View.GONE);
            btn_stop_timer.setVisibility(View.VISIBLE);
            txt_timer.setVisibility(View.VISIBLE);
            lyt_seekbar_timer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks through running services for one whose class name equals PlayerAudioService's.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlayerAudioService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void isPlayingViews(boolean isPlaying) {
        // The pause icon needs both the caller's flag and the service's static isPaused to be
        // false. Otherwise the play icon and the pause overlay show.
        if(isPlaying && !PlayerAudioService.isPaused) {
            play.setImageResource(R.drawable.ic_pause);
            relative_pause.setVisibility(View.GONE);
        } else {
            play.setImageResource(R.drawable.ic_play);
            relative_pause.setVisibility(View.VISIBLE);
        }
    }

    private void isTrackLockedViews(boolean isTrackLocked) {
        if (isTrackLocked) {
            play.setVisibility(View.GONE);
            playLocked.setVisibility(View.VISIBLE);
            unlockText.setVisibility(View.VISIBLE);
        } else {
            play.setVisibility(View.VISIBLE);
            playLocked.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the unlock text's space, so the layout does not
            // shift between locked and unlocked tracks.
            unlockText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Zeroes the seekbar and both time labels and shows the play state.
     */
    private void resetSeekbarCount() {
        seekbar.setProgress(0);
        timeTotal.setText("00:00");
        timeCounter.setText("00:00");
        isPlayingViews(false);
    }

    private void buildNextList() {

        // Only source 0 receives the shared play list. Other sources keep whatever audioModels
        // already holds.
        if (whereAudioFrom == 0) {
            audioModels = ActivityList.totalPlayList;
        }

    }

    /**
     * Advances one step, or jumps to a random index with shuffle on, which may be the same index.
     * At the last index with shuffle off, for example position 4 of 5, nothing is sent, but
     * checkAndUpdateInfo still runs.
     */
    private void getNextTrack() {
        if (audioModels != null) {
            try {
                if (PlayerAudioService.isRandom || trackPosition < audioModels.size() - 1) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(audioModels.size());
                    } else {
                        trackPosition = trackPosition + 1;
                    }

                    String tracks = audioModels.get(trackPosition).getTrackName();
                    String tracks1 = audioModels.get(trackPosition).getTrackName1();
                    String tracks2 = audioModels.get(trackPosition).getTrackName2();
                    String tracks3 = audioModels.get(trackPosition).getTrackName3();
                    String tracks4 = audioModels.get(trackPosition).getTrackName4();
                    String tracks5 = audioModels.get(trackPosition).getTrackName5();
                    String tracks6 = audioModels.get(trackPosition).getTrackName6();
                    String tracksUrl = audioModels.get(trackPosition).getTrackPath();
                    boolean isLocked = audioModels.get(trackPosition).isLocked();

                    // The saved position comes from a reward unlock for these details. When it
                    // equals the new index, the track plays even though the model marks it locked.
                    int savedPosition = prefSettings.getAudioRewardVideo(tracks, tracks1, tracks2, tracks3, tracks4,
                            tracks5, tracks6, trackPosition);

                    if(savedPosition == trackPosition) {
                        isLocked = false;
                    }

                    // A locked track stops the service with that track's metadata and shows the
                    // lock button. An unlocked one is played.
                    if (isLocked) {

                        isTrackLockedViews(true);
                        isTrackLocked = true;
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_STOP", tracks, tracks1,
                                tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);

                    } else {

                        isTrackLocked = false;
                        isTrackLockedViews(false);
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", tracks, tracks1,
                                tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);
                    }
                }
            } catch (Exception e) {
                // Errors such as an empty list in shuffle mode or an index past the end are
                // printed and the position change may remain.
                e.printStackTrace();
            }
            // Runs whether or not a track was sent, refreshing the screen from the service's
            // statics.
            checkAndUpdateInfo();
        }
    }

    private void getPreviousTrack() {
        if (audioModels != null) {
            try {
                // The guard applies in shuffle mode too, so at index 0 previous does nothing even
                // with shuffle on.
                if (trackPosition > 0) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(audioModels.size());
                    } else {
                        trackPosition = trackPosition - 1;
                    }

                    String tracks = audioModels.get(trackPosition).getTrackName();
                    String tracks1 = audioModels.get(trackPosition).getTrackName1();
                    String tracks2 = audioModels.get(trackPosition).getTrackName2();
                    String tracks3 = audioModels.get(trackPosition).getTrackName3();
                    String tracks4 = audioModels.get(trackPosition).getTrackName4();
                    String tracks5 = audioModels.get(trackPosition).getTrackName5();
                    String tracks6 = audioModels.get(trackPosition).getTrackName6();
                    String tracksUrl = audioModels.get(trackPosition).getTrackPath();
                    boolean isLocked = audioModels.get(trackPosition).isLocked();

                    int savedPosition = prefSettings.getAudioRewardVideo(tracks, tracks1, tracks2, tracks3, tracks4,
                            tracks5, tracks6, trackPosition);

                    if(savedPosition == trackPosition) {
                        isLocked = false;
                    }

                    if (isLocked) {

                        isTrackLockedViews(true);
                        isTrackLocked = true;
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_STOP", tracks, tracks1,
                                tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);

                    } else {

                        isTrackLockedViews(false);
                        isTrackLocked = false;
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", tracks, tracks1,
                                tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkAndUpdateInfo();
        }
    }

    /**
     * Same stepping rules as getNextTrack over the favourites, with no lock check. Every chosen
     * favourite is played.
     */
    private void getNextTrackFavourite() {
        if (favouriteList != null) {
            try {
                if (PlayerAudioService.isRandom || trackPosition < favouriteList.size() - 1) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(favouriteList.size());
                    } else {
                        trackPosition = trackPosition + 1;
                    }

                    String tracks = favouriteList.get(trackPosition).getTrackName();
                    String tracks1 = favouriteList.get(trackPosition).getTrackName1();
                    String tracks2 = favouriteList.get(trackPosition).getTrackName2();
                    String tracks3 = favouriteList.get(trackPosition).getTrackName3();
                    String tracks4 = favouriteList.get(trackPosition).getTrackName4();
                    String tracks5 = favouriteList.get(trackPosition).getTrackName5();
                    String tracks6 = favouriteList.get(trackPosition).getTrackName6();
                    String tracksUrl = favouriteList.get(trackPosition).getTrackPath();

                    PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", tracks, tracks1,
                            tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkAndUpdateInfo();
        }
    }

    /**
     * Mirror of getPreviousTrack over the favourites. Index 0 blocks the move, and shuffle picks
     * any index from 1 upward.
     */
    private void getPreviousTrackFavourite() {
        if (favouriteList != null) {
            try {
                if (trackPosition > 0) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(favouriteList.size());
                    } else {
                        trackPosition = trackPosition - 1;
                    }

                    String tracks = favouriteList.get(trackPosition).getTrackName();
                    String tracks1 = favouriteList.get(trackPosition).getTrackName1();
                    String tracks2 = favouriteList.get(trackPosition).getTrackName2();
                    String tracks3 = favouriteList.get(trackPosition).getTrackName3();
                    String tracks4 = favouriteList.get(trackPosition).getTrackName4();
                    String tracks5 = favouriteList.get(trackPosition).getTrackName5();
                    String tracks6 = favouriteList.get(trackPosition).getTrackName6();
                    String tracksUrl = favouriteList.get(trackPosition).getTrackPath();

                    PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", tracks, tracks1,
                            tracks2, tracks3, tracks4, tracks5, tracks6, tracksUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkAndUpdateInfo();
        }
    }

    private void checkAndUpdateInfo() {
        // After 100 ms, copies the service's static track fields into this screen's fields and
        // redraws. Later actions, favourite toggles and path comparisons then use whatever the
        // service held when this block ran.
        new Handler().postDelayed(() -> {
            extraAudioTitle = PlayerAudioService.AUDIO_NAME;
            extraAudioTitle1 = PlayerAudioService.AUDIO_NAME1;
            extraAudioTitle2 = PlayerAudioService.AUDIO_NAME2;
            extraAudioTitle3 = PlayerAudioService.AUDIO_NAME3;
            extraAudioTitle4 = PlayerAudioService.AUDIO_NAME4;
            extraAudioTitle5 = PlayerAudioService.AUDIO_NAME5;
            extraAudioTitle6 = PlayerAudioService.AUDIO_NAME6;
            extraAudioPath = PlayerAudioService.AUDIO_PATH;

            trackTitle.setText(extraAudioTitle);
            trackTitle1.setText(extraAudioTitle1);
            trackTitle2.setText(extraAudioTitle2);
            trackTitle5.setText(extraAudioTitle5);
            trackTitle3.setText(extraAudioTitle3);

            Glide.with(getApplicationContext())
                    .load(extraAudioTitle4)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.progress)
                    .into(trackTitle4);

            Glide.with(getApplicationContext())
                    .load(extraAudioTitle6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.progress)
                    .into(trackTitle6);

            // The favourite icon is rechecked because the new track may have a different stored
            // state.
            if (isFavourite()) {
                trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
            } else {
                trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
            }
        }, 100);
    }

    /**
     * Returns 0 to size minus 1. A size of 0 throws IllegalArgumentException, which the navigation
     * methods' try blocks catch.
     */
    private int getRandom(int size) {
        return new Random().nextInt(size);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity first, and the unregister below still runs in the
        // same call.
        super.onBackPressed();
        // The receiver registered in startPlayerAction is removed on back navigation, including
        // the toolbar home button, and at destroy.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void slideUp(View view) {
        // Starts the view one mainPly height below its place and moves it up over 300 ms. If
        // mainPly has not been laid out, its height is 0 and the card appears without moving.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0, 0, findViewById(R.id.mainPly).getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0, 0, 0, findViewById(R.id.mainPly).getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate:
                // Rate and share need isOnline. Without a connection a centred toast is shown
                // instead, and the item is still consumed.
                if (isOnline()) {
                    Utils.setRateApplication(getApplicationContext());
                } else {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "No Internet Connection..",
                            Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Utils.setShareApplication(getApplicationContext());
                } else {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "No Internet Connection..",
                            Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                return true;
            case R.id.privacy:
                // CLEAR_TOP reuses an existing instance of that screen in the task by clearing
                // activities above it.
                Intent intent = new Intent(getApplicationContext(), FragmentWebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the database with the activity context and reloads favourites. Changes made on
        // other screens then line up with the indices favourites navigation uses.
        databaseHelper = new DatabaseHelper(this);
        favouriteList = databaseHelper.getFavouriteList();

        try {
            // Banner errors are discarded so a failing ad never stops the screen from resuming.
            adManager.buildBanner();
        } catch (Exception e) {
        }
    }

    //check if online
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Counts any active network that is connected or connecting. checkConnection also accepts
        // Wi-Fi or mobile networks regardless of state.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives "01:02:05" and 75
     * gives "01:15".
     */
    public String getTimeFromSec(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        String time;
        // The hours field is dropped under one hour, so short tracks show mm:ss and longer ones
        // hh:mm:ss.
        if (hours == 0) {

            time = String.format("%02d", minutes) + ":" + String.format("%02d", secs);
        } else {

            time = String.format("%02d", hours) + ":" + String.format("%02d", minutes)
                    + ":" + String.format("%02d", secs);
        }
        return time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers exits that skip onBackPressed, such as the system finishing the activity.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        try {
            // Banner teardown errors are discarded so they cannot interrupt destruction.
            adManager.onDestroyBanner();
        } catch (Exception e) {
        }
    }
}
