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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.AdManager.AdManager;
import com.mivorio.dev540689.app559100.Adapaters.AdapterFavourite;
import com.mivorio.dev540689.app559100.Adapaters.AdapterFavourite1;
import com.mivorio.dev540689.app559100.Helper.DatabaseHelper;
import com.mivorio.dev540689.app559100.Helper.DatabaseHelperFav;
import com.mivorio.dev540689.app559100.Helper.Utils;
import com.mivorio.dev540689.app559100.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app559100.Interfaces.OnListFavouriteListener1;
import com.mivorio.dev540689.app559100.Models.AudioFavourite;
import com.mivorio.dev540689.app559100.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ActivityFavourite extends AppCompatActivity {

    /**
     * Each rebuild replaces these lists with fresh ones from the database. The initial empty lists
     * only hold the place until onCreate loads them.
     */
    private List<AudioFavourite> favouriteList = new ArrayList<>();
    private List<AudioFavourite> favouriteList1 = new ArrayList<>();

    private RecyclerView recyclerView, recyclerView1;
    private RelativeLayout list, list1;
    private LinearLayout empty, empty1;
    private DatabaseHelper databaseHelper;
    private DatabaseHelperFav databaseHelperFav;

    View lytDialogDelete;
    private AdManager adManager;

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        // The interstitial is prepared here so it is ready when a favourite is opened.
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseHelperFav = new DatabaseHelperFav(getApplicationContext());

        list = findViewById(R.id.list);
        list1 = findViewById(R.id.list1);
        recyclerView = findViewById(R.id.recyclerview_fav);
        recyclerView1 = findViewById(R.id.recyclerview_fav1);
        recyclerView1.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView1.setHasFixedSize(true);
        empty = findViewById(R.id.empty);
        empty1 = findViewById(R.id.empty1);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setHasFixedSize(true);
        // Both lists load up front, so switching tabs only changes visibility.
        buildFavouriteList();
        buildFavouriteList1();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title goes into the custom toolbar_title view, so the default action bar title is
        // hidden. All of this is skipped if there is no support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_fav);
        }

        View View1 = findViewById(R.id.View1);
        View View2 = findViewById(R.id.View2);
        final ImageView buttonQurra = findViewById(R.id.button_qorae);
        final ImageView buttonList = findViewById(R.id.button_list);

        // Shows the first tab: recyclerView, list and View2, with tt2 in Star1. buttonQurra does
        // the exact mirror, so changes to one handler must be matched in the other.
        buttonList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.setAnimationViews(buttonList);
                buttonList.setBackgroundResource(R.drawable.btn);
                buttonQurra.setBackgroundResource(R.drawable.btn1);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.GONE);
                View2.setVisibility(View.VISIBLE);
                View1.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                list1.setVisibility(View.GONE);
                TextView elementID = findViewById(R.id.tt2);
                elementID.setTextColor(getResources().getColor(R.color.Star1));
                TextView elementID1 = findViewById(R.id.tt1);
                elementID1.setTextColor(getResources().getColor(R.color.white));
            }
        });


        buttonQurra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.setAnimationViews(buttonQurra);
                buttonQurra.setBackgroundResource(R.drawable.btn);
                buttonList.setBackgroundResource(R.drawable.btn1);
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.VISIBLE);
                list1.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                TextView elementID2 = findViewById(R.id.tt2);
                elementID2.setTextColor(getResources().getColor(R.color.white));
                TextView elementID3 = findViewById(R.id.tt1);
                elementID3.setTextColor(getResources().getColor(R.color.Star1));
                View1.setVisibility(View.VISIBLE);
                View2.setVisibility(View.GONE);
            }
        });
    }

    private void buildFavouriteList() {
        favouriteList = databaseHelper.getFavouriteList();
        AdapterFavourite adapterFavourite = new AdapterFavourite(ActivityFavourite.this, favouriteList);
        recyclerView.setAdapter(adapterFavourite);
        adapterFavourite.notifyDataSetChanged();

        adapterFavourite.setOnListFavouriteListener(new OnListFavouriteListener() {
            @Override
            public void onFavouriteItemsClick(View view, String audioTitle, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, String audio, int position) {
                Intent intent = new Intent(getApplicationContext(), ActivityPlayer.class);
                intent.putExtra("EXTRA_JSON_NAME", 1);
                intent.putExtra("EXTRA_AUDIO", audio);
                intent.putExtra("EXTRA_AUDIO_TITLE", audioTitle);
                intent.putExtra("EXTRA_AUDIO_TITLE1", audioTitle1);
                intent.putExtra("EXTRA_AUDIO_TITLE2", audioTitle2);
                intent.putExtra("EXTRA_AUDIO_TITLE3", audioTitle3);
                intent.putExtra("EXTRA_AUDIO_TITLE4", audioTitle4);
                intent.putExtra("EXTRA_AUDIO_TITLE5", audioTitle5);
                intent.putExtra("EXTRA_AUDIO_TITLE6", audioTitle6);
                intent.putExtra("EXTRA_POSITION", position);
                // With FLAG_ACTIVITY_CLEAR_TOP, if an ActivityPlayer is already in the task, the
                // activities above it are cleared instead of stacking a second player.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The player starts from the interstitial callback, so it opens after the ad flow
                // ends. Without an AdManager it starts at once.
                if (adManager != null) {
                    adManager.showInterstitial(view, () -> startActivity(intent));
                } else {
                    startActivity(intent);
                }

            }

            @Override
            public void onFavouriteItemsRemove(View view, String audioTitle, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, String audio, int position) {
                // Must run before showDeleteDialog, because it assigns lytDialogDelete.
                removeFavouriteAlert(audioTitle,audioTitle1,audioTitle2,audioTitle3,audioTitle4,audioTitle5,audioTitle6,audio);
                showDeleteDialog(true);
            }
        });
        // Checked on every rebuild, so the empty view appears once the last item is deleted.
        if (favouriteList.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Both tabs share one delete dialog. This version works on databaseHelper and the first list;
     * removeFavouriteAlert1 works on databaseHelperFav and the second list.
     */
    private void removeFavouriteAlert(final String audioTitle, final String audioTitle1, final String audioTitle2, final String audioTitle3, final String audioTitle4, final String audioTitle5, final String audioTitle6, final String audio) {
        lytDialogDelete = findViewById(R.id.lyt_dialog_delete);
        final ConstraintLayout lytDialogDeleteWrapper = findViewById(R.id.lyt_panel_view_delete);
        final LinearLayout lytDialog = findViewById(R.id.lyt_panel_dialog_delete);
        lytDialogDeleteWrapper.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        lytDialog.setBackgroundResource(R.drawable.bouton_exit);
        // An empty click listener makes the overlay clickable, so taps on the dimmed area are
        // consumed instead of reaching the lists underneath.
        lytDialogDelete.setOnClickListener(view -> {});
        final LinearLayout Yes = findViewById(R.id.yes);
        // The shared Yes and Cancel buttons get new listeners on every call, so only the item
        // chosen last is deleted.
        Yes.setOnClickListener(view -> {
            databaseHelper.deleteFavourite(audioTitle,audioTitle1,audioTitle2,audioTitle3,audioTitle4,audioTitle5,audioTitle6,audio);
            // Rebuilding sets a fresh adapter from the database and updates the empty view. The
            // dialog is hidden only after the toast.
            buildFavouriteList();
            Toast.makeText(getApplicationContext(), getString(R.string.remove_favourite) + " " + audioTitle + " " + getString(R.string.remove_favourite_from), Toast.LENGTH_SHORT).show();
            showDeleteDialog(false);
        });
        final LinearLayout Cancel = findViewById(R.id.cancel);
        Cancel.setOnClickListener(view -> showDeleteDialog(false));
    }

    private void buildFavouriteList1() {
        favouriteList1 = databaseHelperFav.getFavouriteList();
        AdapterFavourite1 adapterFavourite = new AdapterFavourite1(ActivityFavourite.this, favouriteList1);
        recyclerView1.setAdapter(adapterFavourite);
        adapterFavourite.notifyDataSetChanged();

        adapterFavourite.setOnListFavouriteListener1(new OnListFavouriteListener1() {
            @Override
            public void onFavouriteItemsClick1(View view, String audioTitle, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, String audio, int position) {
                Intent intent = new Intent(getApplicationContext(), ActivityPlayerOnline.class);
                intent.putExtra("EXTRA_JSON_NAME",1);
                intent.putExtra("EXTRA_AUDIO", audio);
                intent.putExtra("EXTRA_AUDIO_TITLE", audioTitle);
                intent.putExtra("EXTRA_AUDIO_TITLE1", audioTitle1);
                intent.putExtra("EXTRA_AUDIO_TITLE2", audioTitle2);
                intent.putExtra("EXTRA_AUDIO_TITLE3", audioTitle3);
                intent.putExtra("EXTRA_AUDIO_TITLE4", audioTitle4);
                intent.putExtra("EXTRA_AUDIO_TITLE5", audioTitle5);
                intent.putExtra("EXTRA_AUDIO_TITLE6", audioTitle6);
                intent.putExtra("EXTRA_POSITION", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (adManager != null) {
                    adManager.showInterstitial(view, () -> startActivity(intent));
                } else {
                    startActivity(intent);
                }

            }

            @Override
            public void onFavouriteItemsRemove1(View view, String audioTitle, String audioTitle1, String audioTitle2, String audioTitle3, String audioTitle4, String audioTitle5, String audioTitle6, String audio, int position) {
                // Same order as the first tab: lytDialogDelete is assigned before the dialog is
                // shown.
                removeFavouriteAlert1(audioTitle,audioTitle1,audioTitle2,audioTitle3,audioTitle4,audioTitle5,audioTitle6,audio);
                showDeleteDialog(true);
            }
        });
        // Same rule for the second tab: empty1 follows the size of the reloaded list.
        if (favouriteList1.isEmpty()) {
            empty1.setVisibility(View.VISIBLE);
        } else {
            empty1.setVisibility(View.GONE);
        }
    }

    private void removeFavouriteAlert1(final String audioTitle, final String audioTitle1, final String audioTitle2, final String audioTitle3, final String audioTitle4, final String audioTitle5, final String audioTitle6, final String audio) {
        lytDialogDelete = findViewById(R.id.lyt_dialog_delete);
        final ConstraintLayout lytDialogDeleteWrapper = findViewById(R.id.lyt_panel_view_delete);
        final LinearLayout lytDialog = findViewById(R.id.lyt_panel_dialog_delete);
        lytDialogDeleteWrapper.setBackgroundColor(getResources().getColor(R.color.semiTransparentColor));
        lytDialog.setBackgroundResource(R.drawable.bouton_exit);
        lytDialogDelete.setOnClickListener(view -> {});
        final LinearLayout Yes = findViewById(R.id.yes);
        Yes.setOnClickListener(view -> {
            databaseHelperFav.deleteFavourite(audioTitle,audioTitle1,audioTitle2,audioTitle3,audioTitle4,audioTitle5,audioTitle6,audio);
            buildFavouriteList1();
            Toast.makeText(getApplicationContext(), getString(R.string.remove_favourite) + " " + audioTitle + " " + getString(R.string.remove_favourite_from), Toast.LENGTH_SHORT).show();
            showDeleteDialog(false);
        });
        final LinearLayout Cancel = findViewById(R.id.cancel);
        Cancel.setOnClickListener(view -> showDeleteDialog(false));
    }

    /**
     * Needs lytDialogDelete set first. Both remove callbacks call removeFavouriteAlert or
     * removeFavouriteAlert1 before showDeleteDialog(true). Hiding fades only to 0.1 alpha, so the
     * overlay is set GONE separately.
     */
    private void showDeleteDialog(boolean show) {
        if (show) {
            lytDialogDelete.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view_delete));
            ObjectAnimator.ofFloat(lytDialogDelete, View.ALPHA, 0.1f, 1f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view_delete));
            ObjectAnimator.ofFloat(lytDialogDelete, View.ALPHA, 1f, 0.1f).setDuration(300).start();
            // The 300 ms delay matches the slide and fade durations. Setting GONE at once would
            // cut the exit animation short.
            new Handler(Looper.getMainLooper()).postDelayed(() -> lytDialogDelete.setVisibility(View.GONE), 300);
        }
    }

    public void slideUp(View v) {
        v.setVisibility(View.VISIBLE);
        // Starts one main_fav height below and ends in place. getHeight is 0 before the first
        // layout pass, so the slide only has distance once main_fav is laid out. setFillAfter
        // keeps the end position.
        TranslateAnimation animate = new TranslateAnimation(0, 0, findViewById(R.id.main_fav).getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    public void slideDown(View v) {
        // Moves the card down by the main_fav height. The card stays VISIBLE and disappears only
        // when lytDialogDelete is set GONE.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, findViewById(R.id.main_fav).getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.rate:
                // Rate and share are refused offline with a centred toast. Privacy opens without a
                // network check.
                if (isOnline()) {
                    Utils.setRateApplication(getApplicationContext());
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                return true;
            case R.id.share:
                if (isOnline()) {
                    Utils.setShareApplication(getApplicationContext());
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(getApplicationContext(), FragmentWebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;
            // The toolbar up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner errors are caught and ignored, so an ad failure never stops the screen from
        // resuming.
        try {
            adManager.buildBanner();
        } catch (Exception ignored) {
        }
    }

    /**
     * A null active network counts as offline. A connection still being set up counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Banner teardown errors are ignored for the same reason during destruction.
        try {
            adManager.onDestroyBanner();
        } catch (Exception ignored) {
        }
    }
}
