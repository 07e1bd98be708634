/*
 * Callback pair for a favourites list: both methods take the same arguments (a view, seven text
 * fields, a path and a position), one for a click and one for removal.
 */
package com.mivorio.dev540689.app559100.Interfaces;

import android.view.View;

public interface OnListFavouriteListener {
    void onFavouriteItemsClick(View view, String textName, String textName1, String textName2,
                               String textName3, String textName4, String textName5,
                               String textName6, String textPath, int position);

    /**
     * Has the same parameters as the click method, so one entry's data can go to either.
     */
    void onFavouriteItemsRemove(View view, String textName, String textName1, String textName2,
                               String textName3, String textName4, String textName5,
                               String textName6, String textPath, int position);
}
