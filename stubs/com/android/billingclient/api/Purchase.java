/*
 * Stand-in for the Play billing library, which is not served here: a store that knows no product
 * and no purchase, so it answers unpaid, unless a test fills it. Only the members this app calls.
 */
package com.android.billingclient.api;

public class Purchase {

    private final String sku;
    private final int purchaseState;

    Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
