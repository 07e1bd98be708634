/*
 * Inflates one item_favourite row and keeps its text, image and remove views, so a favourite can
 * be bound without new lookups.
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
 * One row of the favourites lists (layout item_favourite).
 */
public class HolderListFavourite extends RecyclerView.ViewHolder {

    public final TextView trackTitle, trackTitle1, trackTitle2, trackTitle3, trackTitle5;
    /**
     * trackTitle4 and trackTitle6 are image views; trackRemove is typed as View, so any view in
     * item_favourite can fill it.
     */
    public final ImageView trackTitle4, trackTitle6;
    public final View trackRemove;

    public HolderListFavourite(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here, since RecyclerView attaches the row itself; a missing id in
        // item_favourite leaves its field null.
        super(inflater.inflate(R.layout.item_favourite, parent, false));
        trackTitle = itemView.findViewById(R.id.trackTitle);
        trackTitle1 = itemView.findViewById(R.id.trackTitle1);
        trackTitle2 = itemView.findViewById(R.id.trackTitle2);
        trackTitle3 = itemView.findViewById(R.id.trackTitle3);
        trackTitle5 = itemView.findViewById(R.id.trackTitle5);
        trackTitle4 = itemView.findViewById(R.id.trackTitle4);
        trackTitle6 = itemView.findViewById(R.id.trackTitle6);
        trackRemove = itemView.findViewById(R.id.trackRemove);
    }
}
