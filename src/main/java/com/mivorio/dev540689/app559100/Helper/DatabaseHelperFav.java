/*
 * Reuses DatabaseHelper's table and queries under a file of its own, so the two favourite lists
 * never share rows.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.content.Context;

/**
 * Favourites of the second tab, in a database separate from DatabaseHelper's.
 */
public class DatabaseHelperFav extends DatabaseHelper {

    public DatabaseHelperFav(Context context) {
        super(context, "favourite_online.db");
    }
}
