/*
 * Sells the no-ads product through the Play Billing client. The constructor connects and, once
 * setup succeeds, fetches the product's details into a list without blocking. After the screen
 * marks itself loaded, beginPurchase opens the purchase flow for an entry of that list. Finished
 * purchases return to onPurchasesUpdated, which records the flag; getInstance reaches the newest
 * manager until destroy.
 */
package com.example.text.on.pics.inapp;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.example.text.on.pics.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The no-ads purchase: loads the product's details from the store, starts its purchase, and
 * stores the flag that hides the ads once it is bought.
 */
public class InAppManager implements PurchasesUpdatedListener {

    /**
     * Points at the most recently built manager, or is null after its destroy.
     */
    private static InAppManager instance;

    private final Activity activity;
    private final Context context;
    private final BillingClient billingClient;
    /**
     * Filled only by a successful details query; it stays empty until then, or when the store has
     * no such product.
     */
    private final ArrayList<SkuDetails> skuDetailsArrayList = new ArrayList<>();
    // Set by the screen once it has loaded; purchases begin only after that
    private boolean finishedLoading;

    public InAppManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        instance = this;
        // enablePendingPurchases must be called before build; this instance receives the purchase
        // updates.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other response code the list stays empty, so beginPurchase does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    querySkuDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public static InAppManager getInstance() {
        return instance;
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(context.getString(R.string.no_ads_id)))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // Replaces the list's content rather than appending, so a repeated query leaves no
            // duplicates.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                skuDetailsArrayList.clear();
                skuDetailsArrayList.addAll(skuDetailsList);
            }
        });
    }

    public ArrayList<SkuDetails> getSkuDetailsArrayList() {
        // The live list, not a copy; it changes whenever a query returns.
        return skuDetailsArrayList;
    }

    public void setFinishedLoading(boolean finishedLoading) {
        this.finishedLoading = finishedLoading;
    }

    // Starts the purchase of the product at this index of the loaded details
    public void beginPurchase(int index) {
        // Does nothing before setFinishedLoading(true), or while the index is past the loaded
        // details, as with index 0 on an empty list.
        if (finishedLoading && index < skuDetailsArrayList.size()) {
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsArrayList.get(index)).build();
            billingClient.launchBillingFlow(activity, params);
        }
    }

    /*
    A completed purchase of the no-ads product stores its flag, which the home screen reads on
    resume
     **/
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed flows, and a null list, leave the stored flag as it is.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return;
        String noAdsId = context.getString(R.string.no_ads_id);
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped; only the PURCHASED state sets the flag.
            if (noAdsId.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The preferences file is the package name followed by the shared_pref_in_app_name
                // string, and the key is the product id itself.
                context.getSharedPreferences(context.getPackageName() + context.getString(R.string.shared_pref_in_app_name), Context.MODE_PRIVATE)
                        .edit().putBoolean(noAdsId, true).apply();
            }
        }
    }

    public void destroy() {
        billingClient.endConnection();
        // Clears the static reference only if no newer manager has replaced it.
        if (instance == this)
            instance = null;
    }
}
