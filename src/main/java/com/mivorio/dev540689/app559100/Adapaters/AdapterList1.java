/*
 * Fills a RecyclerView from one list of audio models, inflating either a native-ad holder or a
 * track holder for each entry according to getItemViewType. Track rows show text, tinted images
 * and Glide-loaded pictures, then take a locked or unlocked form. The locked form depends on the
 * model's lock flag and the reward value from PrefSettings. Unlocked rows forward play taps to the
 * OnPlayListListener and toggle favourites in DatabaseHelperFav, whose stored list is reloaded on
 * each bookmark check. Ad rows are filled by AdManager.
 */
package com.mivorio.dev540689.app559100.Adapaters;

import android.annotation.SuppressLint;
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
import com.mivorio.dev540689.app559100.Helper.DatabaseHelperFav;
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
 * Binds audio rows and native-ad rows from one list. An ad row takes up a list entry of its own;
 * the listener and the reward record get the track's index among the track rows, as the player's
 * list holds no ad rows.
 */
public class AdapterList1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    private final List<AudioModels> audioModels;
    private OnPlayListListener onPlayListListener;

    private final PrefSettings prefSettings;

    /**
     * Cached copy of the stored favourites; it is reassigned from the database on every bookmark
     * check and click, so it never serves as the sole source of truth.
     */
    private List<AudioFavourite> favouriteList1;
    private final DatabaseHelperFav databaseHelperFav;

    private final AdManager adManager;
    /**
     * View type codes; getItemViewType produces them and both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    private final static int CONTENT_TYPE = 0;
    private final static int AD_TYPE = 1;


    public AdapterList1(Activity context, List<AudioModels> audioModels, AdManager adManager) {
        this.context = context;
        this.audioModels = audioModels;
        this.adManager = adManager;

        // The favourites list is read once here, but isBookmarked reloads it before every use.
        databaseHelperFav = new DatabaseHelperFav(context);
        favouriteList1 = databaseHelperFav.getFavouriteList();
        prefSettings = new PrefSettings(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than AD_TYPE falls through to a track row holder.
        if (viewType == AD_TYPE) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new HolderNative(layoutInflater, parent);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new HolderList(layoutInflater, parent);
    }

    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every position, ad rows included, has a model entry, because getItemCount counts the
        // whole list.
        final AudioModels model = audioModels.get(position);

        if (holder.getItemViewType() == AD_TYPE) {

            final HolderNative nativeAd = (HolderNative) holder;

            // Availability is checked again at bind time; if it is false now, the ad holder is
            // left as inflated, with nothing built into it.
            if (adManager.isNativeNetworkAvailable()) {

                adManager.buildNativeRecyclerview(nativeAd.templateView, nativeAd.frameLayout, nativeAd.shimmer, nativeAd.bodyNative);
            }
            // Ad rows return here so none of the track binding below touches a HolderNative.
            return;
        }

        HolderList holderList = (HolderList) holder;

        final String audioTrack = audioModels.get(position).getTrackName();
        final String audioTrack1 = audioModels.get(position).getTrackName1();
        final String audioTrack2 = audioModels.get(position).getTrackName2();
        final String audioTrack3 = audioModels.get(position).getTrackName3();
        final String audioTrack4 = audioModels.get(position).getTrackName4();
        final String audioTrack5 = audioModels.get(position).getTrackName5();
        final String audioTrack6 = audioModels.get(position).getTrackName6();
        final String audioTrackPath = audioModels.get(position).getTrackPath();

        final boolean locked = audioModels.get(position).isLocked();
        // This index, not the adapter position, is what the reward check and both listener
        // callbacks receive.
        final int index = Utils.trackIndex(audioModels, position);

        holderList.trackTitle.setText(audioTrack);
        holderList.trackTitle1.setText(audioTrack1);
        holderList.trackTitle2.setText(audioTrack2);
        holderList.trackTitle3.setText(audioTrack3);
        // Names 4 and 6 get no text here; the Glide calls below load them as images instead.
        holderList.trackTitle5.setText(audioTrack5);

        // The same Star1 tint is applied to the sixth image and to the favourite icon.
        int colorStar6 = ClientProperties.getApplicationContext().getResources().getColor(R.color.Star1);
        holderList.trackTitle6.setColorFilter(colorStar6, PorterDuff.Mode.SRC_ATOP);

        int colorStar = ClientProperties.getApplicationContext().getResources().getColor(R.color.Star1);
        holderList.trackFavourite.setColorFilter(colorStar, PorterDuff.Mode.SRC_ATOP);

        // If the model's value cannot be loaded, Glide shows the progress drawable in its place.
        Glide
                .with(context)
                .load(model.getTrackName4())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.progress)
                .into(holderList.trackTitle4);

        Glide
                .with(context)
                .load(model.getTrackName6())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.progress)
                .into(holderList.trackTitle6);

        // The row is shown locked only when the model is locked and getAudioRewardVideo returns a
        // value other than this track index.
        boolean unlocked = prefSettings.getAudioRewardVideo(audioTrack, audioTrack1, audioTrack2, audioTrack3, audioTrack4, audioTrack5, audioTrack6, index) != index;

        // In the locked form only the lock is visible and the whole row is the tap target. The
        // play and favourite views keep any listeners from an earlier bind, but they are hidden.
        if (locked && unlocked) {
            holderList.trackLocked.setVisibility(View.VISIBLE);
            holderList.trackFavourite.setVisibility(View.GONE);
            holderList.Favourite.setVisibility(View.GONE);
            holderList.trackPlay.setVisibility(View.GONE);

            holderList.itemView.setOnClickListener(view -> {

                Utils.setAnimationViews(view);

                if (onPlayListListener != null) {
                    onPlayListListener.onPlayListLocked(
                            view, audioTrack, audioTrack1, audioTrack2, audioTrack3, audioTrack4, audioTrack5, audioTrack6, index);
                }
            });
        } else {
            holderList.trackLocked.setVisibility(View.GONE);
            holderList.trackFavourite.setVisibility(View.VISIBLE);
            holderList.Favourite.setVisibility(View.VISIBLE);
            holderList.trackPlay.setVisibility(View.VISIBLE);
            // Holders are reused, so a row that was bound locked earlier would keep its
            // onPlayListLocked handler without this reset.
            holderList.itemView.setOnClickListener(null);

            // The listener field is read at tap time, so a listener set after binding still
            // receives the tap.
            holderList.trackPlay.setOnClickListener(view -> {

                Utils.setAnimationViews(view);

                if (onPlayListListener != null) {
                    onPlayListListener.onPlayListItemsClick(
                            view, audioTrack, audioTrack1, audioTrack2, audioTrack3, audioTrack4,
                            audioTrack5, audioTrack6, audioTrackPath, index);
                }
            });

            // The current state is read from the database at tap time rather than from the icon.
            // The icon is switched first, then the row is deleted or added, and a toast names the
            // track.
            holderList.trackFavourite.setOnClickListener(view -> {

                Utils.setAnimationViews(view);

                if (isBookmarked(audioTrack, audioTrackPath)) {

                    holderList.trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
                    favouriteList1 = databaseHelperFav.getFavouriteList();
                    databaseHelperFav.deleteFavourite(audioTrack, audioTrack1, audioTrack2, audioTrack3, audioTrack4, audioTrack5, audioTrack6, audioTrackPath);
                    Toast.makeText(context, context.getString(R.string.remove_favourite) + " " + audioTrack + " " + context.getString(R.string.remove_favourite_from), Toast.LENGTH_SHORT).show();
                } else {
                    favouriteList1 = databaseHelperFav.getFavouriteList();
                    holderList.trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
                    databaseHelperFav.addFavourite(audioTrack, audioTrack1, audioTrack2, audioTrack3, audioTrack4, audioTrack5, audioTrack6, audioTrackPath);
                    Toast.makeText(context, context.getString(R.string.add_favourite) + " " + audioTrack + " " + context.getString(R.string.add_favourite_to), Toast.LENGTH_SHORT).show();
                }
            });

            // Sets the starting icon from the stored favourites; for example, a stored entry
            // "Song/a.mp3" for title "Song" and path "/a.mp3" shows the bookmarked drawable.
            if (isBookmarked(audioTrack, audioTrackPath)) {
                holderList.trackFavourite.setImageResource(R.drawable.ic_bookmarked_items);
            } else {
                holderList.trackFavourite.setImageResource(R.drawable.ic_bookmark_items);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad entries as well as tracks, since both come from the same list.
        return audioModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry becomes an ad row only when both conditions hold; a model flagged for a native
        // ad shows as a normal track while the network is unavailable.
        return adManager.isNativeNetworkAvailable() && audioModels.get(position).isHasNative() ? AD_TYPE : CONTENT_TYPE;
    }

    /**
     * A track counts as bookmarked when any stored entry's getAllFavourite() equals the title
     * joined directly to the path, with no separator. For example, "Song" and "/a.mp3" give
     * "Song/a.mp3". A null list means not bookmarked.
     */
    private boolean isBookmarked(String trackTitle, String path) {
        boolean bookmark = false;
        // Reloading here means a toggle made by an earlier tap is seen by the next check.
        favouriteList1 = databaseHelperFav.getFavouriteList();
        if (favouriteList1 != null) {
            for (int i = 0; i < favouriteList1.size(); i++) {
                // The loop does not stop at the first match; the result is the same either way.
                if (favouriteList1.get(i).getAllFavourite().equals(trackTitle + path)) {
                    bookmark = true;
                }
            }
        }
        return bookmark;
    }

    public void setOnPlayListListener(OnPlayListListener onPlayListListener) {
        // May be called before or after binding, because every handler reads this field when
        // tapped.
        this.onPlayListListener = onPlayListListener;
    }
}
