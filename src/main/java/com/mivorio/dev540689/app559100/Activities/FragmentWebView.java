/*
 * Opens the bundled privacy page in a WebView under a toolbar that shows the menu_privacy title
 * and an up arrow, and handles the up arrow as Back.
 */
package com.mivorio.dev540689.app559100.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivorio.dev540689.app559100.R;

/**
 * The privacy policy, shipped as assets/privacy_policy.html.
 */
public class FragmentWebView extends AppCompatActivity {
    static final String PRIVACY_URL = "file:///android_asset/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.menu_privacy);
        }
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(PRIVACY_URL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above. onBackPressed returns to whichever
        // screen opened this one, and returning true ends the handling here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
