/*
 * Runs once the billing client finishes connecting. On success it requests details for the
 * activity's known in-app products asynchronously, handing the reply to PurchaseHistoryListener.
 * It then rebuilds the five purchase flags in the settings from the purchases the client currently
 * reports. A failed setup leaves the flags as they were.
 */
package app.resources;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.talnonix.commondiary.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseQueryListener implements BillingClientStateListener {

    public final MainActivity activity;

    public PurchaseQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            MainActivity mainActivity = activity;
            // The details request is skipped when the client is not ready, but the purchase flags
            // below are still rebuilt.
            if (mainActivity.billingClient.isReady()) {
                // request the details of the known in-app products
                List<String> skus = mainActivity.skus;
                // skuList is a fresh copy of the activity's product id list, which is handed to
                // the query builder.
                ArrayList<String> skuList = new ArrayList<>(skus);
                BillingClient client = mainActivity.billingClient;
                PurchaseHistoryListener detailsListener = new PurchaseHistoryListener(mainActivity);
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                client.querySkuDetailsAsync(params, detailsListener);
            }

            // query for the current bought items
            Purchase.PurchasesResult purchasesResult = activity.billingClient.queryPurchases(BillingClient.SkuType.INAPP);

            // Every flag is cleared first, so only purchases present in this result end up
            // unlocked.
            activity.settings.setNoAdsPurchased(false);
            activity.settings.setCustomizationPurchased(false);
            activity.settings.setChartsPurchased(false);
            activity.settings.setExportPurchased(false);
            activity.settings.setPackagePurchased(false);
            List<Purchase> purchasesList = purchasesResult.getPurchasesList();
            if (purchasesList != null) {
                for (Purchase purchase : purchasesList) {
                    boolean acknowledged = purchase.isAcknowledged();

                    // Only acknowledged purchases unlock anything; an unacknowledged one leaves
                    // its flag false.
                    if (acknowledged) {
                        // A purchase may carry several product ids. Each one is matched on its
                        // own, and unknown ids fall through the switch without effect.
                        for (String sku : purchase.getSkus()) {
                        switch (sku) {
                            case "diary_no_ads":
                                activity.settings.setNoAdsPurchased(true);
                                break;
                            case "diary_customization":
                                activity.settings.setCustomizationPurchased(true);
                                break;
                            case "diary_charts":
                                activity.settings.setChartsPurchased(true);
                                break;
                            case "diary_export":
                                activity.settings.setExportPurchased(true);
                                break;
                            // Either package id sets the same package flag.
                            case "diary_package1":
                            case "diary_package2":
                                activity.settings.setPackagePurchased(true);
                                break;
                        }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // the flags stay as last read; the next start connects again
    }

}
