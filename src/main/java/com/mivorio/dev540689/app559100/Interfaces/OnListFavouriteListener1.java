/*
 * Has the same shape as the other favourites callback pair, but its method names end in 1, so a
 * class that implements both interfaces gets separate methods for each.
 */
package com.mivorio.dev540689.app559100.Interfaces;

import android.view.View;

public interface OnListFavouriteListener1 {
    void onFavouriteItemsClick1(View view, String textName, String textName1, String textName2,
                                String textName3, String textName4, String textName5,
                                String textName6, String textPath, int position);

    void onFavouriteItemsRemove1(View view, String textName, String textName1, String textName2,
                                 String textName3, String textName4, String textName5,
                                 String textName6, String textPath, int position);

}
