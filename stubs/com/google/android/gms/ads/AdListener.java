/*
 * Stand-in for Google's ads SDK, which is not served here: a plain ad service that fills every
 * request with a plain ad. Only the members this app calls.
 */
package com.google.android.gms.ads;

/** Receives an ad's events; every one does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
