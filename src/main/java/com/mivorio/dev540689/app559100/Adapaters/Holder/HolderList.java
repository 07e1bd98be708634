/*
 * Inflates one item_list row and looks up its views once, so the adapter can bind a track without
 * searching the layout again on every bind.
 */
package com.mivorio.dev540689.app559100.Adapaters.Holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.R;

/**
 * One track row of the track lists (layout item_list).
 */
public class HolderList extends RecyclerView.ViewHolder {

    /**
     * trackTitle4, trackTitle6 and trackFavourite are image views. trackLocked, Favourite and
     * trackPlay are typed as View, so only View methods are available on them without a cast.
     */
    public final TextView trackTitle, trackTitle1, trackTitle2, trackTitle3, trackTitle5;
    public final ImageView trackTitle4, trackTitle6, trackFavourite;
    public final View trackLocked, Favourite, trackPlay;

    public HolderList(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself; the parent
        // is passed only so the row's layout params are resolved. Each id must exist in item_list,
        // or its field is null.
        super(inflater.inflate(R.layout.item_list, parent, false));
        trackTitle = itemView.findViewById(R.id.trackTitle);
        trackTitle1 = itemView.findViewById(R.id.trackTitle1);
        trackTitle2 = itemView.findViewById(R.id.trackTitle2);
        trackTitle3 = itemView.findViewById(R.id.trackTitle3);
        trackTitle5 = itemView.findViewById(R.id.trackTitle5);
        trackTitle4 = itemView.findViewById(R.id.trackTitle4);
        trackTitle6 = itemView.findViewById(R.id.trackTitle6);
        trackFavourite = itemView.findViewById(R.id.trackFavourite);
        trackLocked = itemView.findViewById(R.id.trackLocked);
        Favourite = itemView.findViewById(R.id.Favourite);
        trackPlay = itemView.findViewById(R.id.trackPlay);
    }
}
