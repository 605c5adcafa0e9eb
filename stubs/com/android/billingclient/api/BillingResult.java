/*
 * Stand-in for the Play billing library, which is not served here: a store that knows no product
 * and no purchase, so it answers unpaid, unless a test fills it. Only the members this app calls.
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
