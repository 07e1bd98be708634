/*
 * Wraps the Google Mobile Ads SDK for one Activity, loading and showing an anchored adaptive
 * banner, interstitials, native ads in a template view and rewarded ads. Every load builds its
 * request through setAdRequest, which first raises the maximum content rating on the SDK's
 * process-wide request configuration. Loaded interstitial and rewarded ads wait in fields, so
 * showInterstitial and showRewardVideo only display something after buildInterstitialAd or
 * buildRewardVideoAd has finished a load. Banner and native loads swap a shimmer placeholder with
 * the ad container found by id in the activity's layout. Callers hear outcomes through an
 * OnAdClosed passed to showInterstitial and the OnRewardMobListener set with
 * setOnRewardMobListener.
 */
package com.mivorio.dev540689.app559100.AdManager.AdNetwork;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivorio.dev540689.app559100.AdManager.DialogAd;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.AdMob.OnRewardMobListener;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app559100.AdManager.NativeTemplates.NativeTemplateStyle;
import com.mivorio.dev540689.app559100.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app559100.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobManager {
    /**
     * Used for view lookups, showing full-screen ads and lifecycle checks, while SDK loads are
     * given its application context.
     */
    private final Activity activity;
    private AdView adView;
    /**
     * Null whenever no interstitial is ready: before the first load, after a failed load, and
     * after the shown ad is dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAdMob;
    /**
     * Set only by buildBannerAd, and shimmerLayout dereferences this and layoutAd, so no banner
     * display path may run before buildBannerAd.
     */
    private ConstraintLayout shimmerAd;
    private RelativeLayout layoutAd;
    /**
     * Stored by showInterstitial just before the ad is shown and read later by the full-screen
     * callbacks, so it belongs to the interstitial currently on screen.
     */
    private OnAdClosed onAdClosed;
    private OnRewardMobListener onRewardMobListener;
    private DialogAd dialogAd;
    /**
     * Set by a successful rewarded load and cleared by showRewardVideo or onDestroyReward, so one
     * load allows at most one show.
     */
    private RewardedAd currentRewardedAd;
    /**
     * Shared by both native builders, so whichever native load completes next destroys the ad held
     * from the other builder's view.
     */
    private NativeAd currentNativeAd;


    public AdMobManager(Activity activity) {
        this.activity = activity;

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity.getApplicationContext());
    }

    /**
     * The placeholder is shown and the container hidden while loading; on a failed load they stay
     * that way, and only a successful load calls displayBannerAd to swap them.
     */
    public void buildBannerAd(String bannerID) {
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        shimmerLayout(false);

        adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(bannerID);

        AdRequest adRequest = setAdRequest();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                shimmerLayout(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayBannerAd();
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size; for example 1080 px at
     * density 2.75 gives 392.7, truncated by the int cast to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // We are using anchored adaptive banner in here.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }

    /**
     * Each time a loaded ad is dismissed or fails to show, a new load with the same id starts
     * automatically, so one call keeps an ad cycling; a failed load is not retried.
     */
    public void buildInterstitialAd(String interstitialID) {
        InterstitialAd.load(activity.getApplicationContext(), interstitialID, setAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd mInterstitialAdMob) {

                AdMobManager.this.mInterstitialAdMob = mInterstitialAdMob;
                AdMobManager.this.mInterstitialAdMob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared before reloading so that showInterstitial takes its no-ad path
                        // while the new ad loads instead of reusing the one already shown.
                        AdMobManager.this.mInterstitialAdMob = null;
                        buildInterstitialAd(interstitialID);

                        if (onAdClosed != null)
                            onAdClosed.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cleared so showInterstitial takes its no-ad path instead of reusing this
                        // ad; as on dismissal, a new load starts and the caller goes on.
                        AdMobManager.this.mInterstitialAdMob = null;
                        buildInterstitialAd(interstitialID);

                        if (onAdClosed != null)
                            onAdClosed.onAdClosed();
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError interstitialAdLoadError) {
                // No retry here; another ad arrives only if buildInterstitialAd is called again.
                mInterstitialAdMob = null;
            }
        });
    }

    /**
     * Same flow as buildNativeAdItemViews, but it always uses the activity's views with ids
     * shimmerNative and native_view, so the layout must contain both.
     */
    public void buildNativeAd(final String nativeAdId) {
        RelativeLayout shimmerNative = activity.findViewById(R.id.shimmerNative);
        TemplateView templateView = activity.findViewById(R.id.native_view);
        shimmerNative.setVisibility(View.VISIBLE);
        templateView.setVisibility(View.GONE);

        AdLoader adLoader = new AdLoader.Builder(activity.getApplicationContext(), nativeAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    //OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            // An ad that arrives while the activity is finishing or being
                            // recreated is destroyed at once and never shown.
                            if (activity.isFinishing() || activity.isChangingConfigurations()) {
                                nativeAd.destroy();
                                return;
                            }
                            // Only one native ad is kept alive; the previous one is destroyed
                            // before the new one takes its place.
                            if (currentNativeAd != null) {
                                currentNativeAd.destroy();
                            }

                            currentNativeAd = nativeAd;

                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                            templateView.setVisibility(View.VISIBLE);
                            shimmerNative.setVisibility(View.GONE);

                            templateView.setStyles(styles, -1, activity.getResources().getColor(R.color.twitter));
                            templateView.setNativeAd(nativeAd);

                        } catch (Exception e) {
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // On failure the placeholder stays visible and nothing retries the load.
                        templateView.setVisibility(View.GONE);
                        shimmerNative.setVisibility(View.VISIBLE);
                    }

                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestCustomMuteThisAd(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
                .build();
        adLoader.loadAd(setAdRequest());
    }

    /**
     * Shows the shimmer until the ad arrives, then reveals the caller's template view; both views
     * are captured by the callbacks, so they must still be the right ones when the load completes.
     */
    public void buildNativeAdItemViews(final String nativeAdId, TemplateView templateView, RelativeLayout shimmerNative) {
        shimmerNative.setVisibility(View.VISIBLE);
        templateView.setVisibility(View.GONE);

        AdLoader adLoader = new AdLoader.Builder(activity.getApplicationContext(), nativeAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    //OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            if (activity.isFinishing() || activity.isChangingConfigurations()) {
                                nativeAd.destroy();
                                return;
                            }
                            if (currentNativeAd != null) {
                                currentNativeAd.destroy();
                            }

                            currentNativeAd = nativeAd;

                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                            templateView.setVisibility(View.VISIBLE);
                            shimmerNative.setVisibility(View.GONE);

                            templateView.setStyles(styles, -1, activity.getResources().getColor(R.color.twitter));
                            templateView.setNativeAd(nativeAd);

                        } catch (Exception e) {
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        templateView.setVisibility(View.GONE);
                        shimmerNative.setVisibility(View.VISIBLE);
                    }

                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestCustomMuteThisAd(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
                .build();
        adLoader.loadAd(setAdRequest());
    }


    /**
     * Results only reach the caller if setOnRewardMobListener was called first, because both
     * callbacks skip a null listener and the load outcome is otherwise only kept in
     * currentRewardedAd.
     */
    public void buildRewardVideoAd(String rewardVideoID) {

        RewardedAd.load(activity.getApplicationContext(), rewardVideoID, setAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (onRewardMobListener != null) {
                    onRewardMobListener.onAdRewardFailed(loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLoaded(RewardedAd mRewardedAd) {
                currentRewardedAd = mRewardedAd;
                if (onRewardMobListener != null) {
                    onRewardMobListener.onAdRewardLoaded();
                }
            }

        });
    }

    /**
     * Does nothing when no rewarded ad has loaded since the last show.
     */
    public void showRewardVideo() {
        if (currentRewardedAd != null) {

            currentRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (onRewardMobListener != null) {
                        onRewardMobListener.onEarnedReward();
                    }
                }
            });
            currentRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (onRewardMobListener != null) {
                        // The SDK message is prefixed so the caller can tell a show failure apart
                        // from a load failure, which passes the bare message.
                        onRewardMobListener.onAdRewardFailed("FailedToShowFullScreenContent : " + adError.getMessage());
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (onRewardMobListener != null) {
                        // Dismissal always reports onVideoSkipped, even after onEarnedReward has
                        // fired, so a listener that watched to the reward receives both calls.
                        onRewardMobListener.onVideoSkipped();
                    }
                }
            });
            // A rewarded ad shows once, so the next show needs a new load.
            currentRewardedAd = null;
        }
    }


    /**
     * Dropping the reference makes a later showRewardVideo do nothing until buildRewardVideoAd
     * loads again.
     */
    public void onDestroyReward() {
        if (currentRewardedAd != null) {
            currentRewardedAd = null;
        }
    }

    /**
     * Has a side effect beyond building the request: every call rewrites the global request
     * configuration with the "MA" rating, keeping the other settings copied from the current
     * configuration.
     */
    private AdRequest setAdRequest() {
        // Maximum content rating in AdMob
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setMaxAdContentRating("MA");
        RequestConfiguration configuration = builder.build();
        MobileAds.setRequestConfiguration(configuration);

        return new AdRequest.Builder().build();
    }

    /**
     * With no ad ready, onAdClosed is called at once, so callers must pass a non-null one. With an
     * ad ready, the view is made unclickable and the ad is shown only after the DialogAd finish
     * callback runs. If the activity is finishing by then, neither the ad nor onAdClosed runs and
     * the view stays unclickable.
     */
    public void showInterstitial(View view, OnAdClosed onAdClosed) {

        if (mInterstitialAdMob != null) {
            try {

                if (view != null) {
                    view.setClickable(false);
                }

                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    if (!activity.isFinishing()) {
                        if (view != null) {
                            view.setClickable(true);
                        }

                        AdMobManager.this.onAdClosed = onAdClosed;
                        // Checked again because the field may have become null while the dialog
                        // was up; the caller then goes on directly.
                        if (mInterstitialAdMob != null)
                            mInterstitialAdMob.show(activity);
                        else
                            onAdClosed.onAdClosed();
                    }
                });
            } catch (Exception e) {
                // If setting up the dialog throws, the ad is shown straight away without the
                // dialog step.
                this.onAdClosed = onAdClosed;
                mInterstitialAdMob.show(activity);
            }

        } else {
            onAdClosed.onAdClosed();
        }
    }


    /**
     * Any exception while moving the view is swallowed, which leaves the banner hidden behind the
     * placeholder.
     */
    private void displayBannerAd() {
        try {
            if (adView != null) {
                // Android refuses to add a view that already has a parent, so the AdView is
                // detached from any earlier container before it is added to layoutAd.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                shimmerLayout(true);
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the adView field set, so it still refers to the destroyed view afterwards.
     */
    public void destroyBannerAd() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * true shows the ad container and hides the shimmer; false does the reverse.
     */
    private void shimmerLayout(boolean visibility) {
        if (visibility) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks read this field when they fire, so replacing the listener redirects events from
     * loads and shows already in progress.
     */
    public void setOnRewardMobListener(OnRewardMobListener onRewardMobListener) {
        this.onRewardMobListener = onRewardMobListener;
    }

    private void logAd(String text) {
        Log.d("motya", text);
    }
}
