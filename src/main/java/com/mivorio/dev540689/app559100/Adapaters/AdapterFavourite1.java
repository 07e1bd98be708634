/*
 * Lists the favourites kept by DatabaseHelperFav in a RecyclerView and reports row and remove taps
 * to an OnListFavouriteListener1. On every bind the adapter swaps its list for a new read from
 * DatabaseHelperFav, so after the first bind getItemCount follows the database rather than the
 * list passed in. Each row's click lambdas close over that row's eight field values and the
 * position it was bound at.
 */
package com.mivorio.dev540689.app559100.Adapaters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.Adapaters.Holder.HolderListFavourite;
import com.mivorio.dev540689.app559100.Helper.DatabaseHelperFav;
import com.mivorio.dev540689.app559100.Interfaces.OnListFavouriteListener1;
import com.mivorio.dev540689.app559100.Models.AudioFavourite;
import com.mivorio.dev540689.app559100.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.unity3d.services.core.properties.ClientProperties;

import java.util.List;

public class AdapterFavourite1 extends RecyclerView.Adapter<HolderListFavourite> {

    private OnListFavouriteListener1 onListFavouriteListener1;
    private final Activity activity;
    private List<AudioFavourite> favouriteList;
    /**
     * Created from the application context, which is the only context this adapter passes to the
     * database helper.
     */
    private final DatabaseHelperFav databaseHelperFav;

    public AdapterFavourite1(Activity activity, List<AudioFavourite> favouriteList) {
        this.activity = activity;
        this.favouriteList = favouriteList;
        databaseHelperFav = new DatabaseHelperFav(activity.getApplicationContext());
    }

    @NonNull
    @Override
    public HolderListFavourite onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderListFavourite(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderListFavourite holder, int position) {
        // A fresh read happens for each row bound, and the requested position has to exist in this
        // new list; the constructor's list no longer matters once this line has run.
        favouriteList = databaseHelperFav.getFavouriteList();

        final String trackName = favouriteList.get(position).getTrackName();
        final String trackName1 = favouriteList.get(position).getTrackName1();
        final String trackName2 = favouriteList.get(position).getTrackName2();
        final String trackName3 = favouriteList.get(position).getTrackName3();
        final String trackName4 = favouriteList.get(position).getTrackName4();
        final String trackName5 = favouriteList.get(position).getTrackName5();
        final String trackName6 = favouriteList.get(position).getTrackName6();
        final String trackPath = favouriteList.get(position).getTrackPath();

        final AudioFavourite audioFavourite = favouriteList.get(position);

        holder.trackTitle.setText(trackName);
        holder.trackTitle1.setText(trackName1);
        holder.trackTitle2.setText(trackName2);
        holder.trackTitle3.setText(trackName3);
        holder.trackTitle5.setText(trackName5);
        // SRC_ATOP limits the colour to the opaque pixels of trackTitle6, which receives a Glide
        // image a few lines below, and the colour is resolved through ClientProperties'
        // application context.
        int color = ClientProperties.getApplicationContext().getResources().getColor(R.color.Star1);
        holder.trackTitle6.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        //load image
        Glide.with(activity)
                .load(audioFavourite.getTrackName4())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.progress)
                .into(holder.trackTitle4);

        // A row's image slots are filled from trackName4 and trackName6 as Glide sources, and
        // R.drawable.progress is shown on error.
        Glide.with(activity)
                .load(audioFavourite.getTrackName6())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.progress)
                .into(holder.trackTitle6);

        // Re-registering both click listeners on each bind keeps a recycled holder from firing
        // callbacks for the row it showed before; a null listener turns taps into no-ops.
        holder.itemView.setOnClickListener(v -> {
            if (null != onListFavouriteListener1) {
                onListFavouriteListener1.onFavouriteItemsClick1(v, trackName, trackName1, trackName2, trackName3,
                        trackName4, trackName5, trackName6, trackPath, position);
            }
        });

        // Only reports the removal; updating DatabaseHelperFav and notifying this adapter are left
        // to the listener.
        holder.trackRemove.setOnClickListener(v -> {
            if (null != onListFavouriteListener1) {
                onListFavouriteListener1.onFavouriteItemsRemove1(v, trackName, trackName1, trackName2, trackName3,
                        trackName4, trackName5, trackName6, trackPath, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return favouriteList.size();
    }

    /**
     * Each tap looks up the current field, so a listener set after binding is still used.
     */
    public void setOnListFavouriteListener1(OnListFavouriteListener1 onListFavouriteListener1) {
        this.onListFavouriteListener1 = onListFavouriteListener1;
    }
}
