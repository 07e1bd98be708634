/*
 * Shows a non-cancelable, undimmed dialog centred on a transparent background, then after 2000 ms
 * reports completion through OnDialogAdFinish on the UI thread, as long as the activity is not
 * finishing. The constructor both shows the dialog and starts the timer, and the listener is read
 * when the timer fires, so it must be set within that delay.
 */
package com.mivorio.dev540689.app559100.AdManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.mivorio.dev540689.app559100.R;

import java.util.Objects;

public class DialogAd extends Dialog {
    public final int alertTime = 2000;
    private final Activity activity;

    public DialogAd(Activity activity){
        super(activity);
        this.activity = activity;
        try {
            setContentView(R.layout.dialog_ad);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setCancelable(false);

            // The no-argument Handler binds to the constructing thread's looper, so the dialog
            // must be created on a thread that has one, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(()-> activity.runOnUiThread(this::onDismissAlert), alertTime);
            show();
        } catch (Exception ignore){
            onDismissAlert();
        }
    }
    private OnDialogAdFinish onDialogAdFinish;
    public void setOnDialogAdFinish(OnDialogAdFinish onDialogAdFinish) {
        this.onDialogAdFinish = onDialogAdFinish;
    }
    private void onDismissAlert(){
        activity.runOnUiThread(() -> {
            // A finishing activity gets no callback, so no follow-up work starts on a closing
            // screen.
            if (!activity.isFinishing()) {
                if (onDialogAdFinish != null)
                    onDialogAdFinish.onDialogAdFinish();
            }
        });
    }
    public interface OnDialogAdFinish{
        void onDialogAdFinish();
    }
}
