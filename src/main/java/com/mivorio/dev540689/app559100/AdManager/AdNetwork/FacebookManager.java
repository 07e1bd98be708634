/*
 * Loads and shows Facebook Audience Network ads for one activity. Banner and native loads start
 * behind a placeholder and reveal the ad once it loads. An interstitial is loaded ahead into a
 * field; showInterstitial runs a DialogAd before showing it, and its dismissal triggers the next
 * load and then the stored OnAdClosed. A rewarded video is loaded ahead, reports to
 * OnRewardFacebookListener and plays when showRewardVideo is called.
 */
package com.mivorio.dev540689.app559100.AdManager.AdNetwork;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivorio.dev540689.app559100.AdManager.DialogAd;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.Facebook.OnRewardFacebookListener;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app559100.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app559100.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Wraps Facebook Audience Network banner, interstitial, native and rewarded ads for one activity,
 * in the same way as AdMobManager. The banner and native methods look up fixed view ids, so the
 * activity's layout must contain them.
 */
public class FacebookManager {
    private final Activity activity;
    /**
     * The banner view, held for displayBannerAd and onBannerDestroy; null until
     * buildBannerFacebook runs.
     */
    private AdView adView;
    /**
     * Non-null only from a successful load until the next dismissal or error; showInterstitial
     * uses it to choose between showing and calling back at once.
     */
    private InterstitialAd mInterstitialFacebook;
    private ConstraintLayout shimmerAd;
    private RelativeLayout layoutAd;
    /**
     * Stored just before an interstitial is shown and read on dismissal; it is kept afterwards,
     * holding the last caller's callback.
     */
    private OnAdClosed onAdClosed;
    private OnRewardFacebookListener onRewardFacebookListener;
    private DialogAd dialogAd;
    /**
     * Points to the last rewarded video that loaded. It is not cleared on close, so
     * showRewardVideo calls show on it again unless a new load replaces it.
     */
    private RewardedVideoAd currentRewardedAd;

    public FacebookManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requires R.id.adView and R.id.shimmerBanner in the activity. They are stored here because
     * shimmerLayout and displayBannerAd use them later.
     */
    public void buildBannerFacebook(String bannerID) {
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        // The placeholder stays visible until a banner loads. If loading fails, it stays that way.
        shimmerLayout(false);

        // BANNER_HEIGHT_50 asks for a banner 50 dp tall. A new AdView replaces the field on every
        // call, so only the latest one can be destroyed through onBannerDestroy.
        adView = new AdView(activity, bannerID, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                shimmerLayout(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                displayBannerAd();
            }
        });
        adView.loadAd();
    }

    /**
     * Requires R.id.bodyNative, R.id.shimmerNative and R.id.native_view in the activity. The
     * template is hidden, and the ad is shown in a new frame added to bodyNative.
     */
    public void buildNativeFacebook(String nativeID) {
        RelativeLayout bodyNative = activity.findViewById(R.id.bodyNative);
        RelativeLayout shimmerNative = activity.findViewById(R.id.shimmerNative);
        TemplateView templateView = activity.findViewById(R.id.native_view);
        templateView.setVisibility(View.GONE);

        FrameLayout nativeLayout = new FrameLayout(activity);
        // Appended rather than swapped in, so calling this twice leaves two frames in bodyNative.
        bodyNative.addView(nativeLayout);
        buildNativeFacebookItemViews(nativeID, nativeLayout, shimmerNative);
    }

    /**
     * The placeholder shows until the ad loads, and stays if loading fails. The frame's earlier
     * views are removed first, because a recycled row may already hold an ad.
     */
    public void buildNativeFacebookItemViews(String nativeID, FrameLayout nativeLayout, RelativeLayout shimmerNative) {
        // Placeholder first, frame hidden, so a reused frame never shows the previous ad while the
        // new one loads.
        shimmerNative.setVisibility(View.VISIBLE);
        nativeLayout.setVisibility(View.GONE);

        // Each call makes its own NativeAd, which the listener captures so onAdLoaded renders that
        // same ad.
        NativeAd nativeAd = new NativeAd(activity, nativeID);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the placeholder is left visible in place of the ad.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeLayout.removeAllViews();
                // NativeAdView.render builds the SDK's own layout for the ad, so TemplateView
                // takes no part on this path.
                nativeLayout.addView(NativeAdView.render(activity, nativeAd));
                nativeLayout.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);
            }
        });
        nativeAd.loadAd();
    }

    public void buildInterstitialFacebook(String interstitialID) {
        // Only one interstitial is held. It is stored once it has loaded.
        InterstitialAd interstitialAd = new InterstitialAd(activity, interstitialID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Assigned only here, so showInterstitial never sees an ad that has not finished
                // loading.
                mInterstitialFacebook = interstitialAd;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // No retry follows an error; showInterstitial calls back at once until a later
                // build call succeeds.
                mInterstitialFacebook = null;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // As in AdMobManager, a new load starts before the caller is told.
                mInterstitialFacebook = null;
                // Keeps the same unit id, and builds a fresh InterstitialAd with its own listener
                // in place of the dismissed one.
                buildInterstitialFacebook(interstitialID);

                if (onAdClosed != null)
                    onAdClosed.onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Success is reported through onAdRewardLoaded, and failure passes the SDK's error message.
     * Nothing is reported when no listener is set.
     */
    public void buildRewardFacebook(String rewardID) {
        // A new RewardedVideoAd with its own listener is made per call, so earlier loads keep
        // reporting through their own listeners.
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, rewardID);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (onRewardFacebookListener != null) {
                    onRewardFacebookListener.onAdRewardFailed(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Stored only on a successful load; an error keeps whichever video loaded before.
                currentRewardedAd = rewardedVideoAd;
                if (onRewardFacebookListener != null) {
                    onRewardFacebookListener.onAdRewardLoaded();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (onRewardFacebookListener != null) {
                    onRewardFacebookListener.onEarnedReward();
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // Runs on every close, including after onRewardedVideoCompleted, so a watched
                // video reaches the listener as onEarnedReward and then onVideoSkipped.
                if (onRewardFacebookListener != null) {
                    onRewardFacebookListener.onVideoSkipped();
                }
            }
        });
        rewardedVideoAd.loadAd();
    }

    /**
     * Does nothing when no rewarded ad has loaded.
     */
    public void showRewardVideo() {
        if (currentRewardedAd != null) {
            currentRewardedAd.show();
        }
    }

    /**
     * If no interstitial is loaded, onAdClosed runs at once, so it must be non-null on that path.
     */
    public void showInterstitial(View view, OnAdClosed onAdClosed) {

        // Example: with an ad loaded, the passed view is disabled and the dialog runs. When it
        // ends, the view is enabled again, the callback is stored and the ad shows; dismissing the
        // ad later runs the callback. With no ad loaded, the callback runs at once.
        if (mInterstitialFacebook != null) {
            try {

                if (view != null) {
                    view.setClickable(false);
                }

                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    // When the activity is finishing at that point, no ad is shown, no callback is
                    // stored or run, and a passed view stays unclickable.
                    if (!activity.isFinishing()) {
                        if (view != null) {
                            view.setClickable(true);
                        }

                        FacebookManager.this.onAdClosed = onAdClosed;
                        // Checked again since a build call whose load failed in the meantime may
                        // have set the field to null.
                        if (mInterstitialFacebook != null)
                            mInterstitialFacebook.show();
                    }
                });
            } catch (Exception e) {
                // Taken when building the dialog throws: the ad shows immediately, and a view
                // disabled above stays disabled.
                this.onAdClosed = onAdClosed;
                mInterstitialFacebook.show();
            }

        } else {
            onAdClosed.onAdClosed();
        }
    }

    private void displayBannerAd() {
        try {
            if (adView != null) {
                // A view may have one parent only and addView throws otherwise, so the banner is
                // detached from any earlier container first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                shimmerLayout(true);
                // Drops any earlier banner so the layout holds only this one.
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();

            }
        } catch (Exception e) {
        }
    }

    public void onBannerDestroy() {
        // Only the SDK view is released; the field keeps the reference until the next
        // buildBannerFacebook replaces it.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * true shows the loaded ad layout and hides the placeholder. false does the reverse.
     */
    private void shimmerLayout(boolean visibility) {
        // Needs buildBannerFacebook to have stored layoutAd and shimmerAd first; both are null
        // before that.
        if (visibility) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    public void setOnRewardFacebookListener(OnRewardFacebookListener onRewardFacebookListener) {
        // Each event reads the field as it fires, so a listener set after the load has finished
        // still hears completion and close, but not the load itself.
        this.onRewardFacebookListener = onRewardFacebookListener;
    }
}
