/*
 * Sets up the home screen's toolbar, wires its three buttons to the shipped list, the fetched list
 * and the favourites screens, and then starts the native ad. Nothing is kept between taps; each
 * tap starts a new activity.
 */
package com.mivorio.dev540689.app559100.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivorio.dev540689.app559100.AdManager.AdManager;
import com.mivorio.dev540689.app559100.R;

/**
 * The home: the shipped list, the fetched list and the favourites, over the native ad block.
 */
public class ActivityHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom toolbar_title view shows the name in place of the action bar's own title,
        // which is hidden; both steps are skipped when no action bar was set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        }

        // The two list screens get opposite values of their EXTRA_LIST_STATUS extra: false here
        // for the shipped list, true below for the fetched one.
        findViewById(R.id.home_list).setOnClickListener(view ->
                startActivity(new Intent(this, ActivityList.class).putExtra(ActivityList.EXTRA_LIST_STATUS, false)));
        findViewById(R.id.home_list_online).setOnClickListener(view ->
                startActivity(new Intent(this, ActivityListOnline.class).putExtra(ActivityListOnline.EXTRA_LIST_STATUS, true)));
        findViewById(R.id.home_favourite).setOnClickListener(view ->
                startActivity(new Intent(this, ActivityFavourite.class)));

        // Runs last, once activity_home is set, so any of this layout's views that the ad code
        // looks up already exist.
        new AdManager(this).buildNative();
    }
}
