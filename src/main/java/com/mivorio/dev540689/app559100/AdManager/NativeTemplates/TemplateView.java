/*
 * A custom FrameLayout that inflates its own template, takes two colours through setStyles and
 * fills three text views from an AdMob NativeAd through setNativeAd.
 */
package com.mivorio.dev540689.app559100.AdManager.NativeTemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivorio.dev540689.app559100.R;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline, body and call to action, laid out by gnt_template_view.
 */
public class TemplateView extends FrameLayout {
    private TextView headlineView;
    private TextView bodyView;
    private Button callToActionView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the template's views to this frame, which is
        // why the lookups below run on this view.
        inflate(context, R.layout.gnt_template_view, this);
        headlineView = findViewById(R.id.gnt_headline);
        bodyView = findViewById(R.id.gnt_body);
        callToActionView = findViewById(R.id.gnt_call_to_action);
    }

    /**
     * Both colours are colour values, not resource ids; -1 is opaque white.
     */
    public void setStyles(NativeTemplateStyle styles, int backgroundColor, int callToActionBackgroundColor) {
        // setBackgroundColor replaces any background drawable of the frame with a plain colour.
        setBackgroundColor(backgroundColor);
        callToActionView.setBackgroundColor(callToActionBackgroundColor);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the headline, body and call-to-action texts are copied; each call overwrites the
        // text left by the previous ad.
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
