/*
 * Stand-in for Google's ads SDK, which is not served here: a plain ad service that fills every
 * request with a plain ad. Only the members this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: loading fills it with a plain ad on a later turn of the main looper; a click reports to its listener. */
public class AdView extends FrameLayout {

    private AdListener listener = new AdListener() {
    };
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onAdClicked());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This load never fails, while the real banner can fail and call onAdFailedToLoad. It also
     * throws if the ad size or ad unit id was not set first.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed)
                return;
            TextView ad = new TextView(getContext());
            ad.setText("Plain ad");
            removeAllViews();
            addView(ad);
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
