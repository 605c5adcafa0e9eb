/*
 * Keeps the app's single ad source. It builds banners and native ads on request, holds one
 * interstitial per placement name, and forwards every load, click, open and close to the listener
 * of the front screen. Interstitials reload after closing, so a placement that was shown is ready
 * again later. exitApp detaches the listener and the static instance.
 */
package com.example.text.on.pics.manager;

import android.app.Activity;
import android.content.Context;

import com.example.text.on.pics.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one ads manager: banners, native ads, the interstitial shown on leaving the editor
 * and the exit ad, each reported to the listener of the screen in front.
 */
public class AdsManager {

    /**
     * Callbacks for the front screen; the interstitial ones carry the placement name, so one
     * listener can tell the Back ad from the exit ad.
     */
    public interface AdManagerListener {
        void onBannerLoaded();

        void onBannerFailedToLoad();

        void onBannerClicked();

        void onNativeLoaded(UnifiedNativeAd nativeAd);

        void onNativeClicked();

        void onInterstitialLoaded(String placement);

        void onInterstitialShow(String placement);

        void onInterstitialClose(String placement);
    }

    // True while one of the app's screens is resumed
    public static boolean inApp;

    /**
     * The last constructed manager; getInstance returns it until exitApp.
     */
    private static AdsManager instance;

    private final Context context;
    /**
     * One listener at a time, and a new screen replaces the old one. Every callback checks for
     * null, because exitApp clears the listener while ads may still report.
     */
    private AdManagerListener listener;
    // Interstitials by placement name
    private final Map<String, InterstitialAd> interstitials = new HashMap<>();

    /**
     * Makes the instance that getInstance returns, and loads the interstitial of the Back
     * placement. testMode asks for test ads; the ads stand-in serves plain ads either way.
     */
    public AdsManager(Context context, boolean testMode) {
        this.context = context;
        instance = this;
        // Only the Back placement loads here; the exit ad loads separately through
        // loadUnityExitAd.
        loadInterstitial(context.getString(R.string.Back));
    }

    public static AdsManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    private AdRequest newRequest() {
        return new AdRequest.Builder().build();
    }

    public AdView getBanner(Activity activity) {
        // A new AdView for each call, which starts loading before it is returned.
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null)
                    listener.onBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null)
                    listener.onBannerFailedToLoad();
            }

            @Override
            public void onAdClicked() {
                if (listener != null)
                    listener.onBannerClicked();
            }
        });
        adView.loadAd(newRequest());
        return adView;
    }

    public void getNativeAd() {
        // Each call builds a fresh loader and makes one request; the ad arrives through
        // onNativeLoaded.
        new AdLoader.Builder(context)
                .forUnifiedNativeAd(ad -> {
                    if (listener != null)
                        listener.onNativeLoaded(ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        if (listener != null)
                            listener.onNativeClicked();
                    }
                })
                .build()
                .loadAd(newRequest());
    }

    // Loads the placement's interstitial; once it closes, the next one loads
    private void loadInterstitial(String placement) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null)
                    listener.onInterstitialLoaded(placement);
            }

            @Override
            public void onAdOpened() {
                if (listener != null)
                    listener.onInterstitialShow(placement);
            }

            @Override
            public void onAdClosed() {
                // Reloads the same object at once, so loading the next ad starts before the close
                // is reported.
                ad.loadAd(newRequest());
                if (listener != null)
                    listener.onInterstitialClose(placement);
            }
        });
        ad.loadAd(newRequest());
        // A second load for the same placement would replace the stored ad.
        interstitials.put(placement, ad);
    }

    // Shows the placement's interstitial when one is loaded, and says whether it did
    public boolean showAd(String placement) {
        InterstitialAd ad = interstitials.get(placement);
        // False for an unknown placement or one still loading, as right after the constructor
        // before the Back ad arrives.
        if (ad == null || !ad.isLoaded())
            return false;
        ad.show();
        return true;
    }

    public void loadUnityExitAd(Activity activity) {
        // Loads the exit placement once; later calls find it in the map and do nothing.
        if (!interstitials.containsKey(activity.getString(R.string.ExitAd)))
            loadInterstitial(activity.getString(R.string.ExitAd));
    }

    // Shows the exit ad when one is loaded, and says whether it did
    public boolean showUnityAd() {
        // Uses the same map as showAd, keyed by the ExitAd string.
        return showAd(context.getString(R.string.ExitAd));
    }

    // The app is closing: no ad is reported after this, and getInstance gives none
    public void exitApp() {
        listener = null;
        if (instance == this)
            instance = null;
    }
}
