/*
 * Loads and shows AppLovin MAX ads for one activity. Banner and native loads show a placeholder
 * first and swap in the ad once it loads. An interstitial is loaded ahead and held in a field;
 * showInterstitial runs a DialogAd before showing it, and when the ad is hidden the manager loads
 * the next one and then calls the stored OnAdClosed. A rewarded ad is also loaded ahead, reports
 * to OnRewardApplovinEarned and is shown on demand by showRewardVideo.
 */
package com.mivorio.dev540689.app559100.AdManager.AdNetwork;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivorio.dev540689.app559100.AdManager.DialogAd;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.AppLovin.OnRewardApplovinEarned;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app559100.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app559100.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Wraps AppLovin MAX banner, interstitial, native and rewarded ads for one activity, in the same
 * way as AdMobManager. The banner and native methods look up fixed view ids, so the activity's
 * layout must contain them.
 */
public class ApplovinManager {
    private final Activity activity;
    /**
     * The banner view, kept so displayBannerAd can place it and onDestroyBanner can release it;
     * null until buildBannerMAX runs.
     */
    private MaxAdView adView;
    /**
     * Non-null only between a successful load and the next hide or failed load; showInterstitial
     * checks it to decide between showing the ad and calling back at once.
     */
    private MaxInterstitialAd mInterstitialMAX;
    private ConstraintLayout shimmerAd;
    private RelativeLayout layoutAd;
    /**
     * Set only when an interstitial is about to be shown and read when it is hidden. It is not
     * cleared afterwards, so it keeps the last caller's callback.
     */
    private OnAdClosed onAdClosed;
    private OnRewardApplovinEarned onRewardApplovinEarned;
    private DialogAd dialogAd;
    /**
     * Set by a successful rewarded load and never cleared here, so showRewardVideo can call showAd
     * again after a close without a new build call.
     */
    private MaxRewardedAd currentRewardedAd;

    public ApplovinManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requires R.id.adView and R.id.shimmerBanner in the activity. They are stored here because
     * shimmerLayout and displayBannerAd use them later.
     */
    public void buildBannerMAX(String bannerID) {
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        // The placeholder stays visible until a banner loads. If loading fails, it stays that way.
        shimmerLayout(false);

        // Each call makes a new MaxAdView and replaces the field, so only the latest banner can be
        // destroyed through onDestroyBanner.
        adView = new MaxAdView(bannerID, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                displayBannerAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                shimmerLayout(false);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Only full-screen ads are hidden; a banner stays in its layout.
            }
        });
        adView.loadAd();
    }

    /**
     * Requires R.id.bodyNative, R.id.shimmerNative and R.id.native_view in the activity. The
     * template is hidden, and the ad is shown in a new frame added to bodyNative.
     */
    public void buildNativeAd(String nativeID) {
        RelativeLayout bodyNative = activity.findViewById(R.id.bodyNative);
        RelativeLayout shimmerNative = activity.findViewById(R.id.shimmerNative);
        TemplateView templateView = activity.findViewById(R.id.native_view);
        templateView.setVisibility(View.GONE);

        FrameLayout nativeLayout = new FrameLayout(activity);
        // The frame is appended, not swapped in, so a second call adds a second frame to
        // bodyNative.
        bodyNative.addView(nativeLayout);
        buildNativeAdItemViews(nativeID, nativeLayout, shimmerNative);
    }

    /**
     * The placeholder shows until the ad loads, and stays if loading fails. The frame's earlier
     * views are removed first, because a recycled row may already hold an ad.
     */
    public void buildNativeAdItemViews(String nativeID, FrameLayout nativeLayout, RelativeLayout shimmerNative) {
        // The placeholder is shown and the frame hidden before the load starts, so a frame reused
        // for a new load shows the placeholder instead of the old ad until the new one arrives.
        shimmerNative.setVisibility(View.VISIBLE);
        nativeLayout.setVisibility(View.GONE);

        // A new loader is made per call, so each frame gets its own ad and its own listener.
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(nativeID, activity);
        // On failure the placeholder is left visible in place of the ad.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                nativeLayout.removeAllViews();
                nativeLayout.addView(nativeAdView);
                nativeLayout.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);
            }
        });
        nativeAdLoader.loadAd();
    }

    public void buildInterstitialMAX(String interstitialID) {
        // Only one interstitial is held. It is stored once it has loaded.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(interstitialID, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The field is set only here, so showInterstitial sees an ad only once it is ready
                // to show.
                mInterstitialMAX = interstitialAd;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load starts no retry, so showInterstitial calls back at once until
                // another build call loads an ad.
                mInterstitialMAX = null;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // As in AdMobManager, a new load starts before the caller is told.
                mInterstitialMAX = null;
                // Reuses the same unit id. This builds a new MaxInterstitialAd with a new listener
                // rather than reloading the hidden one.
                buildInterstitialMAX(interstitialID);

                if (onAdClosed != null)
                    onAdClosed.onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Success is reported through onApplovinRewardLoaded, and failure passes the SDK's error
     * message. Nothing is reported when no listener is set.
     */
    public void buildRewardVideoAd(String rewardID) {
        // getInstance returns the SDK's shared rewarded ad for a unit id, so a later call with the
        // same id replaces the listener set by an earlier one.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(rewardID, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Stored only on a successful load; a failed load leaves any earlier ad in place.
                currentRewardedAd = rewardedAd;
                if (onRewardApplovinEarned != null) {
                    onRewardApplovinEarned.onApplovinRewardLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (onRewardApplovinEarned != null) {
                    onRewardApplovinEarned.onApplovinRewardFailed(error.getMessage());
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (onRewardApplovinEarned != null) {
                    onRewardApplovinEarned.onApplovinEarnedReward();
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Fires on every close, also after onUserRewarded, so a completed view reaches the
                // listener as an earned reward followed by a skip.
                if (onRewardApplovinEarned != null) {
                    onRewardApplovinEarned.onApplovinVideoSkipped();
                }
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Does nothing when no rewarded ad has loaded.
     */
    public void showRewardVideo() {
        if (currentRewardedAd != null) {
            currentRewardedAd.showAd();
        }
    }

    /**
     * If no interstitial is loaded, onAdClosed runs at once, so it must be non-null on that path.
     */
    public void showInterstitial(View view, OnAdClosed onAdClosed) {

        // Example: with an ad loaded and a button tapped, the button turns unclickable and the
        // dialog runs. When the dialog ends, the button is enabled again, the callback is stored
        // and the ad is shown; closing the ad later calls the callback. With no ad loaded, the
        // callback runs now and no dialog opens.
        if (mInterstitialMAX != null) {
            try {

                if (view != null) {
                    view.setClickable(false);
                }

                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    // If the activity is finishing when the dialog ends, nothing is shown or
                    // stored, the callback never runs and a passed view stays unclickable.
                    if (!activity.isFinishing()) {
                        if (view != null) {
                            view.setClickable(true);
                        }

                        ApplovinManager.this.onAdClosed = onAdClosed;
                        // Checked again because a later build call whose load failed may have
                        // cleared the field while the dialog ran.
                        if (mInterstitialMAX != null)
                            mInterstitialMAX.showAd();
                    }
                });
            } catch (Exception e) {
                // Reached when setting up the dialog throws. The ad is then shown at once with no
                // dialog, and a view already made unclickable stays that way.
                this.onAdClosed = onAdClosed;
                mInterstitialMAX.showAd();
            }

        } else {
            onAdClosed.onAdClosed();
        }
    }

    private void displayBannerAd() {
        try {
            if (adView != null) {
                // A view can have only one parent, and addView throws if it already has one, so
                // the banner is first removed from any earlier container.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                shimmerLayout(true);
                // Clears any earlier banner so the layout holds just this ad view.
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();

            }
        } catch (Exception e) {
        }
    }

    public void onDestroyBanner() {
        if (adView != null) {
            // The field is not cleared; the next buildBannerMAX replaces it with a new view.
            adView.destroy();
        }
    }

    /**
     * true shows the loaded ad layout and hides the placeholder. false does the reverse.
     */
    private void shimmerLayout(boolean visibility) {
        // Valid only after buildBannerMAX has stored layoutAd and shimmerAd; before that both are
        // null.
        if (visibility) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    public void setOnRewardApplovinEarned(OnRewardApplovinEarned onRewardApplovinEarned) {
        // The field is read when each event fires, so a listener set after the load finished still
        // gets the later reward and close events, but not the load event itself.
        this.onRewardApplovinEarned = onRewardApplovinEarned;
    }
}
