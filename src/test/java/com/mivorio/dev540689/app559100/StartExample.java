/*
 * Runs the launcher end to end for a manual check. The one test swaps the static Config.JSON_URL
 * before the splash is built, waits until the splash finishes, replays the intent it started as a
 * new activity, gives that screen 3 s of looper time for its own loading, then walks its view
 * tree. NATIVE graphics mode lets root.draw paint real pixels into the bitmap that becomes
 * target/start-screen.png.
 */
package com.mivorio.dev540689.app559100;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorio.dev540689.app559100.Activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start example (README: bash start.sh): the host's part only. Points Config.JSON_URL at the
 * server named by -Djson.url, starts the launcher, runs through the splash to the screen it opens,
 * prints that screen's visible texts and saves its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Without -Djson.url the value already in Config stays.
        Config.JSON_URL = System.getProperty("json.url", Config.JSON_URL);
        System.out.println("JSON: " + Config.JSON_URL);
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // isFinishing is the sign that the splash has moved on; after 10 s of real time the test
        // fails.
        assertTrue("the splash opened no screen", TestSupport.runUntil(() -> splash.get().isFinishing()));
        // Robolectric records started activities rather than launching them, so the intent is
        // taken from the shadow and built here with its extras.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Advances 3 s of looper time for work the screen posts after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view has been laid out by setup; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, skipping any subtree that is not shown and printing each
     * TextView, including its subclasses, whose text is not empty.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
