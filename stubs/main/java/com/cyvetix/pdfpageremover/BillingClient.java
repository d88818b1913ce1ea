package com.cyvetix.pdfpageremover;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Play billing service, which is not rebuilt here. The inventory query succeeds
 * and makes the client ready; it answers unpaid: no purchase ever succeeds.
 */
public class BillingClient {

    public interface InventoryListener {
        void onInventoryResult(BillingResult billingResult);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Inventory inventory);
    }

    public boolean ready;

    public BillingClient(Context context, String publicKey) {
    }

    public void queryInventory(InventoryListener listener) {
        ready = true;
        listener.onInventoryResult(new BillingResult(true));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) {
        listener.onPurchaseFinished(new BillingResult(false), new Inventory());
    }
}
