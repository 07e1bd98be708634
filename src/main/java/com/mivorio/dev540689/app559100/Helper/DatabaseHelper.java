/*
 * Keeps favourite tracks in one SQLite table through SQLiteOpenHelper. onCreate builds the table
 * and addFavourite inserts a row of eight texts. getFavouriteList reads the rows back as
 * AudioFavourite in insertion order, and deleteFavourite removes rows matching a name and path.
 * The protected constructor lets a subclass reuse the same schema and queries under another
 * database file name.
 */
package com.mivorio.dev540689.app559100.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivorio.dev540689.app559100.Models.AudioFavourite;

import java.util.ArrayList;

/**
 * Favourites of the first tab. DatabaseHelperFav keeps the second tab's in a database of its own.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade on existing installs, which drops and recreates the table
     * and so discards every stored favourite.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITE = "favourite";
    /**
     * The order matters. getFavouriteList reads cursor columns by these indexes, and addFavourite
     * pairs them with its arguments in this same order.
     */
    private static final String[] COLUMNS = {"name", "name1", "name2", "name3", "name4", "name5", "name6", "path"};

    public DatabaseHelper(Context context) {
        this(context, "favourite.db");
    }

    protected DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id is never returned; it only orders rows. No column is unique, so the
        // same track can be stored twice.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, name1 TEXT, name2 TEXT, name3 TEXT, name4 TEXT, name5 TEXT, name6 TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    /**
     * The rows in the order they were added.
     */
    public ArrayList<AudioFavourite> getFavouriteList() {
        ArrayList<AudioFavourite> favouriteList = new ArrayList<>();
        // Ordering by id gives insertion order, because AUTOINCREMENT ids only grow. The cursor is
        // closed by try-with-resources, while the database stays open in the helper.
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, COLUMNS, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 7 follow COLUMNS, so index 0 is the name and index 7 is the path.
                favouriteList.add(new AudioFavourite(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7)));
            }
        }
        return favouriteList;
    }

    public void addFavourite(String name, String name1, String name2, String name3, String name4,
                             String name5, String name6, String path) {
        String[] values = {name, name1, name2, name3, name4, name5, name6, path};
        ContentValues contentValues = new ContentValues();
        // COLUMNS and values both have eight entries, so index i pairs each column with the
        // argument of the same place.
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        // Each call adds a new row. Adding a track that is already there leaves two rows.
        getWritableDatabase().insert(TABLE_FAVOURITE, null, contentValues);
    }

    /**
     * A favourite is known by its name and path, as AudioFavourite's key is.
     */
    public void deleteFavourite(String name, String name1, String name2, String name3, String name4,
                                String name5, String name6, String path) {
        // Only name and path are compared; the other text arguments take no part. Every matching
        // row is removed, duplicates included.
        getWritableDatabase().delete(TABLE_FAVOURITE, "name = ? AND path = ?", new String[]{name, path});
    }
}
