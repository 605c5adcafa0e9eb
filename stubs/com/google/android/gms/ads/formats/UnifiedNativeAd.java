/*
 * Stand-in for Google's ads SDK, which is not served here: a plain ad service that fills every
 * request with a plain ad. Only the members this app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/** A native ad's texts; a click on its view reports to the listener of the loader that made it. */
public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    final AdListener listener;

    /**
     * Public and concrete here, while the real class is abstract and made only by the SDK.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, AdListener listener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.listener = listener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
