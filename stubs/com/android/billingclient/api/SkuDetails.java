/*
 * Stand-in for the Play billing library, which is not served here: a store that knows no product
 * and no purchase, so it answers unpaid, unless a test fills it. Only the members this app calls.
 */
package com.android.billingclient.api;

/** A product the store sells, with its price as the store shows it. */
public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
