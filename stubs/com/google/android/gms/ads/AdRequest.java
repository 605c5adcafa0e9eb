/*
 * Stand-in for Google's ads SDK, which is not served here: a plain ad service that fills every
 * request with a plain ad. Only the members this app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
