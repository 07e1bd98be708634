/*
 * Shows the player screen for one audio item and drives a background playback service through
 * static start calls and local broadcasts. onCreate reads the item's text fields, image sources,
 * path, list position and source code from the launching intent, wires the rate, connection,
 * locked-track and sleep-timer overlays, then registers a receiver and, when the service holds a
 * different path, sends a stop and then a play. The service answers with broadcasts that update
 * the play button, seek bar and time labels. Its previous and next broadcasts make this screen
 * pick a neighbouring or random entry from the online play list or the favourites list and start
 * it. Playback flags and the current item's fields live in static fields of PlayerAudioService,
 * which this screen both reads and toggles. Each overlay is a plain view that slides its card up
 * and fades in to show, and slides down, fades and turns GONE after 300 ms to hide.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivorio.dev540689.app559100.AdManager.AdManager;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnRewardAdapter;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.Helper.DatabaseHelperFav;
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

public class ActivityPlayerOnline extends AppCompatActivity {

    /**
     * Log tag used by the sleep-timer tick logging.
     */
    private static final String TAG = "ActivityPlayerOnline";
    /**
     * Name of the private preferences file whose "hi" key decides whether the rate countdown runs;
     * the value "go" switches it off.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Intent extra keys for the item's seven display fields. Callers must use these constants,
     * because the key strings are read back verbatim in onCreate.
     */
    public static final String EXTRA_AUDIO_TITLE = "EXTRA_AUDIO_TITLE";
    public static final String EXTRA_AUDIO_TITLE1 = "EXTRA_AUDIO_TITLE1";
    public static final String EXTRA_AUDIO_TITLE2 = "EXTRA_AUDIO_TITLE2";
    public static final String EXTRA_AUDIO_TITLE3 = "EXTRA_AUDIO_TITLE3";
    public static final String EXTRA_AUDIO_TITLE4 = "EXTRA_AUDIO_TITLE4";
    public static final String EXTRA_AUDIO_TITLE5 = "EXTRA_AUDIO_TITLE5";
    public static final String EXTRA_AUDIO_TITLE6 = "EXTRA_AUDIO_TITLE6";
    /**
     * The key string is "EXTRA_AUDIO", not the constant's name, so senders must pass the constant
     * rather than a literal.
     */
    public static final String EXTRA_AUDIO_PATH = "EXTRA_AUDIO";
    /**
     * Index of the item in whichever list the screen navigates: the online play list for sources 0
     * and 2, and the favourites list for source 1.
     */
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    /**
     * The key string is "EXTRA_JSON_NAME". The int stored under it selects favourite handling and
     * which list previous and next walk.
     */
    public static final String EXTRA_WHERE_FROM = "EXTRA_JSON_NAME";
    public static final String EXTRA_PLAYER_ONLINE_OFFLINE = "EXTRA_PLAYER_ONLINE_OFFLINE";
    /**
     * The interstitial is built in onCreate, the banner in each onResume and torn down in
     * onDestroy. The rewarded video is requested from the locked-track overlay.
     */
    private AdManager adManager;
    private DatabaseHelperFav databaseHelper;
    /**
     * Reloaded in onCreate, in every onResume and inside every isFavourite call, so it reflects
     * the database at the last of those calls.
     */
    private ArrayList<AudioFavourite> favouriteList;
    private ApplicationPrefs applicationPrefs;
    /**
     * The single local channel for both directions: service events arrive through
     * mBroadcastReceiver and seek requests go out through seekBarBroadcast.
     */
    private LocalBroadcastManager broadcastManager = null;
    private PrefSettings prefSettings;

    /**
     * trackTitle4 and trackTitle6 are images loaded by Glide from the fourth and sixth extras;
     * trackFavourite toggles between the bookmarked and unbookmarked icons.
     */
    private ImageView trackTitle4, trackTitle6, trackFavourite;
    /**
     * Text views for the first, second, third, fourth and sixth of the seven extras; slots 4 and 6
     * are images.
     */
    private TextView trackTitle, trackTitle1, trackTitle2, trackTitle3, trackTitle5;
    private TextView timeTotal, timeCounter;
    private ImageView play, random, repeat, playLocked, sleepTime;
    private AppCompatSeekBar seekbar;
    private LinearLayout unlockText;
    private ProgressBar loadingProgress;
    private RelativeLayout relative_pause;

    /**
     * These start as the intent extras. checkAndUpdateInfo overwrites them with the service's
     * current item after every navigation, and setPlayerService and the favourite toggle always
     * act on the values held here.
     */
    private String extraAudioTitle;
    private String extraAudioTitle1;
    private String extraAudioTitle2;
    private String extraAudioTitle3;
    private String extraAudioTitle4;
    private String extraAudioTitle5;
    private String extraAudioTitle6;
    private String extraAudioPath;
    /**
     * Moved by the next and previous methods; buildLockedDialog captures it when the locked
     * overlay opens.
     */
    private int trackPosition;
    /**
     * 0 means the online list and enables favouriting, 1 means favourites and blocks the favourite
     * button, and 2 navigates the list with no favourite listener. The default is 0.
     */
    private int whereAudioFrom;
    /**
     * Read from the intent, but RateStarTime sets it to true before testing it, so the rate
     * countdown does not depend on the intent value.
     */
    private boolean isPlayerOnline = false;
    /**
     * Set by list navigation to match whether the item it reached was shown as locked.
     */
    private boolean isTrackLocked;
    /**
     * Starts empty. buildNextList replaces it with ActivityListOnline.playList only when the
     * source is 0; for other sources this empty list stays.
     */
    private List<AudioModels> audioModels = new ArrayList<>();

    /**
     * Loaded in initializeViews.
     */
    private Animation top, bottom;

    /**
     * Created during field initialisation, so it is bound to the main thread. It carries the
     * two-and-a-half-second connection poll, and onDestroy removes every callback on it.
     */
    Handler time = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, including those of all four overlays
        // and mainPly, which the slide animations measure.
        setContentView(R.layout.activity_player);

        adManager = new AdManager(this);
        adManager.buildInterstitial();
        applicationPrefs = new ApplicationPrefs(getApplicationContext());

        // A missing extra gives 0, so an unmarked launch behaves like the online list.
        whereAudioFrom = getIntent().getIntExtra(EXTRA_WHERE_FROM, 0);
        extraAudioTitle = getIntent().getStringExtra(EXTRA_AUDIO_TITLE);
        extraAudioTitle1 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE1);
        extraAudioTitle2 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE2);
        extraAudioTitle3 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE3);
        extraAudioTitle4 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE4);
        extraAudioTitle5 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE5);
        extraAudioTitle6 = getIntent().getStringExtra(EXTRA_AUDIO_TITLE6);


        // Must not be null: startPlayerAction calls equals on it directly, so a launch without
        // this extra throws.
        extraAudioPath = getIntent().getStringExtra(EXTRA_AUDIO_PATH);
        // Defaults to index 0 when absent.
        trackPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        isPlayerOnline = getIntent().getBooleanExtra(EXTRA_PLAYER_ONLINE_OFFLINE, false);


        broadcastManager = LocalBroadcastManager.getInstance(this);
        databaseHelper = new DatabaseHelperFav(getApplicationContext());
        // Loads the favourites list; favourite navigation uses it when the source is 1.
        favouriteList = databaseHelper.getFavouriteList();
        prefSettings = new PrefSettings(getApplicationContext());

        RateStar();
        initWifiDialog();
        prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        prefEditor = prefs.edit();
        // The default "no" means a fresh install starts the countdown. Submitting from the
        // overlay, or a rating of three or more that opens the store, writes "go", which skips it
        // from then on.
        if (!prefs.getString("hi", "no").equals("go")) RateStarTime();

        initializeViews();
        // Must run before any navigation broadcast, because getNextTrack and getPreviousTrack read
        // audioModels.
        buildNextList();
        initTimerDialog();
        // Last of the setup steps, so the receiver and all views exist before the service is asked
        // to act.
        startPlayerAction();
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The home arrow set up here is handled in onOptionsItemSelected, which routes it to
        // onBackPressed.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.text_Player);
        }
    }

    /**
     * Root of the rate overlay. The rate countdown checks its visibility so it does not animate an
     * overlay that is already on screen.
     */
    View lytDialogRate;

    ////////////////////// rate star //////////////////////////////////////////////
    public void RateStar() {

        // Only wires the rate overlay's panels and listeners; the overlay is shown later by the
        // countdown through showRateDialog(true).
        lytDialogRate = findViewById(R.id.lyt_dialog_rate);
        ConstraintLayout lytPanelViewRate = findViewById(R.id.lyt_panel_view_rate);
        LinearLayout lytPanelDialogRate = findViewById(R.id.lyt_panel_dialog_rate);

        final int defaultThemeColor = getResources().getColor(R.color.semiTransparentColor);

        lytPanelViewRate.setBackgroundColor(defaultThemeColor);
        lytPanelDialogRate.setBackgroundResource(R.drawable.bouton_exit);

        lytDialogRate.setOnClickListener((v) -> {
        }); // prevent touch on background

        ConstraintLayout cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(v -> showRateDialog(false));

        LinearLayout submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(v -> {
            // Utils.setRateApplication does the actual rating step. The "go" marker is written
            // with commit, which writes synchronously before the overlay closes.
            Utils.setRateApplication(getApplicationContext());
            prefEditor.putString("hi", "go");
            prefEditor.commit();
            showRateDialog(false);
        });


        RatingBar mRatingBar = findViewById(R.id.ratingbar);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingStars, boolean b) {
                // With three stars or more, the store page is opened from the package name. Lower
                // ratings only close the overlay and store nothing, so the countdown runs again on
                // the next launch.
                if (ratingStars >= 3) {
                    String appPackageName = getApplicationContext().getPackageName();
                    try {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
                        // application context, which has no task of its own. The "go" marker
                        // follows the start, so it is saved only when the start does not throw.
                        getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        prefEditor.putString("hi", "go");
                        prefEditor.commit();
                    } catch (ActivityNotFoundException ignored) {
                    }
                    showRateDialog(false);

                } else {
                    showRateDialog(false);
                }

            }
        });
    }

    /**
     * Holds the rate countdown first. setCountDownTimer later replaces it with the sleep
     * countdown, and stopTimer cancels whichever one it holds then.
     */
    CountDownTimer mCountDownTimer;

    /**
     * getRateTime is treated as seconds, and 0 disables the countdown. For example, 30 becomes
     * 30000 ms; ticks every second do nothing, and at the end the overlay is shown unless it is
     * already visible.
     */
    public void RateStarTime() {
        if (applicationPrefs.getRateTime() == 0) {
        } else {

            // int arithmetic: the stored seconds times 1000 gives the countdown length in
            // milliseconds.
            int timeInMilli = applicationPrefs.getRateTime() * 1000;
            isPlayerOnline = true;
            if (isPlayerOnline) {
                mCountDownTimer = new CountDownTimer(timeInMilli, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The empty branch skips the show so an overlay already on screen is not
                        // animated a second time.
                        if (lytDialogRate.getVisibility() == View.VISIBLE) {
                        } else {
                            showRateDialog(true);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Assigned in onCreate after RateStar; every rate and submit listener writes through
     * prefEditor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;

    /**
     * Showing makes the root visible before sliding the card up and fading from 0.1 to 1 alpha
     * over 300 ms. Hiding slides and fades out, and sets GONE only after 300 ms so the animation
     * finishes first. lytDialogRate must already be set by RateStar.
     */
    private void showRateDialog(boolean show) {
        if (show) {
            lytDialogRate.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_rate));
            ObjectAnimator.ofFloat(lytDialogRate, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();

        } else {
            slideDown(findViewById(R.id.dialog_card_view_rate));
            ObjectAnimator.ofFloat(lytDialogRate, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogRate.setVisibility(View.GONE), 300);
        }
    }

    /**
     * Root of the connection overlay. It is shown only on an ACTION_ERROR broadcast and hidden by
     * refresh, by the initial check or by the animated hide at the end of initWifiDialog.
     */
    View lytDialogWifi;

    //////////////////////// wifi check //////////////////////////////////////////////
    public void initWifiDialog() {

        // Wires the connection overlay and starts the poll on the time handler.
        lytDialogWifi = findViewById(R.id.lyt_dialog_wifi);
        ConstraintLayout lytPanelViewWifi = findViewById(R.id.lyt_panel_view_wifi);
        LinearLayout lytPanelDialogWifi = findViewById(R.id.lyt_panel_dialog_wifi);

        final int defaultThemeColor = getResources().getColor(R.color.semiTransparentColor);

        lytPanelViewWifi.setBackgroundColor(defaultThemeColor);
        lytPanelDialogWifi.setBackgroundResource(R.drawable.bouton_exit);

        lytDialogWifi.setOnClickListener((v) -> {
        }); // prevent touch on background

        LinearLayout progressBar = findViewById(R.id.progress_bar);

        LinearLayout refresh = findViewById(R.id.refresh);
        // Refresh shows the progress bar. When connected, it hides the overlay directly after 500
        // ms; when not, the next poll run hides the progress bar again.
        refresh.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            if (checkConnection()) {
                new Handler().postDelayed(() -> lytDialogWifi.setVisibility(View.GONE), 500);
            }
        });

        // This polls the connection every 2500 ms on the time handler until destroy. It reposts
        // itself whatever the result and only hides the progress bar while offline.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (checkConnection()) {

                } else {
                    if (!isFinishing())
                        progressBar.setVisibility(View.GONE);

                }
                time.postDelayed(this, 2500);
            }
        };
        // A delay of 0 queues the first poll right after the current main-thread work, and later
        // runs reschedule themselves.
        time.postDelayed(r, 0);
        // Hides the overlay at once, without animation, when a connection exists at creation.
        if (checkConnection()) {
            lytDialogWifi.setVisibility(View.GONE);
        }

        ConstraintLayout btnCancelWifi = findViewById(R.id.btn_cancel_wifi);
        // The progress bar starts hidden and appears only while a refresh is pending.
        progressBar.setVisibility(View.GONE);
        // Cancelling closes the whole player screen.
        btnCancelWifi.setOnClickListener(v -> finish());

        // The animated hide runs whatever the connection state, so the overlay ends GONE after 300
        // ms. It reappears only when the service reports ACTION_ERROR.
        if (isFinishing())
            return;
        showWifiDialog(false);
    }

    private void showWifiDialog(boolean show) {
        if (show) {
            lytDialogWifi.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_wifi));
            ObjectAnimator.ofFloat(lytDialogWifi, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();

        } else {
            slideDown(findViewById(R.id.dialog_card_view_wifi));
            ObjectAnimator.ofFloat(lytDialogWifi, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogWifi.setVisibility(View.GONE), 300);
        }
    }

    /**
     * Returns false when there is no active network. A wifi or mobile network counts as available
     * at once; any other type must also report connected or connecting.
     */
    private boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() ==
                    ConnectivityManager.TYPE_WIFI)
                return true;
            if (activeNetwork.getType() ==
                    ConnectivityManager.TYPE_MOBILE)
                return true;
            return activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
        }
        return false;

    }

    /* Audio Player */
    private void startPlayerAction() {
        // The receiver is registered before any request, so the service's replies to the play
        // request are caught. The play button starts from the service's current isPlaying flag.
        setPlayerRegisterReceiver();
        isPlayingViews(PlayerAudioService.isPlaying);

        // If the service already holds this path, for example when reopening the screen of the
        // current track, playback is left alone. Otherwise it is stopped and, 500 ms later, asked
        // to play the extras of this screen.
        if (!extraAudioPath.equals(PlayerAudioService.AUDIO_PATH)) {
            setPlayerService("ACTION_STOP");
            new Handler().postDelayed(() -> setPlayerService("ACTION_PLAY"), 500);
        }
    }

    /**
     * Binds the player views, fills them from the extras and wires every control except the
     * toolbar and the overlays' own buttons.
     */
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
        sleepTime = findViewById(R.id.sleep);
        RelativeLayout previous = findViewById(R.id.previous);
        RelativeLayout next = findViewById(R.id.next);
        trackFavourite = findViewById(R.id.trackFavourite);

        // Both colours are applied as SRC_ATOP filters, which tint the icons' drawn pixels.
        int bookMark = getApplicationContext().getResources().getColor(R.color.Star1);
        int play1 = getApplicationContext().getResources().getColor(R.color.gnt_white);
        play.setColorFilter(play1, PorterDuff.Mode.SRC_ATOP);
        trackFavourite.setColorFilter(bookMark, PorterDuff.Mode.SRC_ATOP);

        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.top);

        trackTitle.setText(extraAudioTitle);
        trackTitle1.setText(extraAudioTitle1);
        trackTitle2.setText(extraAudioTitle2);
        trackTitle3.setText(extraAudioTitle3);
        trackTitle5.setText(extraAudioTitle5);
        // Glide loads the fourth extra as an image source into its ImageView, caches it on disk
        // and shows the progress drawable if the load fails. The sixth extra is handled the same
        // way.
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

        // Sets the starting bookmark icon from the database, matched on title plus path.
        if (isFavourite()) {
            trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
        } else {
            trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
        }

        // The icons show the modes the service already has on.
        if (PlayerAudioService.isRepeat) {
            repeat.setImageResource(R.drawable.ic_repeat_on);
        }
        if (PlayerAudioService.isRandom) {
            random.setImageResource(R.drawable.ic_shuffle_on);
        }

        // The choice follows the service's static isPaused flag, not this screen's icon, so the
        // button stays correct even if another screen changed playback.
        play.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            if (!PlayerAudioService.isPaused) {
                setPlayerService("ACTION_PAUSE");
            } else {
                setPlayerService("ACTION_PLAY");
            }
        });

        // The overlay is rebuilt on each tap, so its reward listener captures the trackPosition
        // that is current at that moment.
        playLocked.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            buildLockedDialog(extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, trackPosition);
            showLockedDialog(true);
        });


        next.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            setPlayerService("ACTION_NEXT");
        });

        previous.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            setPlayerService("ACTION_PREVIOUS");
        });

        // The icon is chosen from the old value and then the static flag is flipped. The flag
        // lives on the service class, so the mode carries over to later player screens and to
        // navigation.
        random.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            if (PlayerAudioService.isRandom)
                random.setImageResource(R.drawable.ic_shuffle);
            else
                random.setImageResource(R.drawable.ic_shuffle_on);

            PlayerAudioService.isRandom = !PlayerAudioService.isRandom;

        });

        // Same pattern for repeat: the icon is set from the old value, then the service's static
        // flag is flipped.
        repeat.setOnClickListener(view -> {
            Utils.setAnimationViews(view);
            if (PlayerAudioService.isRepeat)
                repeat.setImageResource(R.drawable.ic_repeat_off);
            else
                repeat.setImageResource(R.drawable.ic_repeat_on);

            PlayerAudioService.isRepeat = !PlayerAudioService.isRepeat;

        });

        // Only sources 0 and 1 get a favourite listener; for any other value the button has none.
        switch (whereAudioFrom) {
            case 0: // received from Audio List

                trackFavourite.setOnClickListener(view -> {
                    Utils.setAnimationViews(view);
                    if (isFavourite()) {
                        trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
                        // The icon is switched first, then the row keyed by all seven fields and
                        // the path is removed. The next isFavourite call re-reads the database to
                        // match.
                        databaseHelper.deleteFavourite(extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, extraAudioPath);
                        Toast.makeText(getApplicationContext(), getString(R.string.remove_favourite) + " " + extraAudioTitle + " " + getString(R.string.remove_favourite_from), Toast.LENGTH_SHORT).show();
                    } else {
                        trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
                        databaseHelper.addFavourite(extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, extraAudioPath);
                        Toast.makeText(getApplicationContext(), getString(R.string.add_favourite) + " " + extraAudioTitle + " " + getString(R.string.add_favourite_to), Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case 1:
                // Favourites cannot be edited while playing from the favourites list; the tap only
                // shows a message.
                trackFavourite.setOnClickListener(view -> {
                    Utils.setAnimationViews(view);
                    Toast.makeText(getApplicationContext(), getString(R.string.favourite_blocked), Toast.LENGTH_SHORT).show();
                });
                break;
        }

        // Taps are ignored while the timer overlay is visible, so its slide-up animation does not
        // restart.
        sleepTime.setOnClickListener(view -> {
            Utils.setAnimationViews(sleepTime);
            if (lytDialogTimer.getVisibility() == View.VISIBLE) {
            } else {
                showTimerDialog(true);
            }
        });

        //Handles seek bar and clicks
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only changes made by the user are sent. The setProgress calls from
                // ACTION_AUDIO_LENGTH pass false here, so position updates are not echoed back as
                // seeks.
                if (b) {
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
     * Always sends the fields held in the extra fields, so play and pause act on the item that
     * checkAndUpdateInfo last recorded.
     */
    private void setPlayerService(String action) {
        PlayerAudioService.startAction(getApplicationContext(), action, extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, extraAudioPath);
    }

    //Check if audio exists in favourite database
    private boolean isFavourite() {
        // Re-reads the whole favourites table on each call and matches when an entry's
        // getAllFavourite equals the title followed directly by the path. For example, a title "A"
        // with path "p" matches "Ap". A null list gives false.
        boolean isFavourite = false;
        favouriteList = databaseHelper.getFavouriteList();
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
     * Rewarded Video
     **/
    private void buildLockedDialog(String extraAudioTitle,
                                   String extraAudioTitle1,
                                   String extraAudioTitle2,
                                   String extraAudioTitle3,
                                   String extraAudioTitle4,
                                   String extraAudioTitle5,
                                   String extraAudioTitle6,
                                   int position) {
        // Resets the overlay to its watch state and installs a fresh reward listener that captures
        // the given position. showLockedDialog(true) relies on this having set lytDialogLocked
        // first.
        lytDialogLocked = findViewById(R.id.lyt_dialog_locked);
        final ConstraintLayout lytPanelViewLocked = findViewById(R.id.lyt_panel_view_locked);
        final LinearLayout lytPanelDialogLocked = findViewById(R.id.lyt_panel_dialog_locked);

        final int defaultThemeColor = getResources().getColor(R.color.semiTransparentColor);
        lytPanelViewLocked.setBackgroundColor(defaultThemeColor);

        lytDialogLocked.setOnClickListener((view) -> {
        }); // prevent touch on background

        LinearLayout lnrWatch = findViewById(R.id.lnr_watch);
        LinearLayout lnrLoading = findViewById(R.id.lnr_loading);


        lnrWatch.setVisibility(View.VISIBLE);
        lnrLoading.setVisibility(View.GONE);
        lnrWatch.setClickable(true);
        // The watch button hides itself, shows the loading row and stops taking clicks, so one tap
        // requests only one video. Without an ad manager the overlay simply closes.
        lnrWatch.setOnClickListener(view -> {
            lnrWatch.setVisibility(View.GONE);
            lnrLoading.setVisibility(View.VISIBLE);
            lnrWatch.setClickable(false);
            if (adManager != null)
                adManager.buildRewardVideo();
            else if (!isFinishing())
                showLockedDialog(false);
        });

        if (adManager != null) {
            adManager.setOnRewardAdapter(new OnRewardAdapter() {
                @Override
                public void onAdapterRewardLoaded() {
                    // The video is shown as soon as it has loaded, with no further tap.
                    adManager.showRewardVideo();
                }

                @Override
                public void onAdapterEarnedReward() {
                    // Saving the reward against this position lets later navigation find the item
                    // unlocked through getAudioRewardVideo. The item is then read from audioModels
                    // at this position; the lock button is only shown by list navigation, which
                    // takes positions from that list.
                    prefSettings.setAudioRewardVideo(extraAudioTitle, extraAudioTitle1, extraAudioTitle2, extraAudioTitle3, extraAudioTitle4, extraAudioTitle5, extraAudioTitle6, position);

                    String mAudioTitle = audioModels.get(position).getTrackName();
                    String mAudioTitle1 = audioModels.get(position).getTrackName1();
                    String mAudioTitle2 = audioModels.get(position).getTrackName2();
                    String mAudioTitle3 = audioModels.get(position).getTrackName3();
                    String mAudioTitle4 = audioModels.get(position).getTrackName4();
                    String mAudioTitle5 = audioModels.get(position).getTrackName5();
                    String mAudioTitle6 = audioModels.get(position).getTrackName6();
                    String mAudioPath = audioModels.get(position).getTrackPath();

                    isTrackLockedViews(false);
                    // Starts the unlocked item directly through the service, with fields from the
                    // list rather than from the extra fields.
                    PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);

                    if (!isFinishing()) {
                        showLockedDialog(false);
                    }

                }

                @Override
                public void onAdapterRewardFailed(String msg) {
                    // On a failed load the user gets a short message and the overlay closes, so
                    // the watch state is rebuilt on the next tap of the lock button.
                    Toast.makeText(getApplicationContext(), "Failed to load reward video, try again !", Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) {
                        showLockedDialog(false);
                    }
                }

                // A skipped video changes nothing here.
                @Override
                public void onAdapterVideoSkipped() {

                }
            });
        }

        View btnCancel = findViewById(R.id.close);

        // The close button hides the overlay while the activity is not finishing; any exception is
        // only printed.
        btnCancel.setOnClickListener(view -> {
            try {
                if (!isFinishing()) {
                    showLockedDialog(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //Show locked track dialog
    View lytDialogLocked;

    /**
     * Same show and hide animation as the other overlays, applied to the locked-track card. It
     * needs buildLockedDialog to have run first.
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

    /**
     * Registered once per onCreate with the ten service actions handled in mBroadcastReceiver. It
     * is unregistered in onBackPressed and again in onDestroy.
     */
    private void setPlayerRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOADED");
        intentFilter.addAction("ACTION_ERROR");
        intentFilter.addAction("ACTION_BUFFERING");
        intentFilter.addAction("ACTION_AUDIO_LENGTH");
        intentFilter.addAction("ACTION_PLAY");
        intentFilter.addAction("ACTION_PAUSE");
        intentFilter.addAction("ACTION_LOCKED");
        intentFilter.addAction("ACTION_PREVIOUS");
        intentFilter.addAction("ACTION_NEXT");
        intentFilter.addAction("ACTION_STOP");

        broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Sends the seek bar value as a string under ACTION_PAYLOAD; it is in the same units as the
     * max set from the service's "total" extra.
     */
    private void seekBarBroadcast(String progress) {
        Intent audioIntent = new Intent("ACTION_SEEK_TO");
        audioIntent.putExtra("ACTION_PAYLOAD", progress);
        broadcastManager.sendBroadcast(audioIntent);
    }

    /**
     * Root of the sleep-timer overlay; the sleep button checks its visibility before showing it.
     */
    View lytDialogTimer;
    /**
     * Static, so the last minutes chosen on the timer seek bar carry over to later player screens.
     * It starts at 1 until the bar is moved.
     */
    public static long minutes = 1;

    /**
     * Wires the sleep-timer overlay: a seek bar picks minutes, and buttons set, stop or cancel the
     * countdown.
     */
    public void initTimerDialog() {

        lytDialogTimer = findViewById(R.id.lyt_dialog_timer);

        ConstraintLayout lytPanelViewTimer = findViewById(R.id.lyt_panel_view_timer);
        LinearLayout lytPanelDialogTimer = findViewById(R.id.lyt_panel_dialog_timer);
        TextView txtMinutes = findViewById(R.id.txt_minutes);

        final int defaultThemeColor = getResources().getColor(R.color.semiTransparentColor);

        lytPanelViewTimer.setBackgroundColor(defaultThemeColor);
        lytPanelDialogTimer.setBackgroundResource(R.drawable.bouton_exit);

        lytPanelViewTimer.setOnClickListener((v) -> {
        });

        SeekBar seekBarTimer = findViewById(R.id.seek_bar_timer);
        seekBarTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every change, from the user or otherwise, updates the label and the shared
                // minutes value. A value of 0 gives a zero-length countdown that goes straight to
                // onFinish.
                txtMinutes.setText(i + " " + getString(R.string.dialogue_min));
                minutes = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView text = findViewById(R.id.list_text);
        TextView text1 = findViewById(R.id.list_text1);
        ImageView imageView = findViewById(R.id.img);

        ConstraintLayout btnCancelTimer = findViewById(R.id.btn_cancel_timer);
        LinearLayout btnSetTimer = findViewById(R.id.btn_set_timer);
        LinearLayout btnStopTimer = findViewById(R.id.btn_stop_timer);

        // Each of the three buttons acts 300 ms after the tap, through Utils.postDelayed.
        btnCancelTimer.setOnClickListener(view -> Utils.postDelayed(() -> showTimerDialog(false), 300));

        // Set closes the overlay, switches the labels and icon to the countdown state and starts
        // the timer with the current minutes.
        btnSetTimer.setOnClickListener(view -> Utils.postDelayed(() -> {
            showTimerDialog(false);
            text.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.ic_timelapse);
            text1.setText(R.string.dialogue_alarm_countdown);
            startTimer(minutes);
        }, 300));

        // Stop restores the idle labels and icon, then cancels the countdown.
        btnStopTimer.setOnClickListener(view -> Utils.postDelayed(() -> {
            showTimerDialog(false);
            text.setVisibility(View.VISIBLE);
            text1.setText(R.string.dialogue_alarm_title);
            imageView.setBackgroundResource(R.drawable.ic_sleep_time);
            stopTimer();
        }, 300));
    }

    /**
     * Same show and hide animation as the other overlays, for the timer card.
     */
    private void showTimerDialog(boolean show) {
        if (show) {
            lytDialogTimer.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_timer));
            ObjectAnimator.ofFloat(lytDialogTimer, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_timer));
            ObjectAnimator.ofFloat(lytDialogTimer, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogTimer.setVisibility(View.GONE), 300);
        }
    }

    /**
     * Minutes become seconds here and milliseconds in setCountDownTimer; for example, 15 becomes
     * 900 s and then 900000 ms. The set-button state shown here is swapped for the stop-button
     * state on the first tick.
     */
    private void startTimer(long minutes) {
        setCountDownTimer(minutes * 60);
        showSetTimerButton(true);
        sleepTime.setImageResource(R.drawable.ic_alarm_on);
        mCountDownTimer.start();
    }

    private void stopTimer() {
        TextView txtTimer = findViewById(R.id.txt_timer);
        // Cancels whichever timer mCountDownTimer holds, which is the sleep countdown once one has
        // been started, then resets the display to zeros.
        mCountDownTimer.cancel();
        showSetTimerButton(true);
        sleepTime.setImageResource(R.drawable.ic_alarm_off);
        txtTimer.setText("00:00:00");
    }

    /**
     * Only creates the one-second countdown; startTimer starts it. Each tick writes the remaining
     * whole seconds through Utils.formatSeconds.
     */
    private void setCountDownTimer(long totalSeconds) {
        TextView txtTimer = findViewById(R.id.txt_timer);
        mCountDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                txtTimer.setText(Utils.formatSeconds(millisUntilFinished / 1000));
                // During a running countdown the remaining time is above zero on every tick, so
                // the stop button and remaining time stay visible until onFinish.
                if (millisUntilFinished > 0) {
                    showSetTimerButton(false);
                } else {
                    showSetTimerButton(true);
                }
                Log.d(TAG, "seconds remaining: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                txtTimer.setText("00:00:00");
                showSetTimerButton(true);
                // The stop goes straight to PlayerAudioService with only an action and no item
                // fields, and only when the service is listed as running.
                if (isServiceRunning()) {
                    Intent i = new Intent(ActivityPlayerOnline.this, PlayerAudioService.class);
                    i.setAction("ACTION_STOP");
                    startService(i);
                }
            }
        };
    }

    /**
     * true shows the set button and minutes seek bar; false shows the stop button and the
     * remaining-time text in their place.
     */
    private void showSetTimerButton(boolean show) {
        LinearLayout btnSetTimer = findViewById(R.id.btn_set_timer);
        LinearLayout btnStopTimer = findViewById(R.id.btn_stop_timer);
        TextView txtTimer = findViewById(R.id.txt_timer);
        LinearLayout lytSeekbarTimer = findViewById(R.id.lyt_seekbar_timer);
        if (show) {
            btnSetTimer.setVisibility(View.VISIBLE);
            btnStopTimer.setVisibility(View.GONE);
            txtTimer.setVisibility(View.GONE);
            lytSeekbarTimer.setVisibility(View.VISIBLE);
        } else {
            btnSetTimer.setVisibility(View.GONE);
            btnStopTimer.setVisibility(View.VISIBLE);
            txtTimer.setVisibility(View.VISIBLE);
            lytSeekbarTimer.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlayerAudioService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the card one parent height below its place and moves it up over 300 ms. fillAfter
     * keeps the end position, and a parent that has not been laid out yet has height 0, so the
     * card does not move.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        View parent = findViewById(R.id.mainPly);
        TranslateAnimation animate = new TranslateAnimation(0, 0,
                parent.getHeight(),
                0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * The reverse of slideUp: the card moves down by the parent's height and stays there because
     * of fillAfter.
     */
    public void slideDown(View view) {
        View parent = findViewById(R.id.mainPly);
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, parent.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /* Player receiver */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Dispatches on the action name. The payload is read for every action but used only for
        // the playback position.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String payload = intent.getStringExtra("ACTION_PAYLOAD");
            if (action != null) {
                switch (action) {
                    case "ACTION_PLAY":
                        // The UI switches to playing only when the service's static flag confirms
                        // it; otherwise the broadcast is ignored.
                        if (PlayerAudioService.isPlaying) {
                            loadingProgress.setVisibility(View.GONE);
                            isPlayingViews(true);
                        }
                        break;
                    case "ACTION_PAUSE":
                        isPlayingViews(false);
                        break;
                    case "ACTION_LOCKED":
                        break;
                    // An error shows the loading spinner, the play state and the connection
                    // overlay.
                    case "ACTION_ERROR":
                        loadingProgress.setVisibility(View.VISIBLE);
                        isPlayingViews(false);
                        showWifiDialog(true);
                        break;
                    case "ACTION_PREVIOUS":
                        // Sources 0 and 2 walk the online list and source 1 walks favourites; any
                        // exception thrown while walking is swallowed here.
                        try {
                            switch (whereAudioFrom) {
                                case 0:
                                case 2:
                                    getPreviousTrack();
                                    break;
                                case 1:
                                    getPreviousTrackFavourite();
                                    break;
                            }
                        } catch (Exception ignored) {
                        }

                        break;
                    case "ACTION_NEXT":
                        try {
                            switch (whereAudioFrom) {
                                case 0:
                                case 2:
                                    getNextTrack();
                                    break;
                                case 1:
                                    getNextTrackFavourite();
                                    break;
                            }
                        } catch (Exception ignored) {
                        }
                        break;
                    case "ACTION_LOADED":
                        // Loading has finished: the spinner is hidden and the button shows
                        // playing.
                        loadingProgress.setVisibility(View.GONE);
                        isPlayingViews(true);
                        break;
                    case "ACTION_STOP":
                        break;
                    case "ACTION_AUDIO_LENGTH":
                        try {
                            // The payload holds the playback position in seconds and the "total"
                            // extra holds the length. If either is missing or unparsable, the
                            // display resets to 00:00.
                            int position = 0;
                            if (payload != null) {
                                position = Integer.parseInt(payload);
                            }

                            // The "total" extra is required: a missing value throws from
                            // requireNonNull, and a non-numeric one from parseInt, and the catch
                            // resets the display.
                            int total = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("total")));

                            // The max is set before the progress because setProgress clamps to the
                            // current max. With an old max of 100, a new total of 300 and a
                            // position of 250, doing it the other way round would show 100.
                            seekbar.setMax(total);
                            seekbar.setProgress(position);

                            // Both labels use getTimeFromSec, so they switch to an hours form once
                            // a value reaches 3600 seconds.
                            timeTotal.setText(getTimeFromSec(total));
                            timeCounter.setText(getTimeFromSec(position));
                        } catch (Exception ignored) {
                            seekbar.setProgress(0);
                            timeTotal.setText("00:00");
                            timeCounter.setText("00:00");
                        }
                    default:

                        break;
                }
            }
        }
    };

    /**
     * Shows the pause icon only when playing and the service is not paused; every other case shows
     * the play icon and makes the pause overlay visible.
     */
    private void isPlayingViews(boolean isPlaying) {
        if (isPlaying && !PlayerAudioService.isPaused) {
            play.setImageResource(R.drawable.ic_pause);
            relative_pause.setVisibility(View.GONE);
        } else {
            play.setImageResource(R.drawable.ic_play);
            relative_pause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the play button for the lock button. When unlocking, the hint becomes INVISIBLE rather
     * than GONE, so it keeps its place in the layout.
     */
    private void isTrackLockedViews(boolean isLocked) {
        if (isLocked) {
            play.setVisibility(View.GONE);
            playLocked.setVisibility(View.VISIBLE);
            unlockText.setVisibility(View.VISIBLE);
        } else {
            play.setVisibility(View.VISIBLE);
            playLocked.setVisibility(View.GONE);
            unlockText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the seek bar and both labels back to zero and shows the non-playing state.
     */
    private void resetSeekbarCount() {
        seekbar.setProgress(0);
        timeTotal.setText("00:00");
        timeCounter.setText("00:00");
        isPlayingViews(false);
    }

    /**
     * Takes the play list by reference, not as a copy, so later changes to
     * ActivityListOnline.playList show up here. A null list makes list navigation do nothing.
     */
    private void buildNextList() {
        if (whereAudioFrom == 0) {
            audioModels = ActivityListOnline.playList;
        }
    }

    /**
     * Moves when random mode is on, or when there is an entry after the current one. For example,
     * with five entries at index 4, a non-random next does nothing, while a random next picks any
     * index from 0 to 4, including 4.
     */
    private void getNextTrack() {
        if (audioModels != null) {
            try {
                if (PlayerAudioService.isRandom || trackPosition < audioModels.size() - 1) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(audioModels.size());
                    } else {
                        trackPosition++;
                    }
                    String mAudioTitle = audioModels.get(trackPosition).getTrackName();
                    String mAudioTitle1 = audioModels.get(trackPosition).getTrackName1();
                    String mAudioTitle2 = audioModels.get(trackPosition).getTrackName2();
                    String mAudioTitle3 = audioModels.get(trackPosition).getTrackName3();
                    String mAudioTitle4 = audioModels.get(trackPosition).getTrackName4();
                    String mAudioTitle5 = audioModels.get(trackPosition).getTrackName5();
                    String mAudioTitle6 = audioModels.get(trackPosition).getTrackName6();
                    String mAudioPath = audioModels.get(trackPosition).getTrackPath();
                    boolean isLocked = audioModels.get(trackPosition).isLocked();

                    // A locked item counts as unlocked only when the saved reward position for its
                    // fields equals the index reached now.
                    int savedPosition = prefSettings.getAudioRewardVideo(mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, trackPosition);
                    if (savedPosition != trackPosition && isLocked) {
                        // For a still-locked item, the lock button replaces play and the service
                        // is stopped, carrying the locked item's fields.
                        isTrackLockedViews(true);
                        isTrackLocked = true;
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_STOP", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);
                    } else {
                        isTrackLocked = false;
                        isTrackLockedViews(false);
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the position did not move, so the screen re-syncs with the service.
            checkAndUpdateInfo();
        }
    }

    /**
     * Needs an index above 0 even in random mode, so at index 0 neither a step nor a random pick
     * happens. From index 3, non-random goes to 2.
     */
    private void getPreviousTrack() {
        if (audioModels != null) {
            try {
                if (trackPosition > 0) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(audioModels.size());
                    } else {
                        trackPosition--;
                    }

                    String mAudioTitle = audioModels.get(trackPosition).getTrackName();
                    String mAudioTitle1 = audioModels.get(trackPosition).getTrackName1();
                    String mAudioTitle2 = audioModels.get(trackPosition).getTrackName2();
                    String mAudioTitle3 = audioModels.get(trackPosition).getTrackName3();
                    String mAudioTitle4 = audioModels.get(trackPosition).getTrackName4();
                    String mAudioTitle5 = audioModels.get(trackPosition).getTrackName5();
                    String mAudioTitle6 = audioModels.get(trackPosition).getTrackName6();
                    String mAudioPath = audioModels.get(trackPosition).getTrackPath();
                    boolean isLocked = audioModels.get(trackPosition).isLocked();

                    // Same lock rule as in getNextTrack: the reward position saved for these
                    // fields must equal the index reached.
                    int savedPosition = prefSettings.getAudioRewardVideo(mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, trackPosition);
                    if (savedPosition != trackPosition && isLocked) {
                        isTrackLockedViews(true);
                        isTrackLocked = true;
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_STOP", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);
                    } else {
                        isTrackLockedViews(false);
                        isTrackLocked = false;
                        PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkAndUpdateInfo();
        }
    }

    /**
     * Same movement rules as getNextTrack, but over favourites, with no lock check: every
     * favourite is played.
     */
    private void getNextTrackFavourite() {
        if (favouriteList != null) {
            try {
                if (PlayerAudioService.isRandom || trackPosition < favouriteList.size() - 1) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(favouriteList.size());
                    } else {
                        trackPosition++;
                    }

                    String mAudioTitle = favouriteList.get(trackPosition).getTrackName();
                    String mAudioTitle1 = favouriteList.get(trackPosition).getTrackName1();
                    String mAudioTitle2 = favouriteList.get(trackPosition).getTrackName2();
                    String mAudioTitle3 = favouriteList.get(trackPosition).getTrackName3();
                    String mAudioTitle4 = favouriteList.get(trackPosition).getTrackName4();
                    String mAudioTitle5 = favouriteList.get(trackPosition).getTrackName5();
                    String mAudioTitle6 = favouriteList.get(trackPosition).getTrackName6();
                    String mAudioPath = favouriteList.get(trackPosition).getTrackPath();
                    PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkAndUpdateInfo();
        }
    }


    /**
     * Same as getPreviousTrack over favourites: it moves only from an index above 0 and plays
     * without a lock check.
     */
    private void getPreviousTrackFavourite() {
        if (favouriteList != null) {
            try {
                if (trackPosition > 0) {
                    if (PlayerAudioService.isRandom) {
                        trackPosition = getRandom(favouriteList.size());
                    } else {
                        trackPosition--;
                    }

                    String mAudioTitle = favouriteList.get(trackPosition).getTrackName();
                    String mAudioTitle1 = favouriteList.get(trackPosition).getTrackName1();
                    String mAudioTitle2 = favouriteList.get(trackPosition).getTrackName2();
                    String mAudioTitle3 = favouriteList.get(trackPosition).getTrackName3();
                    String mAudioTitle4 = favouriteList.get(trackPosition).getTrackName4();
                    String mAudioTitle5 = favouriteList.get(trackPosition).getTrackName5();
                    String mAudioTitle6 = favouriteList.get(trackPosition).getTrackName6();
                    String mAudioPath = favouriteList.get(trackPosition).getTrackPath();
                    PlayerAudioService.startAction(getApplicationContext(), "ACTION_PLAY", mAudioTitle, mAudioTitle1, mAudioTitle2, mAudioTitle3, mAudioTitle4, mAudioTitle5, mAudioTitle6, mAudioPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkAndUpdateInfo();
        }
    }


    /**
     * Reads the service's current name fields and path 100 ms later and shows whatever the service
     * holds at that moment. It also replaces the extra fields that play, pause and favouriting act
     * on.
     */
    private void checkAndUpdateInfo() {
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

            // Re-reads the favourites database so the bookmark icon matches the item now playing.
            if (isFavourite()) {
                trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
            } else {
                trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
            }
        }, 100);
    }

    /**
     * size must be positive, because Random.nextInt throws for 0 or less. The result is in the
     * range 0 to size-1.
     */
    private int getRandom(int size) {
        return new Random().nextInt(size);
    }

    /**
     * Splits the seconds into hours, minutes and seconds, each padded to two digits. For example,
     * 125 gives "02:05", and 3725 gives 1 hour with a remainder of 125, so "01:02:05".
     */
    public String getTimeFromSec(int seconds) {
        int hr = seconds / 3600;
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;

        if (hr == 0) {
            return String.format("%02d", mn) + ":" + String.format("%02d", sec);
        } else {
            return String.format("%02d", hr) + ":" + String.format("%02d", mn) + ":" + String.format("%02d", sec);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The receiver is unregistered here, after the back navigation has started, and at
        // destroy.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes through onBackPressed, so it also unregisters the receiver. Share and rate
        // need a connection and otherwise show a centred message, and privacy opens
        // FragmentWebView with CLEAR_TOP.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share:
                if (isOnline()) Utils.setShareApplication(getApplicationContext());
                else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.rate:
                if (isOnline()) Utils.setRateApplication(getApplicationContext());
                else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.privacy:
                Intent privacy = new Intent(getApplicationContext(), FragmentWebView.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy);
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Reloads favourites on each return to the screen, so changes made elsewhere are used by
     * favourite navigation. Banner errors are swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        databaseHelper = new DatabaseHelperFav(this);
        favouriteList = databaseHelper.getFavouriteList();
        try {
            adManager.buildBanner();

        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike checkConnection, every network type must report connected or connecting here.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Unregistering again after onBackPressed is a no-op, because LocalBroadcastManager ignores
     * receivers it no longer holds. Clearing the time handler stops the connection poll, which
     * would otherwise repost itself forever.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        time.removeCallbacksAndMessages(null);
        try {
            adManager.onDestroyBanner();
        } catch (Exception ignored) {
        }
    }
}
