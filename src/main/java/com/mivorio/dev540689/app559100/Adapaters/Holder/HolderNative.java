/*
 * Inflates one item_native row and holds its ad views. frameLayout and shimmer have the same types
 * as the frame and placeholder parameters of buildNativeAdItemViews and
 * buildNativeFacebookItemViews.
 */
package com.mivorio.dev540689.app559100.Adapaters.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app559100.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app559100.R;

/**
 * One native ad row of the track lists (layout item_native).
 */
public class HolderNative extends RecyclerView.ViewHolder {

    public final TemplateView templateView;
    public final FrameLayout frameLayout;
    public final RelativeLayout shimmer, bodyNative;

    public HolderNative(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself. These ids belong to
        // item_native and differ from the native_view id that buildNativeAd looks up in an
        // activity.
        super(inflater.inflate(R.layout.item_native, parent, false));
        templateView = itemView.findViewById(R.id.templateView);
        frameLayout = itemView.findViewById(R.id.frameLayout);
        shimmer = itemView.findViewById(R.id.shimmer);
        bodyNative = itemView.findViewById(R.id.bodyNative);
    }
}
