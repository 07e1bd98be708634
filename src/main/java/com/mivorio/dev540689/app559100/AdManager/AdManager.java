/*
 * Routes each ad format (banner, native, interstitial, rewarded video) to one of three network
 * managers, chosen per format by comparing the network name stored in ApplicationPrefs with the
 * keys "ad", "fan" and "app". The build methods ask the chosen manager to load a unit ID from the
 * prefs, and banner and native views are hidden when the stored name matches no key. Interstitial
 * showing is throttled by a static counter, and rewarded-video callbacks from whichever manager is
 * active are funnelled into one OnRewardAdapter. The network is read from the prefs on every call
 * rather than cached, so build and show reach the same manager only while the stored name is
 * unchanged.
 */
package com.mivorio.dev540689.app559100.AdManager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivorio.dev540689.app559100.AdManager.AdNetwork.AdMobManager;
import com.mivorio.dev540689.app559100.AdManager.AdNetwork.ApplovinManager;
import com.mivorio.dev540689.app559100.AdManager.AdNetwork.FacebookManager;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.AdMob.OnRewardMobListener;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.AppLovin.OnRewardApplovinEarned;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.Facebook.OnRewardFacebookListener;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app559100.AdManager.InterfaceAd.OnRewardAdapter;
import com.mivorio.dev540689.app559100.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app559100.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app559100.R;

public class AdManager {
    /**
     * Static, so the count runs across all AdManager instances and activities; it resets to 0 each
     * time a throttled request lets an interstitial through.
     */
    public static int counterAdServing=0;
    private final ApplicationPrefs applicationPrefs;
    private final Activity activity;
    /**
     * Read once in the constructor, so a later change to the stored interval only reaches new
     * instances; 0 means every request shows an ad.
     */
    private final int interval;
    private AdMobManager adMobManager;
    private FacebookManager facebookManager;
    private ApplovinManager applovinManager;
    /**
     * Matched case-insensitively against the stored network names, so "AD" or "Fan" also select a
     * network.
     */
    private final String ADMOB = "ad";
    private final String FACEBOOK = "fan";
    private final String APPLOVIN = "app";
    public AdManager(Activity activity){
        this.activity = activity;
        applicationPrefs = new ApplicationPrefs(activity.getApplicationContext());
        interval = applicationPrefs.getAdInterval();
        // All three managers are created eagerly whatever networks are configured, so every
        // manager field is non-null after construction.
        initializeNetwork();
    }
    private void initializeNetwork(){
        adMobManager = new AdMobManager(activity);
        facebookManager = new FacebookManager(activity);
        applovinManager = new ApplovinManager(activity);
    }
    public void buildBanner(){
        // The stored name holds one value, so at most one branch runs; an unrecognised or empty
        // name falls through to hiding the banner container.
        if (isBannerNetwork(ADMOB)){
            // An empty unit ID leaves the banner unloaded but its container still visible.
            if (!applicationPrefs.getAdMobBanner().isEmpty()) {
                adMobManager.buildBannerAd(applicationPrefs.getAdMobBanner());
            }
        } else if (isBannerNetwork(FACEBOOK)){
            if (!applicationPrefs.getFacebookBanner().isEmpty()){
                facebookManager.buildBannerFacebook(applicationPrefs.getFacebookBanner());
            }
        } else if (isBannerNetwork(APPLOVIN)){
            if (!applicationPrefs.getApplovinBanner().isEmpty()){
                applovinManager.buildBannerMAX(applicationPrefs.getApplovinBanner());
            }
        } else {
            try {
                // findViewById returns null when the layout has no bodyBanner, and the resulting
                // NullPointerException is swallowed so such layouts are tolerated.
                View bodyBanner = activity.findViewById(R.id.bodyBanner);
                bodyBanner.setVisibility(View.GONE);
            } catch (Exception ignore){}
        }
    }
    public void buildNative(){
        if (isNativeNetwork(ADMOB)){
            if (!applicationPrefs.getAdMobNative().isEmpty()){
                adMobManager.buildNativeAd(applicationPrefs.getAdMobNative());
            }
        } else if (isNativeNetwork(FACEBOOK)){
            if (!applicationPrefs.getFacebookNative().isEmpty()){
                facebookManager.buildNativeFacebook(applicationPrefs.getFacebookNative());
            }
        } else if (isNativeNetwork(APPLOVIN)){
            if (!applicationPrefs.getApplovinNative().isEmpty()){
                applovinManager.buildNativeAd(applicationPrefs.getApplovinNative());
            }
        } else {
            try {
                View bodyNative = activity.findViewById(R.id.bodyNative);
                bodyNative.setVisibility(View.GONE);
            } catch (Exception ignore){}
        }
    }

    /**
     * Takes the views of one list row: AdMob fills the small template, Facebook and AppLovin both
     * fill the FrameLayout, and relativeAdView goes to every manager. With no matching network the
     * whole row body is set to GONE so it takes no space.
     */
    public void buildNativeRecyclerview(TemplateView smallTemplateView, FrameLayout applovinNativeLayout,
                                        RelativeLayout relativeAdView, RelativeLayout relativeAdBody){
        if (isNativeNetwork(ADMOB)){
            if (!applicationPrefs.getAdMobNative().isEmpty()){
                adMobManager.buildNativeAdItemViews(applicationPrefs.getAdMobNative(),smallTemplateView, relativeAdView);
            }
        } else if (isNativeNetwork(FACEBOOK)){
            if (!applicationPrefs.getFacebookNative().isEmpty()){
                facebookManager.buildNativeFacebookItemViews(applicationPrefs.getFacebookNative(), applovinNativeLayout, relativeAdView);
            }
        } else if (isNativeNetwork(APPLOVIN)){
            if (!applicationPrefs.getApplovinNative().isEmpty()){
                applovinManager.buildNativeAdItemViews(applicationPrefs.getApplovinNative(), applovinNativeLayout, relativeAdView);
            }
        } else {
            try {
                relativeAdBody.setVisibility(View.GONE);
            } catch (Exception ignore){}
        }
    }

    public boolean isNativeNetworkAvailable(){
        // Returns true only when the stored name matches one of the three networks.
        return isNativeNetwork(ADMOB) || isNativeNetwork(FACEBOOK) || isNativeNetwork(APPLOVIN);
    }

    public void buildInterstitial(){
        // There is no fallback here: with no matching network or an empty ID nothing is loaded,
        // and showInterstitialAd later reaches its else branch and calls onAdClosed directly.
        if (isInterstitialNetwork(ADMOB)){
            if (!applicationPrefs.getAdMobInterstitial().isEmpty()){
                adMobManager.buildInterstitialAd(applicationPrefs.getAdMobInterstitial());
            }
        } else if (isInterstitialNetwork(FACEBOOK)){
            if (!applicationPrefs.getFacebookInterstitial().isEmpty()){
                facebookManager.buildInterstitialFacebook(applicationPrefs.getFacebookInterstitial());
            }
        }
        else if (isInterstitialNetwork(APPLOVIN)){
            if (!applicationPrefs.getApplovinInterstitial().isEmpty()){
                applovinManager.buildInterstitialMAX(applicationPrefs.getApplovinInterstitial());
            }
        }
    }
    public void buildRewardVideo(){
        // Each branch registers a listener that maps the manager's own callbacks onto the four
        // OnRewardAdapter methods, so callers handle one interface whatever the network.
        if (isRewardNetwork(ADMOB)){
            adMobManager.buildRewardVideoAd(applicationPrefs.getAdMobReward());
            adMobManager.setOnRewardMobListener(new OnRewardMobListener() {
                @Override
                public void onAdRewardLoaded() {
                    // onRewardAdapter is read when the callback fires, not when the listener is
                    // registered, so an adapter set after buildRewardVideo still receives events;
                    // with no adapter, events are dropped.
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterRewardLoaded();
                }

                @Override
                public void onEarnedReward() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterEarnedReward();
                }

                @Override
                public void onVideoSkipped() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterVideoSkipped();
                }

                @Override
                public void onAdRewardFailed(String message) {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterRewardFailed(message);
                }
            });
        }
        else if (isRewardNetwork(FACEBOOK)){
            facebookManager.buildRewardFacebook(applicationPrefs.getFacebookReward());
            facebookManager.setOnRewardFacebookListener(new OnRewardFacebookListener() {
                @Override
                public void onAdRewardLoaded() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterRewardLoaded();
                }

                @Override
                public void onEarnedReward() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterEarnedReward();
                }

                @Override
                public void onVideoSkipped() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterVideoSkipped();
                }

                @Override
                public void onAdRewardFailed(String message) {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterRewardFailed(message);
                }
            });
        }
        else if (isRewardNetwork(APPLOVIN)){
            applovinManager.buildRewardVideoAd(applicationPrefs.getApplovinReward());
            // The AppLovin listener has differently named methods but maps onto the same four
            // adapter calls.
            applovinManager.setOnRewardApplovinEarned(new OnRewardApplovinEarned() {
                @Override
                public void onApplovinRewardLoaded() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterRewardLoaded();
                }

                @Override
                public void onApplovinEarnedReward() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterEarnedReward();
                }

                @Override
                public void onApplovinVideoSkipped() {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterVideoSkipped();
                }

                @Override
                public void onApplovinRewardFailed(String message) {
                    if (onRewardAdapter != null)
                        onRewardAdapter.onAdapterRewardFailed(message);
                }
            });
        }
    }
    public void showInterstitial(View view, OnAdClosed onAdClosed){
        // Worked example with interval 3: calls one and two raise the counter to 1 and 2 and call
        // onAdClosed at once; call three makes it 3, 3 % 3 is 0, so the counter resets and the ad
        // is shown. With interval 0 the modulo is skipped, avoiding division by zero, and every
        // call shows.
        if (interval != 0){
            counterAdServing++;
            if (counterAdServing % interval == 0){
                counterAdServing = 0;
                showInterstitialAd(view,onAdClosed);
            } else {
                // A skipped request calls onAdClosed synchronously, so the caller continues as if
                // an ad had just closed.
                onAdClosed.onAdClosed();
            }
        } else {
            showInterstitialAd(view,onAdClosed);
        }

    }

    /**
     * Dispatches to the manager named for interstitials; when the name matches none, onAdClosed is
     * called directly so the caller still gets its callback.
     */
    private void showInterstitialAd(View view, OnAdClosed onAdClosed) {
        if (isInterstitialNetwork(ADMOB)){
            adMobManager.showInterstitial(view,onAdClosed);
        } else if (isInterstitialNetwork(FACEBOOK)){
            facebookManager.showInterstitial(view,onAdClosed);
        }
        else if (isInterstitialNetwork(APPLOVIN)){
            applovinManager.showInterstitial(view,onAdClosed);
        } else {
            onAdClosed.onAdClosed();
        }
    }

    /**
     * With no matching network nothing is shown and no adapter callback fires.
     */
    public void showRewardVideo(){
        if (isRewardNetwork(ADMOB)){
            adMobManager.showRewardVideo();
        } else if (isRewardNetwork(FACEBOOK)){
            facebookManager.showRewardVideo();
        }
        else if (isRewardNetwork(APPLOVIN)){
            applovinManager.showRewardVideo();
        }
    }

    /**
     * Only the manager for the currently stored banner network is told to destroy; if that name
     * changed since buildBanner, a different manager receives the call.
     */
    public void onDestroyBanner(){
        if (isBannerNetwork(ADMOB)){
            if (adMobManager != null){
                adMobManager.destroyBannerAd();
            }
        } else if (isBannerNetwork(FACEBOOK)) {
            if (facebookManager != null){
                facebookManager.onBannerDestroy();
            }
        } else if (isBannerNetwork(APPLOVIN)) {
            if (applovinManager != null){
                applovinManager.onDestroyBanner();
            }
        }
    }
    private boolean isBannerNetwork(String bannerNetwork){
        // getBannerNetwork must return non-null, since equalsIgnoreCase is called on it; the same
        // holds for the three getters below.
        return applicationPrefs.getBannerNetwork().equalsIgnoreCase(bannerNetwork);
    }
    private boolean isInterstitialNetwork(String ad){
        return applicationPrefs.getInterstitialNetwork().equalsIgnoreCase(ad);
    }
    private boolean isNativeNetwork(String ad){
        return applicationPrefs.getNativeNetwork().equalsIgnoreCase(ad);
    }
    private boolean isRewardNetwork(String ad){
        return applicationPrefs.getRewardNetwork().equalsIgnoreCase(ad);
    }

    /**
     * Single slot: each set replaces the previous adapter, and setting null silences reward
     * events.
     */
    private OnRewardAdapter onRewardAdapter;
    public void setOnRewardAdapter(OnRewardAdapter onRewardAdapter) {
        this.onRewardAdapter = onRewardAdapter;
    }
}
