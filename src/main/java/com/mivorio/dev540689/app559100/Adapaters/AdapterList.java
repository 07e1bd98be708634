/*
 * Builds the track list: each entry of audioModels becomes either a native-ad row or a track row,
 * chosen per position by getItemViewType. Track rows read their reward state from PrefSettings and
 * their bookmark state from DatabaseHelper on every bind, then show either a locked row that
 * reports taps as onPlayListLocked or a playable row with play and favourite buttons. The
 * favourite button writes straight to the database and flips its own icon, while play and lock
 * taps go to the OnPlayListListener. AdManager decides both whether ad rows appear and how an ad
 * row is filled.
 */
package com.mivorio.dev540689.app559100.Adapaters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.AdManager.AdManager;
import com.mivorio.dev540689.app559100.Adapaters.Holder.HolderList;
import com.mivorio.dev540689.app559100.Adapaters.Holder.HolderNative;
import com.mivorio.dev540689.app559100.Helper.DatabaseHelper;
import com.mivorio.dev540689.app559100.Helper.PrefSettings;
import com.mivorio.dev540689.app559100.Helper.Utils;
import com.mivorio.dev540689.app559100.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app559100.Models.AudioFavourite;
import com.mivorio.dev540689.app559100.Models.AudioModels;
import com.mivorio.dev540689.app559100.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.unity3d.services.core.properties.ClientProperties;

import java.util.List;

/**
 * Mixes track rows and native-ad rows. Every row, ad or not, takes one index of audioModels; the
 * listener and the reward record get the track's index among the track rows, as the player's list
 * holds no ad rows.
 */
public class AdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; any value other than AD_TYPE gets a HolderList.
     */
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE = 1;

    private final Activity context;
    private final List<AudioModels> audioModels;
    private final AdManager adManager;

    private OnPlayListListener onPlayListListener;
    private final DatabaseHelper databaseHelper;
    /**
     * Cache of the favourites table; isBookmarked and the favourite button reload it before each
     * use, so the constructor's read is not what they compare against.
     */
    private List<AudioFavourite> favouriteList;
    private final PrefSettings prefSettings;

    public AdapterList(Activity context, List<AudioModels> audioModels, AdManager adManager) {
        this.context = context;
        this.audioModels = audioModels;
        this.adManager = adManager;
        databaseHelper = new DatabaseHelper(context);
        favouriteList = databaseHelper.getFavouriteList();
        prefSettings = new PrefSettings(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            return new HolderNative(LayoutInflater.from(parent.getContext()), parent);
        } else {
            return new HolderList(LayoutInflater.from(parent.getContext()), parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == AD_TYPE) {
            final HolderNative holderNative = (HolderNative) holder;
            // Network availability is checked again here; if it has become false since the view
            // type was chosen, the ad holder is not filled.
            if (adManager.isNativeNetworkAvailable()) {
                adManager.buildNativeRecyclerview(holderNative.templateView, holderNative.frameLayout,
                        holderNative.shimmer, holderNative.bodyNative);
            }
        } else {
            HolderList holderList = (HolderList) holder;

            // position indexes audioModels directly, ad rows included, while index below is the
            // track-only index used for the callbacks and the reward lookup.
            final AudioModels audioModels1 = audioModels.get(position);

            final String trackName = audioModels.get(position).getTrackName();
            final String trackName1 = audioModels.get(position).getTrackName1();
            final String trackName2 = audioModels.get(position).getTrackName2();
            final String trackName3 = audioModels.get(position).getTrackName3();
            final String trackName4 = audioModels.get(position).getTrackName4();
            final String trackName5 = audioModels.get(position).getTrackName5();
            final String trackName6 = audioModels.get(position).getTrackName6();
            final String trackPath = audioModels.get(position).getTrackPath();
            final boolean locked = audioModels.get(position).isLocked();
            final int index = Utils.trackIndex(audioModels, position);

            holderList.trackTitle.setText(trackName);
            holderList.trackTitle1.setText(trackName1);
            holderList.trackTitle2.setText(trackName2);
            holderList.trackTitle3.setText(trackName3);
            int color = ClientProperties.getApplicationContext().getResources().getColor(R.color.Star1);
            holderList.trackTitle6.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holderList.trackTitle5.setText(trackName5);

            Glide.with(context)
                    .load(audioModels1.getTrackName4())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.progress)
                    .into(holderList.trackTitle4);

            Glide.with(context)
                    .load(audioModels1.getTrackName6())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.progress)
                    .into(holderList.trackTitle6);

            //Check Reward Video
            int countReward = prefSettings.getAudioRewardVideo(trackName, trackName1, trackName2, trackName3,
                    trackName4, trackName5, trackName6, index);
            // A row counts as unlocked once the stored reward value equals its track index. For
            // example, at index 3 a stored 3 gives rewardVideo false, so the track plays
            // normally.
            boolean rewardVideo = countReward != index;

            // A row is locked only when its model is locked and no matching reward is stored; for
            // example, a locked track at index 3 with a stored 0 gives rewardVideo true, so the
            // lock shows and the play and favourite controls are hidden.
            if (locked && rewardVideo) {
                holderList.trackLocked.setVisibility(View.VISIBLE);
                holderList.trackFavourite.setVisibility(View.GONE);
                holderList.Favourite.setVisibility(View.GONE);
                holderList.trackPlay.setVisibility(View.GONE);

                // A locked row answers taps anywhere on the row and reports the track-only index
                // but no path.
                holderList.itemView.setOnClickListener(v -> {
                    Utils.setAnimationViews(v);
                    if (null != onPlayListListener) {
                        onPlayListListener.onPlayListLocked(v, trackName, trackName1, trackName2, trackName3,
                                trackName4, trackName5, trackName6, index);
                    }
                });
            } else {
                holderList.trackLocked.setVisibility(View.GONE);
                holderList.trackFavourite.setVisibility(View.VISIBLE);
                holderList.Favourite.setVisibility(View.VISIBLE);
                holderList.trackPlay.setVisibility(View.VISIBLE);
                // Clears the row-wide click a recycled holder may keep from being bound as locked;
                // without this, tapping an unlocked row could still fire onPlayListLocked.
                holderList.itemView.setOnClickListener(null);

                holderList.trackPlay.setOnClickListener(v -> {
                    Utils.setAnimationViews(v);
                    if (null != onPlayListListener) {
                        onPlayListListener.onPlayListItemsClick(v, trackName, trackName1, trackName2, trackName3,
                                trackName4, trackName5, trackName6, trackPath, index);
                    }
                });

                // The toggle checks the database at tap time rather than using the state from bind
                // time, so repeated taps alternate between delete and add.
                holderList.trackFavourite.setOnClickListener(v -> {
                    Utils.setAnimationViews(v);
                    if (isBookmarked(trackName, trackPath)) {
                        // The icon is flipped before the database call, to the unbookmarked
                        // drawable here and to the bookmarked one in the add branch.
                        holderList.trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
                        favouriteList = databaseHelper.getFavouriteList();
                        databaseHelper.deleteFavourite(trackName, trackName1, trackName2, trackName3,
                                trackName4, trackName5, trackName6, trackPath);
                        Toast.makeText(context, context.getString(R.string.remove_favourite) + " "
                                + trackName + " " + context.getString(R.string.remove_favourite_from),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        favouriteList = databaseHelper.getFavouriteList();
                        holderList.trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
                        databaseHelper.addFavourite(trackName, trackName1, trackName2, trackName3,
                                trackName4, trackName5, trackName6, trackPath);
                        Toast.makeText(context, context.getString(R.string.add_favourite) + " " + trackName
                                + " " + context.getString(R.string.add_favourite_to), Toast.LENGTH_SHORT).show();
                    }
                });

                // Sets the starting icon from the database on every bind, since a recycled holder
                // may still show the previous row's icon.
                if (isBookmarked(trackName, trackPath)) {
                    holderList.trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
                } else {
                    holderList.trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return audioModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Whether a row is an ad depends on both the model's flag and the live network state, so a
        // row flagged for an ad is bound as a track from the same model when the network is
        // unavailable.
        if (adManager.isNativeNetworkAvailable() && audioModels.get(position).isHasNative()) {
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * Reloads the full favourites list on each call and scans every entry without stopping early;
     * a match is an entry whose getAllFavourite equals name followed directly by path, e.g. name
     * Rain and path a.mp3 must match Raina.mp3. A null list gives false.
     */
    private boolean isBookmarked(String name, String path) {
        boolean exist = false;
        favouriteList = databaseHelper.getFavouriteList();
        if (favouriteList != null) {
            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).getAllFavourite().equals(name + path)) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * With no listener, play and locked taps only animate the view, while the favourite button
     * still works because it does not use the listener.
     */
    public void setOnPlayListListener(OnPlayListListener onPlayListListener) {
        this.onPlayListListener = onPlayListListener;
    }
}
