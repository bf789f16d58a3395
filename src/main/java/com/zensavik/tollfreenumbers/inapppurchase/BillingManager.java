/*
 * The constructor opens a BillingClient connection and registers this object as both the
 * connection listener and the purchase listener. After a successful setup it asks for owned in-app
 * purchases and, if a sku list was given, fetches those skus' details and launches a purchase flow
 * for each one returned. Owned and newly bought purchases both pass through updatePurchased, which
 * can set Constant.isPurchased to true but never sets it back to false.
 */
package com.zensavik.tollfreenumbers.inapppurchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.zensavik.tollfreenumbers.constants.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Billing: on setup it reads the owned purchases, and with a skuList it starts the purchase
 * flow for those items. Constant.isPurchased is set only when the no-ads item is owned.
 */
public class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String NO_ADS_SKU = "tollfreeandcustomercarenoads";

    private final Activity activity;
    private final ArrayList<String> skuList;
    private final BillingClient billingClient;

    /**
     * The raw list is stored as given. A null list means setup only reads the owned purchases and
     * starts no purchase flow.
     */
    public BillingManager(Activity activity, ArrayList skuList) {
        this.activity = activity;
        this.skuList = skuList;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The connection is made asynchronously; the setup result arrives later in
        // onBillingSetupFinished.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A setup result other than OK leaves Constant.isPurchased as it was and starts nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> updatePurchased(purchases));
        if (skuList != null) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // One flow is launched per returned item, so a list of two skus can open
                        // two purchase screens, one after the other.
                        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                    }
                }
            });
        }
    }

    /**
     * No reconnect is tried here; a new connection needs a new BillingManager.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase, or a null list, changes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            updatePurchased(purchases);
        }
    }

    private void updatePurchased(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Both tests must hold, so a pending no-ads purchase does not set the flag yet; a
            // later update with state PURCHASED does.
            if (purchase.getSkus().contains(NO_ADS_SKU) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Constant.isPurchased = true;
            }
        }
    }
}
