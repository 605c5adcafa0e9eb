/*
 * Stand-in for the Play billing library, which is not served here: a store that knows no product
 * and no purchase, so it answers unpaid, unless a test fills it. Only the members this app calls.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Answers every call at once, from what the store knows. */
public class BillingClient {

    /** The store's products with their prices: none as it comes; only a test's own call adds one. */
    public static final Map<String, String> PRODUCTS = new HashMap<>();
    /** The products whose purchase the store completes: none as it comes; only a test's own call adds one. */
    public static final Set<String> COMPLETED_PURCHASES = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Calls back at once with OK; the library binds to the Play service and reports setup later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus)
            if (PRODUCTS.containsKey(sku))
                details.add(new SkuDetails(sku, PRODUCTS.get(sku)));
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Opens no purchase screen and calls the listener before returning; the library reports only
     * after the user's purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!PRODUCTS.containsKey(sku))
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        if (COMPLETED_PURCHASES.contains(sku))
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(sku, Purchase.PurchaseState.PURCHASED)));
        else
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void endConnection() {
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener check; the library's build throws when no listener is set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
