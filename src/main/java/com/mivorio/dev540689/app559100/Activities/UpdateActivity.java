/*
 * Shows an update screen whose toolbar carries a fixed update title, with two tappable areas: the
 * update area reads a deep link from ApplicationPrefs and hands it to another app through a view
 * intent, and the close area just finishes the activity. Before launching, the intent is resolved
 * against the package manager, so a device with no matching handler gets a short toast instead of
 * a launch.
 */
package com.mivorio.dev540689.app559100.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.R;

import java.util.List;

public class UpdateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            // The custom title TextView replaces the default action bar title, which is switched
            // off first so both don't show.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setText(R.string.update_version_text);
        }
        ApplicationPrefs prefs = new ApplicationPrefs(getApplicationContext());
        ConstraintLayout updateLayout = findViewById(R.id.update);
        RelativeLayout closeLayout = findViewById(R.id.close);
        updateLayout.setOnClickListener(v -> {
            // An empty stored link makes the tap do nothing; the prefs are read at tap time, so a
            // link saved after onCreate is still used.
            if (!prefs.getDeepLink().isEmpty()) {
                String deepLink = prefs.getDeepLink();
                openLink(deepLink);
            }
        });
        closeLayout.setOnClickListener(v -> finish());
    }

    private void openLink(String deepLink) {
        // Uri.parse does not validate the string; a link no app can handle is caught by the
        // availability check below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        // CLEAR_TASK only takes effect together with NEW_TASK, so the handler's task is cleared
        // and the handler starts at its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // startActivity throws ActivityNotFoundException when nothing resolves, so this check
        // turns that case into a toast.
        if (isIntentAvailable(intent)){
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),"There is no app available",Toast.LENGTH_SHORT).show();
        }
    }
    private boolean isIntentAvailable(Intent intent) {
        final PackageManager packageManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities in the default category, which is what
        // startActivity needs to resolve an implicit intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void hideUIFeature() {
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Configure the behavior of the hidden system bars.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // Hide the system bars whenever window insets are applied.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());

            return view.onApplyWindowInsets(windowInsets);
        });
    }
}
